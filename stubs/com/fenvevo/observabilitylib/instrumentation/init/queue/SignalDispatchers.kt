// Stand-in for the card-payment SDK's set of queue dispatchers, one per signal the config enables.
package com.fenvevo.observabilitylib.instrumentation.init.queue

import com.fenvevo.observabilitylib.instrumentation.init.OtelSdkConfig

internal const val MAX_BUFFERED_ITEMS = 2048

internal class SignalDispatchers(
    val span: OtelSpanQueueExportDispatcher?,
    val log: OtelLogQueueExportDispatcher?,
    val metric: OtelMetricQueueExportDispatcher?,
) {
    companion object {
        fun from(config: OtelSdkConfig): SignalDispatchers = SignalDispatchers(
            span = if (config.tracesEnabled) OtelSpanQueueExportDispatcher() else null,
            log = if (config.logsEnabled) OtelLogQueueExportDispatcher() else null,
            metric = if (config.metricsEnabled) OtelMetricQueueExportDispatcher() else null,
        )
    }
}
