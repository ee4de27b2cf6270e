/*
 * Announces that a shift was closed and, when the closed shift's id is known, offers an action
 * that prints its closing report through printShiftReport.
 */
package com.example.mojepokladna.ui.shift

import android.content.Context
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.example.mojepokladna.printing.ReceiptPrintManager
import kotlinx.coroutines.CoroutineScope

internal suspend fun showShiftClosedSnackbar(
    snackbarHostState: SnackbarHostState,
    closedShiftId: Long?,
    runWithBluetoothPermission: (() -> Unit) -> Unit,
    uiState: State<ShiftUiState>,
    scope: CoroutineScope,
    viewModel: ShiftViewModel,
    printManager: ReceiptPrintManager,
    context: Context,
    isPrinting: MutableState<Boolean>
) {
    // With a null id the action label is null, so the snackbar shows only the message and no
    // action can be performed.
    val result = snackbarHostState.showSnackbar(
        message = "Směna byla uzavřena (uzávěrka uložena)",
        actionLabel = if (closedShiftId != null) "Tisknout uzávěrku" else null,
        withDismissAction = false,
        duration = SnackbarDuration.Long
    )
    // The repeated null check lets closedShiftId be passed to printShiftReport as a non-null Long.
    if (result == SnackbarResult.ActionPerformed && closedShiftId != null) {
        printShiftReport(runWithBluetoothPermission, uiState, scope, viewModel, snackbarHostState, printManager, context, isPrinting, closedShiftId, isAutomatic = true)
    }
}
