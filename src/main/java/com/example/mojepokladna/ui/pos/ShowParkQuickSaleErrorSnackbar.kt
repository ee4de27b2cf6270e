/*
 * Shows the error message of a failed attempt to park a quick sale in a snackbar.
 */
package com.example.mojepokladna.ui.pos

import androidx.compose.material3.SnackbarHostState
import com.example.mojepokladna.data.OperationResult

internal suspend fun showParkQuickSaleErrorSnackbar(
    snackbarHostState: SnackbarHostState,
    result: OperationResult<Long>
) {
    // This must be called only with an Error, because other results throw at this cast.
    val err = result as OperationResult.Error
    snackbarHostState.showSnackbar(err.message)
}
