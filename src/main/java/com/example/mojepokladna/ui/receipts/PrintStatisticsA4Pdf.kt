/*
 * Prints period statistics as an A4 PDF through the system print flow and reports success or the
 * error in a snackbar. It reads the app settings from uiState when the call starts, and isPrinting
 * is true while the job runs.
 */
package com.example.mojepokladna.ui.receipts

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.example.mojepokladna.model.PeriodStatistics
import com.example.mojepokladna.printing.ReceiptPrintManager

internal suspend fun printStatisticsA4Pdf(
    printManager: ReceiptPrintManager,
    context: Context,
    stats: PeriodStatistics,
    isPrinting: MutableState<Boolean>,
    uiState: State<ReceiptsUiState>,
    snackbarHostState: SnackbarHostState
) {
    isPrinting.value = true
    val result = printManager.printStatisticsA4Pdf(
        context,
        stats,
        uiState.value.appSettings
    )
    // The flag is reset before either message, so the indicator does not wait for the snackbar to
    // be dismissed.
    isPrinting.value = false
    if (result.isSuccess) {
        snackbarHostState.showSnackbar("Otevřen systémový tisk A4 PDF")
    }
    result.exceptionOrNull()?.let { error ->
        snackbarHostState.showSnackbar(error.message ?: "Systémový tisk A4 se nezdařil.")
    }
}
