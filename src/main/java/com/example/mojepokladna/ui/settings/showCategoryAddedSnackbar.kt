/*
 * Shows a fixed snackbar confirming a category was added, suspending until it is dismissed.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.material3.SnackbarHostState

internal suspend fun SnackbarHostState.showCategoryAddedSnackbar() {
    showSnackbar("Kategorie byla přidána")
}
