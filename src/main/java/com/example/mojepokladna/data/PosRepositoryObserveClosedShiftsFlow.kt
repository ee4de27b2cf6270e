/*
 * Cold flow of domain shift lists: each collect call subscribes to the wrapped entity flow and
 * routes every emission through the mapping collector.
 */
package com.example.mojepokladna.data

import com.example.mojepokladna.data.local.ShiftEntity
import com.example.mojepokladna.model.Shift
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PosRepositoryObserveClosedShiftsFlow(
    private val flow: Flow<List<ShiftEntity>>,
) : Flow<List<Shift>> {
    override suspend fun collect(collector: FlowCollector<List<Shift>>) {
        // Suspends until the upstream flow completes or the collecting coroutine is cancelled.
        flow.collect(
            PosRepositoryObserveClosedShiftsCollector(collector),
        )
    }
}
