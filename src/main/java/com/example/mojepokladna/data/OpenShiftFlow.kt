/*
 * Wraps a flow of nullable shift entities as a flow of Shift?, delegating each upstream value to a
 * PosRepositoryObserveOpenShiftCollector around the caller's collector.
 */
package com.example.mojepokladna.data

import com.example.mojepokladna.data.local.ShiftEntity
import com.example.mojepokladna.model.Shift

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class OpenShiftFlow(
    private val upstream: Flow<ShiftEntity?>,
) : Flow<Shift?> {

    /**
     * Every collect call starts a new upstream collection.
     */
    override suspend fun collect(collector: FlowCollector<Shift?>) {
        upstream.collect(PosRepositoryObserveOpenShiftCollector(collector))
    }
}
