/*
 * Exposes an upstream flow of receipt entity lists as domain Receipt lists, mapping through
 * ReceiptsForShiftFlowCollector.
 */
package com.example.mojepokladna.data

import com.example.mojepokladna.data.local.ReceiptEntity
import com.example.mojepokladna.model.Receipt

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ReceiptsForShiftFlow(
    private val upstream: Flow<List<ReceiptEntity>>,
) : Flow<List<Receipt>> {

    /**
     * Each collect call restarts the upstream collection with a new converting collector.
     */
    override suspend fun collect(collector: FlowCollector<List<Receipt>>) {
        upstream.collect(ReceiptsForShiftFlowCollector(collector))
    }
}
