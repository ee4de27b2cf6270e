/*
 * Shows the message of an OperationResult.Error in a snackbar; any other result makes the cast
 * throw.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.material3.SnackbarHostState

import com.example.mojepokladna.data.OperationResult

internal suspend fun SnackbarHostState.showCategoryActiveErrorSnackbar(result: OperationResult<Unit>) {
    showSnackbar((result as OperationResult.Error).message)
}
