/*
 * Loads a receipt's print data through the view model, sends it to the print manager with the
 * given printer configuration, and reports the outcome in a snackbar. The isPrintingReceipt flag
 * is set for the whole load-and-print span and cleared on every path before any snackbar is shown.
 * The message wording depends on isAutoPrint and on whether the printer type is SYSTEM_PDF. On
 * failure, a long snackbar offers a retry that hands the same receipt, number and auto-print flag
 * to printReceiptById.
 */
package com.example.mojepokladna.ui.pos

import android.content.Context
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.example.mojepokladna.model.PrinterConfig
import com.example.mojepokladna.model.PrinterType
import com.example.mojepokladna.printing.ReceiptPrintManager
import kotlinx.coroutines.CoroutineScope

internal suspend fun launchPrintReceipt(
    viewModel: PosViewModel,
    receiptId: Long,
    snackbarHostState: SnackbarHostState,
    receiptNumber: String,
    printManager: ReceiptPrintManager,
    context: Context,
    printerConfig: PrinterConfig,
    isPrintingReceipt: MutableState<Boolean>,
    isAutoPrint: Boolean,
    runWithBluetoothPermission: (() -> Unit) -> Unit,
    uiState: State<PosUiState>,
    scope: CoroutineScope
) {
    isPrintingReceipt.value = true
    val printData = viewModel.loadReceiptPrintData(receiptId)
    if (printData == null) {
        // The flag is cleared first because showSnackbar suspends until the snackbar is dismissed,
        // and the progress state would otherwise stay on during that wait.
        isPrintingReceipt.value = false
        snackbarHostState.showSnackbar(
            "Doklad $receiptNumber se nepodařilo načíst pro tisk."
        )
        return
    }
    val printResult = printManager.printReceipt(
        context,
        printData,
        printerConfig
    )
    isPrintingReceipt.value = false

    if (printResult.isSuccess) {
        // Auto-print messages confirm that the receipt was issued as well as printed, while manual
        // messages mention only printing.
        if (isAutoPrint) {
            val successMessage = when (printerConfig.printerType) {
                PrinterType.SYSTEM_PDF ->
                    "Doklad $receiptNumber uložen – otevřen systémový tisk"
                else -> "Doklad $receiptNumber byl vystaven a vytištěn"
            }
            snackbarHostState.showSnackbar(successMessage)
        } else {
            val successMessage = when (printerConfig.printerType) {
                PrinterType.SYSTEM_PDF ->
                    "Otevřen systémový tisk dokladu $receiptNumber"
                else -> "Účtenka $receiptNumber byla odeslána na tiskárnu"
            }
            snackbarHostState.showSnackbar(successMessage)
        }
        return
    }

    val error = printResult.exceptionOrNull() ?: return
    // An error with a null message falls back to a generic printer-error text.
    val failureMessage = if (isAutoPrint) {
        "Doklad $receiptNumber je uložen, ale tisk selhal: ${
            error.message ?: "chyba tiskárny"
        }"
    } else {
        "Tisk selhal: ${error.message ?: "chyba tiskárny"}"
    }
    val selectedAction = snackbarHostState.showSnackbar(
        message = failureMessage,
        actionLabel = "Zkusit znovu",
        duration = SnackbarDuration.Long
    )
    // A retry runs only when the user taps the action, so a dismissal or timeout ends the flow
    // here.
    if (selectedAction == SnackbarResult.ActionPerformed) {
        printReceiptById(
            runWithBluetoothPermission = runWithBluetoothPermission,
            uiState = uiState,
            scope = scope,
            viewModel = viewModel,
            snackbarHostState = snackbarHostState,
            printManager = printManager,
            context = context,
            isPrintingReceipt = isPrintingReceipt,
            receiptId = receiptId,
            receiptNumber = receiptNumber,
            isAutoPrint = isAutoPrint
        )
    }
}
