/*
 * Shows a Czech snackbar confirming that a shift was opened.
 */
package com.example.mojepokladna.ui.shift

import androidx.compose.material3.SnackbarHostState

internal suspend fun showShiftOpenedSnackbar(snackbarHostState: SnackbarHostState) {
  snackbarHostState.showSnackbar("Směna byla otevřena")
}
