// Stand-in for the card-payment SDK's signal router: hands each dispatcher its network exporter
// (the stand-in does not route through the disk orchestrator).
package com.fenvevo.observabilitylib.instrumentation.init

import com.fenvevo.observabilitylib.instrumentation.diskbuffering.DiskOrchestrator
import com.fenvevo.observabilitylib.instrumentation.init.queue.SignalDispatchers

internal class SignalRouter(private val dispatchers: SignalDispatchers) {
    fun wire(networkExporters: NetworkExporters, diskOrchestrator: DiskOrchestrator?) {
        networkExporters.spanExporter?.let { dispatchers.span?.setDelegate(it) }
        networkExporters.logExporter?.let { dispatchers.log?.setDelegate(it) }
        networkExporters.metricExporter?.let { dispatchers.metric?.setDelegate(it) }
    }
}
