package com.example.mojepokladna.data

import com.example.mojepokladna.data.local.ForeignCurrencyEntity
import com.example.mojepokladna.model.ForeignCurrency
import kotlinx.coroutines.flow.FlowCollector

class ForeignCurrenciesMapCollector<T>(
    private val collector: FlowCollector<List<ForeignCurrency>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast is unchecked, so callers must emit ForeignCurrencyEntity lists.
        @Suppress("UNCHECKED_CAST")
        collector.emit((value as List<ForeignCurrencyEntity>).map { it.toDomain() })
    }
}
