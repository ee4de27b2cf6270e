/*
 * Collector that maps each emitted list of foreign currency entities to domain currencies, keeping
 * list order, and passes the result to the downstream collector.
 */
package com.example.mojepokladna.data

import com.example.mojepokladna.data.local.ForeignCurrencyEntity
import com.example.mojepokladna.model.ForeignCurrency
import kotlinx.coroutines.flow.FlowCollector

class PosRepositoryObserveEnabledForeignCurrenciesCollector(
    private val downstream: FlowCollector<List<ForeignCurrency>>,
) : FlowCollector<List<ForeignCurrencyEntity>> {
    override suspend fun emit(value: List<ForeignCurrencyEntity>) {
        downstream.emit(value.map { it.toDomain() })
    }
}
