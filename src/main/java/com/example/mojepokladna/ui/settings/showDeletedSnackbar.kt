/*
 * Reports a currency deletion in a snackbar: it names code on success and shows the error's own
 * message on failure.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.material3.SnackbarHostState

import com.example.mojepokladna.data.OperationResult

internal suspend fun showDeletedSnackbar(
    result: OperationResult<Unit>,
    snackbarHostState: SnackbarHostState,
    code: String,
) {
    // A result matching neither branch shows no snackbar.
    when (result) {
        is OperationResult.Success -> snackbarHostState.showSnackbar("Měna $code byla smazána")
        is OperationResult.Error -> snackbarHostState.showSnackbar(result.message)
    }
}
