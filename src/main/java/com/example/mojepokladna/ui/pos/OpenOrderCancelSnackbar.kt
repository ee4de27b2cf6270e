/*
 * Shows a snackbar for a cancel result, confirming by the order's name on success or showing the
 * error's message on failure; it suspends while the snackbar is shown.
 */
package com.example.mojepokladna.ui.pos

import androidx.compose.material3.SnackbarHostState

import com.example.mojepokladna.data.OperationResult
import com.example.mojepokladna.model.OpenOrder

internal suspend fun showOpenOrderCancelSnackbar(
    result: OperationResult<Unit>,
    state: SnackbarHostState,
    order: OpenOrder,
) {
    when (result) {
        is OperationResult.Success ->
            state.showSnackbar("Účet „${order.name}“ byl zrušen")
        is OperationResult.Error ->
            state.showSnackbar(result.message)
    }
}
