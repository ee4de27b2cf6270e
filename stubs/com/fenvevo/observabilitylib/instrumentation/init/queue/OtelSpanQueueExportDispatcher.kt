// Stand-in for the card-payment SDK's span queue dispatcher: the exporter the SDK is built with at
// once; it buffers in a DelegatingExporter until SignalRouter hands it the real exporter.
package com.fenvevo.observabilitylib.instrumentation.init.queue

import io.opentelemetry.sdk.common.CompletableResultCode
import io.opentelemetry.sdk.trace.data.SpanData
import io.opentelemetry.sdk.trace.export.SpanExporter

internal class OtelSpanQueueExportDispatcher(maxBufferedItems: Int = MAX_BUFFERED_ITEMS) : SpanExporter {
    private val queue = DelegatingExporter<SpanExporter, SpanData>(
        doExport = { exporter, items -> exporter.export(items) },
        doFlush = { it.flush() },
        doShutdown = { it.shutdown() },
        maxBufferedItems = maxBufferedItems,
        signalName = "span",
    )

    fun setDelegate(exporter: SpanExporter) = queue.setDelegate(exporter)

    override fun export(spans: Collection<SpanData>): CompletableResultCode = queue.export(spans)

    override fun flush(): CompletableResultCode = queue.flush()

    override fun shutdown(): CompletableResultCode = queue.shutdown()
}
