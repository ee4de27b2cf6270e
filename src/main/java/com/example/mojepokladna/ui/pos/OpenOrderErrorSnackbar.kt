/*
 * Shows a failed result's message in a snackbar; a Success would make the cast throw
 * ClassCastException.
 */
package com.example.mojepokladna.ui.pos

import androidx.compose.material3.SnackbarHostState

import com.example.mojepokladna.data.OperationResult

internal suspend fun showOpenOrderErrorSnackbar(
    state: SnackbarHostState,
    result: OperationResult<Long>,
) {
    // Only called for failed results.
    state.showSnackbar((result as OperationResult.Error).message)
}
