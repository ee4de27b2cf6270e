/*
 * Reports the result of switching the storno series as a snackbar.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.material3.SnackbarHostState

import com.example.mojepokladna.data.OperationResult

suspend fun stornoSeriesSnackbar(result: OperationResult<Unit>, snackbarHostState: SnackbarHostState, enabled: Boolean) {
    // On success, enabled picks the text: storno documents get their own series when true, or
    // share the cash document series when false.
    when (result) {
        is OperationResult.Success -> snackbarHostState.showSnackbar(
            if (enabled) "Samostatná číselná řada pro storno doklady byla zapnuta" else "Storno doklady nyní sdílejí řadu s pokladními doklady"
        )
        is OperationResult.Error -> snackbarHostState.showSnackbar(result.message)
    }
}
