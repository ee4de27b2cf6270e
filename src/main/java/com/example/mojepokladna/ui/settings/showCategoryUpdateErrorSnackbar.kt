/*
 * Shows the error message of a failed category update; only an OperationResult.Error may be
 * passed, or the cast throws.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.material3.SnackbarHostState

import com.example.mojepokladna.data.OperationResult

internal suspend fun SnackbarHostState.showCategoryUpdateErrorSnackbar(result: OperationResult<Unit>) {
    showSnackbar((result as OperationResult.Error).message)
}
