/*
 * Reports a rename outcome in a snackbar: success confirms the new name trimmed, so "  Bar " shows
 * as Bar, and an error shows its own message.
 */
package com.example.mojepokladna.ui.pos

import androidx.compose.material3.SnackbarHostState

import com.example.mojepokladna.data.OperationResult

internal suspend fun showOpenOrderRenameSnackbar(
    result: OperationResult<Unit>,
    state: SnackbarHostState,
    newName: String,
) {
    when (result) {
        is OperationResult.Success ->
            state.showSnackbar("Účet byl přejmenován na „${newName.trim()}“")
        is OperationResult.Error ->
            state.showSnackbar(result.message)
    }
}
