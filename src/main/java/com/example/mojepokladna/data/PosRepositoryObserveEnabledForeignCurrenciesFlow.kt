/*
 * Adapts the entity-level foreign currency flow into a domain-level flow; nothing runs until
 * collect is called, and each collect subscribes to the wrapped flow afresh.
 */
package com.example.mojepokladna.data

import com.example.mojepokladna.model.ForeignCurrency
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.example.mojepokladna.data.local.ForeignCurrencyEntity

class PosRepositoryObserveEnabledForeignCurrenciesFlow(
    private val flow: Flow<List<ForeignCurrencyEntity>>,
) : Flow<List<ForeignCurrency>> {
    override suspend fun collect(collector: FlowCollector<List<ForeignCurrency>>) {
        // Exceptions thrown upstream or during mapping propagate out of this collect call to its
        // caller.
        flow.collect(
            PosRepositoryObserveEnabledForeignCurrenciesCollector(collector),
        )
    }
}
