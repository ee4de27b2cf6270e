/*
 * Shows the message carried by a failed result as a snackbar.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.material3.SnackbarHostState

import com.example.mojepokladna.data.OperationResult

internal suspend fun showErrorSnackbar(snackbarHostState: SnackbarHostState, result: OperationResult<Unit>) {
    // The cast requires an Error, so passing a Success throws here before anything is shown.
    val error = result as OperationResult.Error
    snackbarHostState.showSnackbar(error.message)
}
