/*
 * Shows the error message of a failed attempt to open a shift. Any result other than Error makes
 * the cast throw.
 */
package com.example.mojepokladna.ui.shift

import androidx.compose.material3.SnackbarHostState

import com.example.mojepokladna.data.OperationResult

internal suspend fun showOpenShiftErrorSnackbar(snackbarHostState: SnackbarHostState,
    result: OperationResult<Long>) {
  snackbarHostState.showSnackbar((result as OperationResult.Error).message)
}
