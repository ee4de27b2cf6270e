package com.example.mojepokladna.data

import com.example.mojepokladna.data.local.CashMovementEntity
import com.example.mojepokladna.model.CashMovement
import kotlinx.coroutines.flow.FlowCollector

class CashMovementsMapCollector<T>(
    private val collector: FlowCollector<List<CashMovement>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast is unchecked, so callers must emit CashMovementEntity lists.
        @Suppress("UNCHECKED_CAST")
        collector.emit((value as List<CashMovementEntity>).map { it.toDomain() })
    }
}
