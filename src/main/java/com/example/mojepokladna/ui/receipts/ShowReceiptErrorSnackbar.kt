/*
 * Shows the message of a failed receipt operation. Callers must pass an Error result, since any
 * other subtype makes the cast throw.
 */
package com.example.mojepokladna.ui.receipts

import androidx.compose.material3.SnackbarHostState

import com.example.mojepokladna.data.CreatedReceiptSummary
import com.example.mojepokladna.data.OperationResult

suspend fun SnackbarHostState.showReceiptErrorSnackbar(
    result: OperationResult<CreatedReceiptSummary>
) {
    showSnackbar((result as OperationResult.Error).message)
}
