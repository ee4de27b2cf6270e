// Stand-in for the card-payment SDK's metric queue dispatcher: the exporter the SDK is built with at
// once; it buffers in a DelegatingExporter until SignalRouter hands it the real exporter.
package com.fenvevo.observabilitylib.instrumentation.init.queue

import io.opentelemetry.sdk.common.CompletableResultCode
import io.opentelemetry.sdk.metrics.InstrumentType
import io.opentelemetry.sdk.metrics.data.AggregationTemporality
import io.opentelemetry.sdk.metrics.data.MetricData
import io.opentelemetry.sdk.metrics.export.MetricExporter

internal class OtelMetricQueueExportDispatcher(maxBufferedItems: Int = MAX_BUFFERED_ITEMS) : MetricExporter {
    private val queue = DelegatingExporter<MetricExporter, MetricData>(
        doExport = { exporter, items -> exporter.export(items) },
        doFlush = { it.flush() },
        doShutdown = { it.shutdown() },
        maxBufferedItems = maxBufferedItems,
        signalName = "metric",
    )

    fun setDelegate(exporter: MetricExporter) = queue.setDelegate(exporter)

    override fun export(metrics: Collection<MetricData>): CompletableResultCode = queue.export(metrics)

    override fun flush(): CompletableResultCode = queue.flush()

    override fun shutdown(): CompletableResultCode = queue.shutdown()

    override fun getAggregationTemporality(instrumentType: InstrumentType): AggregationTemporality =
        AggregationTemporality.CUMULATIVE
}
