/*
 * Suspends while a snackbar reports a category's new state: true picks the restored message, false
 * the archived one.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.material3.SnackbarHostState

internal suspend fun SnackbarHostState.showCategoryActiveSnackbar(active: Boolean) {
    val message = if (active) "Kategorie byla obnovena" else "Kategorie byla archivována"
    showSnackbar(message)
}
