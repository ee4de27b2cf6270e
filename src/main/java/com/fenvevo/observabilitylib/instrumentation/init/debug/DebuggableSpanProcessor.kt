/*
 * Wraps another span processor and writes a debug log line for each start, end, flush and shutdown
 * callback before handing the call on unchanged. The start and end flags are taken from the
 * wrapped processor, so logging never alters which callbacks the SDK delivers.
 */
package com.fenvevo.observabilitylib.instrumentation.init.debug

import android.util.Log
import io.opentelemetry.context.Context
import io.opentelemetry.sdk.common.CompletableResultCode
import io.opentelemetry.sdk.trace.ReadWriteSpan
import io.opentelemetry.sdk.trace.ReadableSpan
import io.opentelemetry.sdk.trace.SpanProcessor

/**
 * Debug [SpanProcessor] decorator that forwards every call to a [delegate] while logging
 * span lifecycle callbacks. Useful for verifying whether spans are reaching the processor
 * pipeline.
 */
class DebuggableSpanProcessor(private val delegate: SpanProcessor) : SpanProcessor {

    override fun onStart(parentContext: Context, span: ReadWriteSpan) {
        // Logged before forwarding, so the line still appears if the delegate throws.
        Log.d(TAG, "onStart: span=${span.name}")
        delegate.onStart(parentContext, span)
    }

    /**
     * The SDK skips onStart when this is false, so start logs appear only if the delegate wants
     * start callbacks.
     */
    override fun isStartRequired(): Boolean = delegate.isStartRequired

    override fun onEnd(span: ReadableSpan) {
        Log.d(TAG, "onEnd: span=${span.name}")
        delegate.onEnd(span)
    }

    /**
     * Likewise, onEnd and its log run only when the delegate requires end callbacks.
     */
    override fun isEndRequired(): Boolean = delegate.isEndRequired

    override fun forceFlush(): CompletableResultCode {
        Log.d(TAG, "forceFlush")
        return delegate.forceFlush()
    }

    override fun shutdown(): CompletableResultCode {
        Log.d(TAG, "shutdown")
        return delegate.shutdown()
    }

    companion object {
        private const val TAG = "OtelDebugSpanProcessor"
    }
}
