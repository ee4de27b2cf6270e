/*
 * Collector that maps each emitted nullable shift entity to a nullable domain shift and forwards
 * it downstream.
 */
package com.example.mojepokladna.data

import com.example.mojepokladna.data.local.ShiftEntity
import com.example.mojepokladna.model.Shift
import kotlinx.coroutines.flow.FlowCollector

class PosRepositoryObserveOpenShiftCollector(
    private val downstream: FlowCollector<Shift?>,
) : FlowCollector<ShiftEntity?> {
    override suspend fun emit(value: ShiftEntity?) {
        // Null passes through as null rather than being dropped.
        downstream.emit(value?.toDomain())
    }
}
