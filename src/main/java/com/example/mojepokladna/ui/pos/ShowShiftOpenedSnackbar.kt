/*
 * Confirms with a snackbar that a shift was opened and suspends until the snackbar is dismissed.
 */
package com.example.mojepokladna.ui.pos

import androidx.compose.material3.SnackbarHostState

internal suspend fun showShiftOpenedSnackbar(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("Směna byla otevřena")
}
