/*
 * Announces a newly issued return receipt by its number in a long snackbar with a view action. The
 * result must be a Success, or the cast throws.
 */
package com.example.mojepokladna.ui.receipts

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult

import com.example.mojepokladna.data.CreatedReceiptSummary
import com.example.mojepokladna.data.OperationResult

suspend fun SnackbarHostState.showReturnSnackbar(
    result: OperationResult<CreatedReceiptSummary>,
    viewModel: ReceiptsViewModel
) {
    val snackbarResult = showSnackbar(
        message = "Vystavena vratka ${(result as OperationResult.Success).data.receiptNumber}",
        actionLabel = "Zobrazit",
        duration = SnackbarDuration.Long
    )
    // The earlier cast smart-casts result, so data is reachable here. Only tapping the action
    // selects the new receipt; a dismissal or timeout leaves the selection as it was.
    if (snackbarResult == SnackbarResult.ActionPerformed) {
        viewModel.selectReceipt(result.data.receiptId)
    }
}
