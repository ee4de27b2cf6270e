package com.example.mojepokladna.data

import com.example.mojepokladna.data.local.ReceiptItemEntity
import com.example.mojepokladna.model.ReceiptItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VatPayerItemsFlow(
    private val upstream: Flow<List<ReceiptItemEntity>>
) : Flow<List<ReceiptItem>> {
    /**
     * Each collect call collects upstream again through a new VatPayerItemsForShiftFlowCollector, so separate
     * collectors never share one upstream run.
     */
    override suspend fun collect(collector: FlowCollector<List<ReceiptItem>>) {
        upstream.collect(VatPayerItemsForShiftFlowCollector(collector))
    }
}
