/*
 * Switches the storno document series on or off and passes the repository's result to the
 * callback.
 */
package com.example.mojepokladna.ui.settings

import com.example.mojepokladna.data.OperationResult
import com.example.mojepokladna.data.PosRepository

internal suspend fun setStornoSeriesEnabled(
    repository: PosRepository,
    enabled: Boolean,
    onResult: (OperationResult<Unit>) -> Unit,
) {
    onResult(repository.setStornoSeriesEnabled(enabled))
}
