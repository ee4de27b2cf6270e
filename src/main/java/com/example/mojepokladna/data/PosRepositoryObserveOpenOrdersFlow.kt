/*
 * Wraps the flow of open orders with items so collectors receive domain open orders; mapping
 * happens inside collect, once per upstream emission.
 */
package com.example.mojepokladna.data

import com.example.mojepokladna.model.OpenOrder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PosRepositoryObserveOpenOrdersFlow(
    private val flow: Flow<List<com.example.mojepokladna.data.local.OpenOrderWithItems>>,
) : Flow<List<OpenOrder>> {
    override suspend fun collect(collector: FlowCollector<List<OpenOrder>>) {
        flow.collect(
            PosRepositoryObserveOpenOrdersCollector(collector),
        )
    }
}
