// Stand-in for the card-payment SDK's log queue dispatcher: the exporter the SDK is built with at
// once; it buffers in a DelegatingExporter until SignalRouter hands it the real exporter.
package com.fenvevo.observabilitylib.instrumentation.init.queue

import io.opentelemetry.sdk.common.CompletableResultCode
import io.opentelemetry.sdk.logs.data.LogRecordData
import io.opentelemetry.sdk.logs.export.LogRecordExporter

internal class OtelLogQueueExportDispatcher(maxBufferedItems: Int = MAX_BUFFERED_ITEMS) : LogRecordExporter {
    private val queue = DelegatingExporter<LogRecordExporter, LogRecordData>(
        doExport = { exporter, items -> exporter.export(items) },
        doFlush = { it.flush() },
        doShutdown = { it.shutdown() },
        maxBufferedItems = maxBufferedItems,
        signalName = "log",
    )

    fun setDelegate(exporter: LogRecordExporter) = queue.setDelegate(exporter)

    override fun export(logs: Collection<LogRecordData>): CompletableResultCode = queue.export(logs)

    override fun flush(): CompletableResultCode = queue.flush()

    override fun shutdown(): CompletableResultCode = queue.shutdown()
}
