/*
 * Collector that turns each emitted list of shift entities into a list of domain shifts and
 * forwards it downstream.
 */
package com.example.mojepokladna.data

import com.example.mojepokladna.data.local.ShiftEntity
import com.example.mojepokladna.model.Shift
import kotlinx.coroutines.flow.FlowCollector

class PosRepositoryObserveClosedShiftsCollector(
    private val downstream: FlowCollector<List<Shift>>,
) : FlowCollector<List<ShiftEntity>> {
    override suspend fun emit(value: List<ShiftEntity>) {
        // The whole list is mapped before one downstream emit, so an empty list is forwarded as
        // empty rather than skipped.
        downstream.emit(value.map { it.toDomain() })
    }
}
