/*
 * Exposes an upstream flow of receipt item entity lists as domain ReceiptItem lists, converting
 * each emission through ReceiptItemsInRangeFlowCollector.
 */
package com.example.mojepokladna.data

import com.example.mojepokladna.data.local.ReceiptItemEntity
import com.example.mojepokladna.model.ReceiptItem

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ReceiptItemsInRangeFlow(
    private val upstream: Flow<List<ReceiptItemEntity>>,
) : Flow<List<ReceiptItem>> {

    /**
     * Each collect call restarts the upstream collection with a new converting collector.
     */
    override suspend fun collect(collector: FlowCollector<List<ReceiptItem>>) {
        upstream.collect(ReceiptItemsInRangeFlowCollector(collector))
    }
}
