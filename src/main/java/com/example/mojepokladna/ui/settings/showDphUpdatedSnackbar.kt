/*
 * Shows a fixed snackbar confirming that a DPH rate was updated, suspending until the snackbar is
 * dismissed.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.material3.SnackbarHostState

internal suspend fun showDphUpdatedSnackbar(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("Sazba DPH byla upravena")
}
