/*
 * Shows the message of a failed operation in a plain snackbar.
 */
package com.example.mojepokladna.ui.shift

import androidx.compose.material3.SnackbarHostState
import com.example.mojepokladna.data.OperationResult

internal suspend fun showOperationErrorSnackbar(
    snackbarHostState: SnackbarHostState,
    result: OperationResult<Unit>
) {
    // Callers must pass an OperationResult.Error, because any other subtype makes this cast throw.
    val errorMsg = (result as OperationResult.Error).message
    snackbarHostState.showSnackbar(message = errorMsg)
}
