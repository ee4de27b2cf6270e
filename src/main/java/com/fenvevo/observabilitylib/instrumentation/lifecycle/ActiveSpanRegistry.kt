package com.fenvevo.observabilitylib.instrumentation.lifecycle

import android.annotation.SuppressLint
import android.util.Log
import io.opentelemetry.api.common.AttributeKey
import io.opentelemetry.api.common.Attributes
import io.opentelemetry.context.Context
import io.opentelemetry.sdk.common.CompletableResultCode
import io.opentelemetry.sdk.trace.ReadWriteSpan
import io.opentelemetry.sdk.trace.ReadableSpan
import io.opentelemetry.sdk.trace.SpanProcessor
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * A [SpanProcessor] that tracks all currently in-flight (started but not yet ended) spans,
 * so that spans left open can be force-closed rather than silently lost.
 *
 * [endAll] force-closes every tracked span, and [snapshot] / [logActiveSpans]
 * can be called at any time for on-device diagnostics.
 */
@SuppressLint("LogNotTimber")
class ActiveSpanRegistry : SpanProcessor {

    private val activeSpans = ConcurrentHashMap<String, ReadWriteSpan>()

    override fun onStart(parentContext: Context, span: ReadWriteSpan) {
        activeSpans[span.spanContext.spanId] = span
    }

    override fun onEnd(span: ReadableSpan) {
        activeSpans.remove(span.spanContext.spanId)
    }

    /**
     * Both flags must be true. Otherwise the SDK skips onStart or onEnd, and spans are never
     * tracked or never removed.
     */
    override fun isStartRequired(): Boolean = true

    override fun isEndRequired(): Boolean = true

    /**
     * Force-ends every currently tracked span. No-op when there are no active spans.
     *
     * @param reason short tag recorded on each force-ended span via the event attribute
     * `close.reason`, e.g. "safety_net" or "sdk_shutdown".
     */
    fun endAll(reason: String = REASON_SAFETY_NET) {
        // The entries are copied first because span.end() triggers onEnd, which removes entries
        // from the map during this loop.
        val toClose = activeSpans.entries.toList()
        if (toClose.isEmpty()) return
        Log.d(TAG, "endAll: closing ${toClose.size} active span(s), reason=$reason")
        toClose.forEach { (spanId, span) ->
            forceEnd(span, reason)
            // The two-argument remove only clears the entry if it still maps to this span. It is a
            // no-op if onEnd already removed it.
            activeSpans.remove(spanId, span)
        }
    }

    /**
     * Force-ends only spans whose [key] attribute matches [value].
     * Targeted counterpart to [endAll] for cases where only a specific span type is stuck
     * and other spans should be left to complete normally.
     *
     * Example:
     *
     * ```kotlin
     * activeSpanRegistry.endByAttribute(
     *     key    = AttributeKey.stringKey("rpc.system"),
     *     value  = "ktor_client",
     *     reason = "manual",
     * )
     * ```
     */
    fun endByAttribute(
        key: AttributeKey<String>,
        value: String,
        reason: String,
    ) {
        // `filter` builds a separate list, so removals inside forEach do not touch the collection
        // being filtered.
        activeSpans.entries
            .filter { (_, span) -> span.getAttribute(key) == value }
            .forEach { (spanId, span) ->
                forceEnd(span, reason)
                activeSpans.remove(spanId, span)
            }
    }

    /** Number of spans currently in-flight. */
    val size: Int get() = activeSpans.size

    /**
     * Returns a point-in-time snapshot of all tracked spans.
     * Safe to call from any thread.
     */
    fun snapshot(): List<SpanInfo> =
        activeSpans.entries.map { (id, span) ->
            val data = span.toSpanData()
            SpanInfo(
                span.name,
                id,
                span.spanContext.traceId,
                data.startEpochNanos,
            )
        }

    /**
     * Logs a formatted list of all active spans to logcat at debug level.
     */
    fun logActiveSpans() {
        val spans = snapshot()
        if (spans.isEmpty()) {
            Log.d(TAG, "No active spans")
            return
        }

        // startEpochNanos is wall-clock epoch time, so it is compared against currentTimeMillis,
        // with millisecond resolution. Example: a span started 1.5 s ago logs age=1500ms.
        val nowNanos = TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis())
        Log.d(TAG, "=== Active spans (${spans.size}) ===")
        spans.forEach { span ->
            val ageMs = TimeUnit.NANOSECONDS.toMillis(nowNanos - span.startEpochNanos)
            Log.d(TAG, "  ${span.name} [age=${ageMs}ms, traceId=${span.traceId}]")
        }
    }

    /**
     * This processor holds no buffered data, so there is nothing to flush.
     */
    override fun forceFlush(): CompletableResultCode = CompletableResultCode.ofSuccess()

    override fun shutdown(): CompletableResultCode {
        // Spans still open at shutdown are ended with reason "sdk_shutdown" instead of being
        // discarded.
        endAll(reason = REASON_SDK_SHUTDOWN)
        return CompletableResultCode.ofSuccess()
    }

    private fun forceEnd(span: ReadWriteSpan, reason: String) {
        // Each step is caught separately. A failure to add the event still lets the span end, and
        // one failing span does not stop the remaining iterations.
        runCatching {
            span.addEvent(
                EVENT_FORCE_CLOSED,
                Attributes.of(ATTR_CLOSE_REASON, reason),
            )
        }.onFailure { t ->
            Log.w(TAG, "Failed to add force-close event to span ${span.name}", t)
        }
        runCatching { span.end() }
            .onFailure { t ->
                Log.w(TAG, "Failed to force-end span ${span.name}", t)
            }
    }

    companion object {
        const val TAG = "ActiveSpanRegistry"
        const val REASON_SAFETY_NET = "safety_net"
        const val REASON_SDK_SHUTDOWN = "sdk_shutdown"

        // Attribute key for the reason a span was force-closed
        val ATTR_CLOSE_REASON: AttributeKey<String> = AttributeKey.stringKey("close.reason")
        const val EVENT_FORCE_CLOSED = "span.force_closed"
    }
}
