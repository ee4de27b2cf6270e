/*
 * Exposes an entity flow as a Flow<List<VatRate>>. Each collect subscribes to the source and
 * routes every emission through a fresh AllVatRatesCollector.
 */
package com.example.mojepokladna.data

import com.example.mojepokladna.data.local.VatRateEntity
import com.example.mojepokladna.model.VatRate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AllVatRatesFlow(
    private val source: Flow<List<VatRateEntity>>,
) : Flow<List<VatRate>> {
    override suspend fun collect(collector: FlowCollector<List<VatRate>>) {
        source.collect(AllVatRatesCollector(collector))
    }
}
