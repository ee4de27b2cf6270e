/*
 * Confirms that a product was updated, using a fixed snackbar message.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.material3.SnackbarHostState

suspend fun productUpdatedSnackbar(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("Produkt byl upraven")
}
