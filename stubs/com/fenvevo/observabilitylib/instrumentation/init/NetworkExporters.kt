// Stand-in for the card-payment SDK's network (collector) exporters per signal. There is no
// collector here, so from() gives none and the dispatchers keep buffering up to their bound.
package com.fenvevo.observabilitylib.instrumentation.init

import io.opentelemetry.sdk.logs.export.LogRecordExporter
import io.opentelemetry.sdk.metrics.export.MetricExporter
import io.opentelemetry.sdk.trace.export.SpanExporter

internal class NetworkExporters(
    val spanExporter: SpanExporter?,
    val logExporter: LogRecordExporter?,
    val metricExporter: MetricExporter?,
) {
    companion object {
        fun from(config: OtelSdkConfig): NetworkExporters =
            NetworkExporters(spanExporter = null, logExporter = null, metricExporter = null)
    }
}
