/*
 * Wraps a source flow of cash movement entity lists so that collecting it yields domain
 * CashMovement lists. Each collect call builds a fresh ShiftCashMovementsCollector around the
 * caller.
 */
package com.example.mojepokladna.data

import com.example.mojepokladna.data.local.CashMovementEntity
import com.example.mojepokladna.model.CashMovement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShiftCashMovementsFlow(
    private val source: Flow<List<CashMovementEntity>>,
) : Flow<List<CashMovement>> {
    override suspend fun collect(collector: FlowCollector<List<CashMovement>>) {
        source.collect(ShiftCashMovementsCollector(collector))
    }
}
