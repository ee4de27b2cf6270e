// Stand-in for the card-payment SDK's disk-buffering orchestrator: it writes nothing to disk; its
// drain scheduler is a job in the given scope that stop cancels.
package com.fenvevo.observabilitylib.instrumentation.diskbuffering

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

internal class DiskOrchestrator {
    @Volatile private var drainJob: Job? = null

    fun startDrainScheduler(scope: CoroutineScope) {
        drainJob = scope.launch { awaitCancellation() }
    }

    fun stopDrainScheduler() {
        drainJob?.cancel()
        drainJob = null
    }
}
