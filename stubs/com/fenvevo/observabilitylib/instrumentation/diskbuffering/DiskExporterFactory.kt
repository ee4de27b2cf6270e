// Stand-in for the card-payment SDK's factory of the disk-buffering orchestrator.
package com.fenvevo.observabilitylib.instrumentation.diskbuffering

import com.fenvevo.observabilitylib.instrumentation.init.ForceSpanFlusher
import io.opentelemetry.sdk.logs.export.LogRecordExporter
import io.opentelemetry.sdk.metrics.export.MetricExporter
import io.opentelemetry.sdk.trace.export.SpanExporter

internal class DiskExporterFactory {
    fun buildOrchestrator(
        config: DiskBufferingConfig,
        spanExporter: SpanExporter?,
        logExporter: LogRecordExporter?,
        metricExporter: MetricExporter?,
        forceSpanFlusher: ForceSpanFlusher,
    ): DiskOrchestrator = DiskOrchestrator()
}
