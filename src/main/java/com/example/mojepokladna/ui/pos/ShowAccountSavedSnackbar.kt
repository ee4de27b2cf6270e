/*
 * Shows a snackbar confirming that an account was saved, quoting its name.
 */
package com.example.mojepokladna.ui.pos

import androidx.compose.material3.SnackbarHostState

internal suspend fun showAccountSavedSnackbar(
    snackbarHostState: SnackbarHostState,
    name: String
) {
    // Trimming keeps leading or trailing spaces out of the quotes.
    snackbarHostState.showSnackbar("Účet „${name.trim()}“ byl uložen")
}
