/*
 * Saves a foreign currency by forwarding every field to the repository's upsert and reporting the
 * outcome through the callback.
 */
package com.example.mojepokladna.ui.settings

import com.example.mojepokladna.data.OperationResult
import com.example.mojepokladna.data.PosRepository

internal suspend fun saveForeignCurrency(
    repository: PosRepository,
    code: String,
    name: String,
    symbol: String,
    exchangeRateToCzkInCents: Long,
    isEnabled: Boolean,
    onResult: (OperationResult<Unit>) -> Unit,
) {
    // The rate is a whole number of CZK cents, so 25.10 CZK is passed as 2510.
    onResult(
        repository.upsertForeignCurrency(
            code = code,
            name = name,
            symbol = symbol,
            exchangeRateToCzkInCents = exchangeRateToCzkInCents,
            isEnabled = isEnabled,
        ),
    )
}
