package com.example.mojepokladna.data

import com.example.mojepokladna.data.local.CashMovementEntity
import com.example.mojepokladna.model.CashMovement
import kotlinx.coroutines.flow.FlowCollector

class ShiftCashMovementsCollector(
    private val downstream: FlowCollector<List<CashMovement>>,
) : FlowCollector<List<CashMovementEntity>> {
    /**
     * Keeps order and size of the emitted list; each entity maps to one movement.
     */
    override suspend fun emit(value: List<CashMovementEntity>) {
        downstream.emit(value.map(CashMovementEntity::toDomain))
    }
}
