package com.example.mojepokladna.ui.pos

import androidx.compose.material3.SnackbarHostState
import com.example.mojepokladna.data.OperationResult

internal suspend fun showOpenShiftErrorSnackbar(
    snackbarHostState: SnackbarHostState,
    result: OperationResult<Long>
) {
    // As in showParkQuickSaleErrorSnackbar, only an Error result is accepted here.
    val err = result as OperationResult.Error
    snackbarHostState.showSnackbar(err.message)
}
