/*
 * Loads a shift's report data, prints it on the configured printer and shows the result in a
 * snackbar. isPrinting is set before loading and cleared on each exit path before any snackbar is
 * awaited. When a print fails, the snackbar offers a retry. Choosing it calls printShiftReport
 * with the same shift and overrides, plus uiState, scope and the permission wrapper, which this
 * function otherwise only passes on.
 */
package com.example.mojepokladna.ui.shift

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

/**
 * Returns only after its last snackbar is dismissed or acted on, because showSnackbar suspends
 * until then.
 */
internal suspend fun launchShiftPrint(
    viewModel: ShiftViewModel,
    shiftId: Long,
    countedCashOverrideInCents: Long?,
    isFinalOverride: Boolean?,
    snackbarHostState: SnackbarHostState,
    printManager: ReceiptPrintManager,
    context: Context,
    config: PrinterConfig,
    isPrinting: MutableState<Boolean>,
    runWithBluetoothPermission: (action: () -> Unit) -> Unit,
    uiState: State<ShiftUiState>,
    scope: CoroutineScope
) {
    isPrinting.value = true

    val data = viewModel.loadShiftReportPrintData(
        shiftId = shiftId,
        countedCashOverrideInCents = countedCashOverrideInCents,
        isFinalOverride = isFinalOverride
    )

    // Null means the data could not be loaded, so the flag is cleared before the message and the
    // UI leaves the printing state at once.
    if (data == null) {
        isPrinting.value = false
        snackbarHostState.showSnackbar("Data směny se nepodařilo načíst pro tisk.")
        return
    }

    val result = printManager.printShiftReport(
        context = context,
        data = data,
        config = config
    )

    isPrinting.value = false

    // An isFinalOverride of false gives the interim X title, and true or null give the closing
    // title; for example, false for shift 7 yields "Meziuzávěrka (X) směny #7".
    result.fold(
        onSuccess = {
            val reportTitle = if (isFinalOverride == false) {
                "Meziuzávěrka (X)"
            } else {
                "Uzávěrka"
            }

            val message = if (config.printerType == PrinterType.SYSTEM_PDF) {
                "Otevřen systémový tisk: $reportTitle směny #$shiftId"
            } else {
                "$reportTitle směny #$shiftId byla odeslána na tiskárnu"
            }

            snackbarHostState.showSnackbar(message)
        },
        onFailure = { error ->
            val result = snackbarHostState.showSnackbar(
                message = error.message ?: "Tisk uzávěrky se nezdařil.",
                actionLabel = "Zkusit znovu",
                duration = SnackbarDuration.Long
            )

            if (result == SnackbarResult.ActionPerformed) {
                // The retry reuses the original override arguments instead of taking new ones.
                printShiftReport(
                    runWithBluetoothPermission = runWithBluetoothPermission,
                    uiState = uiState,
                    scope = scope,
                    viewModel = viewModel,
                    snackbarHostState = snackbarHostState,
                    printManager = printManager,
                    context = context,
                    isPrinting = isPrinting,
                    shiftId = shiftId,
                    countedCashOverrideInCents = countedCashOverrideInCents,
                    isFinalOverride = isFinalOverride
                )
            }
        }
    )
}
