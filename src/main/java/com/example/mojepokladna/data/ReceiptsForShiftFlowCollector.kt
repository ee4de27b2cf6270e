/*
 * Maps each emitted list of receipt entities to domain receipts and emits the result downstream.
 */
package com.example.mojepokladna.data

import com.example.mojepokladna.data.local.ReceiptEntity
import com.example.mojepokladna.model.Receipt

import kotlinx.coroutines.flow.FlowCollector

internal class ReceiptsForShiftFlowCollector(
    private val collector: FlowCollector<List<Receipt>>,
) : FlowCollector<List<ReceiptEntity>> {

    /**
     * Order and size are kept, and an empty list is forwarded as empty.
     */
    override suspend fun emit(value: List<ReceiptEntity>) {
        collector.emit(value.map { it.toDomain() })
    }
}
