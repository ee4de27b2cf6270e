/*
 * Shows any text the caller passes as a snackbar, suspending until it closes.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.material3.SnackbarHostState

suspend fun messageSnackbar(snackbarHostState: SnackbarHostState, message: String) {
    snackbarHostState.showSnackbar(message)
}
