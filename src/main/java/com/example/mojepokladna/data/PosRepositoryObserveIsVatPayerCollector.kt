/*
 * Collector that reduces each emitted settings row to its VAT-payer flag for downstream.
 */
package com.example.mojepokladna.data

import com.example.mojepokladna.data.local.AppSettingsEntity
import kotlinx.coroutines.flow.FlowCollector

class PosRepositoryObserveIsVatPayerCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<AppSettingsEntity?> {
    override suspend fun emit(value: AppSettingsEntity?) {
        // A null settings row is reported as true, so downstream always receives a Boolean.
        downstream.emit(value?.isVatPayer ?: true)
    }
}
