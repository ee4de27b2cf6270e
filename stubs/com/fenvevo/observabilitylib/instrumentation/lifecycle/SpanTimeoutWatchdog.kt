// Stand-in for the card-payment SDK's span timeout watchdog: one scheduler thread, and a timer per
// open span; with the END_SPAN policy a span still open defaultTimeout after its start is ended,
// and a span ended in time has its timer cancelled.
package com.fenvevo.observabilitylib.instrumentation.lifecycle

import io.opentelemetry.api.common.Attributes
import io.opentelemetry.context.Context
import io.opentelemetry.sdk.common.CompletableResultCode
import io.opentelemetry.sdk.trace.ReadWriteSpan
import io.opentelemetry.sdk.trace.ReadableSpan
import io.opentelemetry.sdk.trace.SpanProcessor
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.time.Duration

internal class SpanTimeoutWatchdog(
    val defaultTimeout: Duration,
    val timeoutPolicy: SpanTimeoutPolicy,
) : SpanProcessor {
    private val scheduler = ScheduledThreadPoolExecutor(1) { Thread(it, "SpanTimeoutWatchdog").apply { isDaemon = true } }
        .apply { removeOnCancelPolicy = true }
    private val timers = ConcurrentHashMap<String, ScheduledFuture<*>>()

    override fun onStart(parentContext: Context, span: ReadWriteSpan) {
        val spanId = span.spanContext.spanId
        timers[spanId] = scheduler.schedule(
            { timers.remove(spanId); if (!span.hasEnded()) onTimeout(span) },
            defaultTimeout.inWholeNanoseconds,
            TimeUnit.NANOSECONDS,
        )
    }

    override fun isStartRequired(): Boolean = true

    override fun onEnd(span: ReadableSpan) {
        timers.remove(span.spanContext.spanId)?.cancel(false)
    }

    override fun isEndRequired(): Boolean = true

    override fun shutdown(): CompletableResultCode {
        scheduler.shutdownNow()
        timers.clear()
        return CompletableResultCode.ofSuccess()
    }

    private fun onTimeout(span: ReadWriteSpan) = when (timeoutPolicy) {
        SpanTimeoutPolicy.END_SPAN -> {
            span.addEvent(ActiveSpanRegistry.EVENT_FORCE_CLOSED, Attributes.of(ActiveSpanRegistry.ATTR_CLOSE_REASON, "timeout"))
            span.end()
        }
    }
}

enum class SpanTimeoutPolicy {
    END_SPAN,
}
