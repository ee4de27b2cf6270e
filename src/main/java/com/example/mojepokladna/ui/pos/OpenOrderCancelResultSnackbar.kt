/*
 * Reports a cancel outcome in a snackbar: success names the cancelled order, an error shows its
 * own message, and the call suspends until the snackbar is dismissed.
 */
package com.example.mojepokladna.ui.pos

import androidx.compose.material3.SnackbarHostState

import com.example.mojepokladna.data.OperationResult
import com.example.mojepokladna.model.OpenOrder

internal suspend fun showOpenOrderCancelResultSnackbar(
    result: OperationResult<Unit>,
    state: SnackbarHostState,
    target: OpenOrder,
) {
    when (result) {
        is OperationResult.Success ->
            state.showSnackbar("Účet „${target.name}“ byl zrušen")
        is OperationResult.Error ->
            state.showSnackbar(result.message)
    }
}
