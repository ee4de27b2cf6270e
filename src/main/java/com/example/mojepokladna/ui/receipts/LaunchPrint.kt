/*
 * Prints either a single receipt or a period statistics summary through ReceiptPrintManager and
 * reports the outcome in a snackbar. Both overloads set the shared isPrinting flag around the
 * suspending print call. On success they pick a message by printer type; on failure they show the
 * error with a retry action. Choosing retry passes the permission wrapper, UI state and scope to
 * executePrint or executePrintStatistics; this file otherwise does not use them.
 */
package com.example.mojepokladna.ui.receipts

import android.content.Context
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.example.mojepokladna.model.PeriodStatistics
import com.example.mojepokladna.model.PrinterConfig
import com.example.mojepokladna.model.PrinterType
import com.example.mojepokladna.model.Receipt
import com.example.mojepokladna.model.ReceiptItem
import com.example.mojepokladna.printing.ReceiptPrintData
import com.example.mojepokladna.printing.ReceiptPrintManager
import com.example.mojepokladna.printing.StatisticsPrintData
import kotlinx.coroutines.CoroutineScope

/**
 * Receipt overload: data and config drive the print, while items, runWithBluetoothPermission,
 * uiState and scope are only passed on to the retry path.
 */
internal suspend fun launchPrint(
    printManager: ReceiptPrintManager,
    context: Context,
    data: ReceiptPrintData,
    config: PrinterConfig,
    isPrinting: MutableState<Boolean>,
    receipt: Receipt,
    snackbarHostState: SnackbarHostState,
    items: List<ReceiptItem>,
    runWithBluetoothPermission: (() -> Unit) -> Unit,
    uiState: State<ReceiptsUiState>,
    scope: CoroutineScope
) {
    isPrinting.value = true
    val result = printManager.printReceipt(context, data, config)
    // The flag is cleared before any snackbar is shown, because showSnackbar suspends until the
    // snackbar is dismissed and the printing indicator should not wait on the user.
    isPrinting.value = false
    if (result.isSuccess) {
        // For SYSTEM_PDF the message says system printing was opened; every other printer type
        // gets a sent-to-printer message, and both include the receipt number.
        val message = when (config.printerType) {
            PrinterType.SYSTEM_PDF -> "Otevřen systémový tisk dokladu ${receipt.receiptNumber}"
            else -> "Doklad ${receipt.receiptNumber} byl odeslán na tiskárnu"
        }
        snackbarHostState.showSnackbar(message)
    }
    // A Result is either a success or a failure, so only one of this block and the success branch
    // runs; a null error message falls back to a fixed text, and the snackbar uses the long
    // duration.
    result.exceptionOrNull()?.let { error ->
        val snackbarResult = snackbarHostState.showSnackbar(
            message = error.message ?: "Tisk dokladu se nezdařil.",
            actionLabel = "Zkusit znovu",
            duration = SnackbarDuration.Long
        )
        // The retry action restarts the whole print flow.
        if (snackbarResult == SnackbarResult.ActionPerformed) {
            executePrint(
                runWithBluetoothPermission = runWithBluetoothPermission,
                uiState = uiState,
                scope = scope,
                printManager = printManager,
                context = context,
                isPrinting = isPrinting,
                snackbarHostState = snackbarHostState,
                receipt = receipt,
                items = items
            )
        }
    }
}

// Spouští tisk statistik přes vybrané zařízení podle konfigurace tiskárny.
internal suspend fun launchPrint(
    printManager: ReceiptPrintManager,
    context: Context,
    printData: StatisticsPrintData,
    config: PrinterConfig,
    isPrinting: MutableState<Boolean>,
    snackbarHostState: SnackbarHostState,
    stats: PeriodStatistics,
    runWithBluetoothPermission: (() -> Unit) -> Unit,
    state: State<ReceiptsUiState>,
    scope: CoroutineScope
) {
    isPrinting.value = true
    val result = printManager.printStatistics(context, printData, config)
    isPrinting.value = false
    if (result.isSuccess) {
        val message = if (config.printerType == PrinterType.SYSTEM_PDF) {
            "Otevřen systémový tisk statistiky"
        } else {
            "Statistika byla odeslána na pokladní tiskárnu"
        }
        snackbarHostState.showSnackbar(message)
        // This return means the failure handling below is reached only for a failed Result; the
        // receipt overload instead relies on the two checks being mutually exclusive.
        return
    }
    val error = result.exceptionOrNull()
    if (error != null) {
        val message = error.message ?: "Tisk statistiky se nezdařil."
        val action = snackbarHostState.showSnackbar(
            message = message,
            actionLabel = "Zkusit znovu",
            duration = SnackbarDuration.Long
        )
        // Any other snackbar result, such as a dismissal, ends the flow without retrying.
        if (action == SnackbarResult.ActionPerformed) {
            executePrintStatistics(
                runWithBluetoothPermission = runWithBluetoothPermission,
                state = state,
                scope = scope,
                printManager = printManager,
                context = context,
                isPrinting = isPrinting,
                snackbarHostState = snackbarHostState,
                stats = stats
            )
        }
    }
}
