/*
 * Converts each list of receipt item entities to domain items and emits it to the wrapped
 * collector.
 */
package com.example.mojepokladna.data

import com.example.mojepokladna.data.local.ReceiptItemEntity
import com.example.mojepokladna.model.ReceiptItem

import kotlinx.coroutines.flow.FlowCollector

internal class ReceiptItemsInRangeFlowCollector(
    private val collector: FlowCollector<List<ReceiptItem>>,
) : FlowCollector<List<ReceiptItemEntity>> {

    /**
     * The mapping keeps order and size, so an empty list is forwarded as empty.
     */
    override suspend fun emit(value: List<ReceiptItemEntity>) {
        collector.emit(value.map { it.toDomain() })
    }
}
