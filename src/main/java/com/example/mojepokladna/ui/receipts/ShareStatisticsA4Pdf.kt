/*
 * Exports period statistics as an A4 PDF for sharing through ReceiptPrintManager, reading the app
 * settings from uiState when the call starts and keeping isPrinting true for the duration.
 */
package com.example.mojepokladna.ui.receipts

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.example.mojepokladna.model.PeriodStatistics
import com.example.mojepokladna.printing.ReceiptPrintManager

internal suspend fun shareStatisticsA4Pdf(
    printManager: ReceiptPrintManager,
    context: Context,
    stats: PeriodStatistics,
    isPrinting: MutableState<Boolean>,
    uiState: State<ReceiptsUiState>,
    snackbarHostState: SnackbarHostState
) {
    isPrinting.value = true
    val result = printManager.shareStatisticsA4Pdf(
        context,
        stats,
        uiState.value.appSettings
    )
    isPrinting.value = false
    // Only a failure produces a snackbar; a successful share shows no message here, and an error
    // without a message falls back to a fixed text.
    result.exceptionOrNull()?.let { error ->
        snackbarHostState.showSnackbar(error.message ?: "Export A4 PDF se nezdařil.")
    }
}
