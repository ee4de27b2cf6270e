/*
 * Exposes the nullable settings flow as a Boolean flow by collecting it through the VAT-payer
 * collector on each collect call.
 */
package com.example.mojepokladna.data

import com.example.mojepokladna.data.local.AppSettingsEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PosRepositoryObserveIsVatPayerFlow(
    private val flow: Flow<AppSettingsEntity?>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each upstream value, including null, yields exactly one Boolean.
        flow.collect(PosRepositoryObserveIsVatPayerCollector(collector))
    }
}
