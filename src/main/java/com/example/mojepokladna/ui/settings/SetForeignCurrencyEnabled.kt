/*
 * Turns a foreign currency, chosen by code, on or off and hands the repository's result to the
 * callback.
 */
package com.example.mojepokladna.ui.settings

import com.example.mojepokladna.data.OperationResult
import com.example.mojepokladna.data.PosRepository

internal suspend fun setForeignCurrencyEnabled(
    repository: PosRepository,
    code: String,
    isEnabled: Boolean,
    onResult: (OperationResult<Unit>) -> Unit,
) {
    onResult(repository.setForeignCurrencyEnabled(code, isEnabled))
}
