/*
 * Confirms a permanent category deletion with a fixed snackbar message.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.material3.SnackbarHostState

suspend fun categoryDeletedSnackbar(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("Kategorie byla trvale smazána")
}
