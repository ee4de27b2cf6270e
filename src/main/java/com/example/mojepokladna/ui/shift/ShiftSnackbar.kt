/*
 * Suspends until the snackbar with the given message is dismissed.
 */
package com.example.mojepokladna.ui.shift

import androidx.compose.material3.SnackbarHostState

internal suspend fun showShiftSnackbar(
    snackbarHostState: SnackbarHostState,
    message: String
) {
    snackbarHostState.showSnackbar(message)
}
