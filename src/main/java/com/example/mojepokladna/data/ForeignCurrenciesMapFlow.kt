/*
 * Turns a flow of foreign currency entity lists into domain lists; nothing runs until collect,
 * which subscribes upstream through a ForeignCurrenciesMapCollector that converts each emission.
 */
package com.example.mojepokladna.data

import com.example.mojepokladna.data.local.ForeignCurrencyEntity
import com.example.mojepokladna.model.ForeignCurrency
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ForeignCurrenciesMapFlow(
    private val flow: Flow<List<ForeignCurrencyEntity>>,
) : Flow<List<ForeignCurrency>> {
    override suspend fun collect(collector: FlowCollector<List<ForeignCurrency>>) {
        flow.collect(ForeignCurrenciesMapCollector(collector))
    }
}
