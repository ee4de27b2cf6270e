package com.example.mojepokladna.ui.receipts

import androidx.compose.material3.SnackbarHostState

// Zobrazuje krátkou zpětnou vazbu přes společný snackbar host.
internal suspend fun showSnackbarMessage(
    snackbarHostState: SnackbarHostState,
    message: String
) {
    // Suspends until the snackbar is dismissed, so callers wait for it.
    snackbarHostState.showSnackbar(message)
}
