/*
 * Builds print data for a receipt from the current app settings and shares it as a PDF through the
 * print manager. The receiver flag stays true while the work runs. A failed share is reported in a
 * snackbar.
 */
package com.example.mojepokladna.ui.receipts

import android.content.Context

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.example.mojepokladna.model.Receipt
import com.example.mojepokladna.model.ReceiptItem
import com.example.mojepokladna.printing.ReceiptPrintManager
import com.example.mojepokladna.printing.buildReceiptPrintData

suspend fun MutableState<Boolean>.sharePdfAndReport(
    receipt: Receipt,
    items: List<ReceiptItem>,
    printManager: ReceiptPrintManager,
    context: Context,
    state: State<ReceiptsUiState>,
    snackbarHostState: SnackbarHostState
) {
    // Set before building the data, so a progress indicator bound to this flag covers both
    // building and sharing.
    value = true
    val printData = buildReceiptPrintData(
        receipt = receipt,
        items = items,
        settings = state.value.appSettings
    )
    val result = printManager.shareReceiptPdf(
        context = context,
        data = printData,
        paperWidth = state.value.appSettings.paperWidth
    )
    // Cleared before any snackbar is shown, because showSnackbar suspends until dismissal and the
    // flag would otherwise stay set during that time.
    value = false
    // A failure with no message falls back to a fixed Czech text.
    result.exceptionOrNull()?.let { throwable ->
        snackbarHostState.showSnackbar(throwable.message ?: "Sdílení PDF se nezdařilo.")
    }
}
