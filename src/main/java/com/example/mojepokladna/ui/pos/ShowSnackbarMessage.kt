/*
 * Shows a single snackbar with default duration and no action.
 */
package com.example.mojepokladna.ui.pos

import androidx.compose.material3.SnackbarHostState

internal suspend fun showSnackbarMessage(
    snackbarHostState: SnackbarHostState,
    message: String
) {
    snackbarHostState.showSnackbar(message)
}
