package com.example.mojepokladna.data

import com.example.mojepokladna.data.local.VatRateEntity
import com.example.mojepokladna.model.VatRate
import kotlinx.coroutines.flow.FlowCollector

class AllVatRatesCollector(
    private val downstream: FlowCollector<List<VatRate>>,
) : FlowCollector<List<VatRateEntity>> {
    /**
     * Maps element-wise, keeping order; an empty list is emitted as an empty list.
     */
    override suspend fun emit(value: List<VatRateEntity>) {
        downstream.emit(value.map { it.toDomain() })
    }
}
