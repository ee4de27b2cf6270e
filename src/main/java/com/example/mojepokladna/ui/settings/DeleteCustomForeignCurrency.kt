/*
 * Deletes a custom foreign currency by its code and passes the repository's result to the caller's
 * callback.
 */
package com.example.mojepokladna.ui.settings

import com.example.mojepokladna.data.OperationResult
import com.example.mojepokladna.data.PosRepository

internal suspend fun deleteCustomForeignCurrency(
    repository: PosRepository,
    code: String,
    onResult: (OperationResult<Unit>) -> Unit,
) {
    // The callback runs only after the suspending delete returns; an exception from it skips the
    // callback.
    onResult(repository.deleteCustomForeignCurrency(code))
}
