/*
 * Reports a currency save in a snackbar: it names code on success and shows the error's message on
 * failure.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.material3.SnackbarHostState

import com.example.mojepokladna.data.OperationResult

internal suspend fun showSavedSnackbar(
    result: OperationResult<Unit>,
    snackbarHostState: SnackbarHostState,
    code: String,
) {
    // A result matching neither branch shows no snackbar.
    when (result) {
        is OperationResult.Success -> snackbarHostState.showSnackbar("Měna $code byla uložena")
        is OperationResult.Error -> snackbarHostState.showSnackbar(result.message)
    }
}
