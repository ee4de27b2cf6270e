/*
 * Shows the error message of a failed category migration; any result other than
 * OperationResult.Error makes the cast throw.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.material3.SnackbarHostState

import com.example.mojepokladna.data.OperationResult

internal suspend fun SnackbarHostState.showCategoryMigrateErrorSnackbar(result: OperationResult<Int>) {
    showSnackbar((result as OperationResult.Error).message)
}
