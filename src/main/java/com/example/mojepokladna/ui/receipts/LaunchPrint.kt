package com.example.mojepokladna.ui.receipts

import android.content.Context
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.example.mojepokladna.model.PrinterConfig
import com.example.mojepokladna.model.PrinterType
import com.example.mojepokladna.model.Receipt
import com.example.mojepokladna.model.ReceiptItem
import com.example.mojepokladna.printing.ReceiptPrintData
import com.example.mojepokladna.printing.ReceiptPrintManager
import kotlinx.coroutines.CoroutineScope

private suspend fun launchPrint(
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
    // Cleared before any snackbar, because showSnackbar suspends until dismissed and a retry may
    // start another print.
    isPrinting.value = false
    if (result.isSuccess) {
        // SYSTEM_PDF only opens system printing, so its message differs from printers that are
        // sent the receipt.
        val message = when (config.printerType) {
            PrinterType.SYSTEM_PDF -> "Otevřen systémový tisk dokladu ${receipt.receiptNumber}"
            else -> "Doklad ${receipt.receiptNumber} byl odeslán na tiskárnu"
        }
        snackbarHostState.showSnackbar(message)
    }
    // The long duration leaves time to tap retry. ActionPerformed is returned only on that tap, so
    // dismissing the message does nothing.
    result.exceptionOrNull()?.let { error ->
        val actionLabel = snackbarHostState.showSnackbar(
            message = error.message ?: "Tisk dokladu se nezdařil.",
            actionLabel = "Zkusit znovu",
            duration = SnackbarDuration.Long
        )
        // The retry action restarts the whole print flow.
        if (actionLabel == SnackbarResult.ActionPerformed) {
            // Runs in this coroutine with the same state holders and scope.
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
