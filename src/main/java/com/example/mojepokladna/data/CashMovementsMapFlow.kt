/*
 * Presents a flow of cash movement entity lists as domain lists; each collect subscribes upstream
 * once through a CashMovementsMapCollector, converting every emission.
 */
package com.example.mojepokladna.data

import com.example.mojepokladna.data.local.CashMovementEntity
import com.example.mojepokladna.model.CashMovement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CashMovementsMapFlow(
    private val flow: Flow<List<CashMovementEntity>>,
) : Flow<List<CashMovement>> {
    override suspend fun collect(collector: FlowCollector<List<CashMovement>>) {
        flow.collect(CashMovementsMapCollector(collector))
    }
}
