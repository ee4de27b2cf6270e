/*
 * Shows the message of an already failed result as a snackbar.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.material3.SnackbarHostState

import com.example.mojepokladna.data.OperationResult

suspend fun categoryDeleteErrorSnackbar(snackbarHostState: SnackbarHostState, result: OperationResult.Error) {
    snackbarHostState.showSnackbar(result.message)
}
