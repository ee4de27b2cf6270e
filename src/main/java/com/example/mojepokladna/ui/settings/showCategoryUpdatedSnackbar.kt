/*
 * Shows a fixed snackbar confirming a category edit, suspending until it is dismissed.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.material3.SnackbarHostState

internal suspend fun SnackbarHostState.showCategoryUpdatedSnackbar() {
    showSnackbar("Kategorie byla upravena")
}
