/*
 * Exports period statistics as CSV for sharing, in the same way as the A4 PDF share: isPrinting is
 * raised for the duration of the call, and the app settings are read from uiState when it starts.
 */
package com.example.mojepokladna.ui.receipts

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.example.mojepokladna.model.PeriodStatistics
import com.example.mojepokladna.printing.ReceiptPrintManager

internal suspend fun shareStatisticsCsv(
    printManager: ReceiptPrintManager,
    context: Context,
    stats: PeriodStatistics,
    isPrinting: MutableState<Boolean>,
    uiState: State<ReceiptsUiState>,
    snackbarHostState: SnackbarHostState
) {
    isPrinting.value = true
    val result = printManager.shareStatisticsCsv(
        context,
        stats,
        uiState.value.appSettings
    )
    isPrinting.value = false
    // Success stays silent; only a failure is reported, with a fixed fallback text when the error
    // has no message.
    result.exceptionOrNull()?.let { error ->
        snackbarHostState.showSnackbar(error.message ?: "Export CSV se nezdařil.")
    }
}
