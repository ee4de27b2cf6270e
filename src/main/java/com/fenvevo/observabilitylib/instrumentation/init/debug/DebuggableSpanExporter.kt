package com.fenvevo.observabilitylib.instrumentation.init.debug

import android.util.Log
import io.opentelemetry.sdk.common.CompletableResultCode
import io.opentelemetry.sdk.trace.data.SpanData
import io.opentelemetry.sdk.trace.export.SpanExporter

/**
 * Debug [SpanExporter] decorator that forwards every call to a [delegate] while logging
 * each export attempt with the number of spans and the first span's name. Useful for
 * verifying whether spans are actually reaching the exporter pipeline.
 */
class DebuggableSpanExporter(private val delegate: SpanExporter) : SpanExporter {

    override fun export(spans: Collection<SpanData>): CompletableResultCode {
        val summary = buildString {
            append("export: ${spans.size} span(s)")
            // Guards `first()`, which throws on an empty collection. An empty batch logs only the
            // count.
            if (spans.isNotEmpty()) append(" [first=${spans.first().name}]")
        }
        Log.d(TAG, summary)
        // The delegate's result is returned unchanged, so this logging never alters export success
        // or failure.
        return delegate.export(spans)
    }

    override fun flush(): CompletableResultCode {
        Log.d(TAG, "flush")
        return delegate.flush()
    }

    override fun shutdown(): CompletableResultCode {
        Log.d(TAG, "shutdown")
        return delegate.shutdown()
    }

    companion object {
        private const val TAG = "OtelDebugSpanExporter"
    }
}
