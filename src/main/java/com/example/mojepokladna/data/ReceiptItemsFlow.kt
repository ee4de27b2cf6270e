/*
 * Exposes a flow of receipt item entity lists as domain ReceiptItem lists, converting through
 * ReceiptItemsFlowCollector.
 */
package com.example.mojepokladna.data

import com.example.mojepokladna.data.local.ReceiptItemEntity
import com.example.mojepokladna.model.ReceiptItem

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ReceiptItemsFlow(
    private val upstream: Flow<List<ReceiptItemEntity>>,
) : Flow<List<ReceiptItem>> {

    /**
     * Each collect call restarts the upstream collection and adds no buffering of its own.
     */
    override suspend fun collect(collector: FlowCollector<List<ReceiptItem>>) {
        upstream.collect(ReceiptItemsFlowCollector(collector))
    }
}
