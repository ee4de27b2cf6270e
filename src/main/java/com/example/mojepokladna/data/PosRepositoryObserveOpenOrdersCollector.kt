/*
 * Collector that converts each emitted list of open orders with their items into domain open
 * orders and forwards the converted list downstream.
 */
package com.example.mojepokladna.data

import com.example.mojepokladna.model.OpenOrder
import kotlinx.coroutines.flow.FlowCollector

class PosRepositoryObserveOpenOrdersCollector(
    private val downstream: FlowCollector<List<OpenOrder>>,
) : FlowCollector<List<com.example.mojepokladna.data.local.OpenOrderWithItems>> {
    override suspend fun emit(value: List<com.example.mojepokladna.data.local.OpenOrderWithItems>) {
        downstream.emit(value.map { it.toDomain() })
    }
}
