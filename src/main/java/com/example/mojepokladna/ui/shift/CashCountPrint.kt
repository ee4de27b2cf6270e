/*
 * Builds a cash count printout from the shift screen's current state and a print request, sends it
 * to the print manager and reports the outcome in a snackbar. The isPrinting flag is raised before
 * printing and lowered as soon as the print call returns, before any snackbar appears. On failure,
 * a long snackbar offers a retry that calls printCashCount again with the same request, scope and
 * permission wrapper.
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
import com.example.mojepokladna.printing.CashCountPrintData
import com.example.mojepokladna.printing.ReceiptPrintManager
import kotlinx.coroutines.CoroutineScope

internal suspend fun launchCashCountPrint(
    request: CashCountPrintRequest,
    printManager: ReceiptPrintManager,
    context: Context,
    config: PrinterConfig,
    isPrinting: MutableState<Boolean>,
    uiState: State<ShiftUiState>,
    snackbarHostState: SnackbarHostState,
    runWithBluetoothPermission: (() -> Unit) -> Unit,
    scope: CoroutineScope
) {
    // Stays true for the whole suspended print call below.
    isPrinting.value = true

    val state = uiState.value
    // Null when no shift is open, in which case the printout carries a null shiftId instead of
    // failing.
    val shift = state.openShift

    val printData = CashCountPrintData(
        business = state.appSettings.businessInfo,
        isVatPayer = state.appSettings.isVatPayer,
        shiftId = shift?.id,
        currencyCode = request.currencyCode,
        currencyName = request.currencyName,
        currencySymbol = request.currencySymbol,
        items = request.items,
        countedTotalInCents = request.countedTotalInCents,
        expectedInCents = request.expectedInCents,
        differenceInCents = request.differenceInCents,
        printedAt = System.currentTimeMillis()
    )

    // Suspends until the manager finishes, and the config picks the output route.
    val printResult = printManager.printCashCount(context, printData, config)
    // Cleared before any snackbar is shown, because showSnackbar suspends until the snackbar is
    // dismissed or its action is tapped.
    isPrinting.value = false

    printResult.onSuccess {
        // SYSTEM_PDF gets its own confirmation wording, and both wordings include the currency
        // code.
        val message = if (config.printerType == PrinterType.SYSTEM_PDF) {
            "Otevřen systémový tisk: Výčetka platidel (${request.currencyCode})"
        } else {
            "Výčetka platidel (${request.currencyCode}) byla odeslána na tiskárnu"
        }
        snackbarHostState.showSnackbar(message = message)
    }.onFailure { error ->
        val errorMsg = error.message ?: "Tisk výčetky se nezdařil."
        // Long duration leaves time to tap the retry action.
        val result = snackbarHostState.showSnackbar(
            message = errorMsg,
            actionLabel = "Zkusit znovu",
            withDismissAction = false,
            duration = SnackbarDuration.Long
        )
        // Retry the whole print flow when the user taps the action
        if (result == SnackbarResult.ActionPerformed) {
            // isPrinting is already false at this point, and the retry receives the identical
            // request, so the same counts and totals are sent again.
            printCashCount(
                runWithBluetoothPermission,
                uiState,
                scope,
                printManager,
                context,
                isPrinting,
                snackbarHostState,
                request
            )
        }
    }
}
