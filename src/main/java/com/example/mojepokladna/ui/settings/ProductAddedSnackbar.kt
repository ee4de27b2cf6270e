/*
 * Confirms that a product was added, using a fixed snackbar message.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.material3.SnackbarHostState

suspend fun productAddedSnackbar(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("Produkt byl přidán")
}
