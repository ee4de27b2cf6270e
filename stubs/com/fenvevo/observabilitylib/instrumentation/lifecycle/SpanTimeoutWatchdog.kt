// Stand-in for the card-payment SDK's span timeout watchdog: it takes its place among the span
// processors but ends no span.
package com.fenvevo.observabilitylib.instrumentation.lifecycle

import io.opentelemetry.context.Context
import io.opentelemetry.sdk.trace.ReadWriteSpan
import io.opentelemetry.sdk.trace.ReadableSpan
import io.opentelemetry.sdk.trace.SpanProcessor
import kotlin.time.Duration

internal class SpanTimeoutWatchdog(
    val defaultTimeout: Duration,
    val timeoutPolicy: SpanTimeoutPolicy,
) : SpanProcessor {
    override fun onStart(parentContext: Context, span: ReadWriteSpan) = Unit

    override fun isStartRequired(): Boolean = false

    override fun onEnd(span: ReadableSpan) = Unit

    override fun isEndRequired(): Boolean = false
}

enum class SpanTimeoutPolicy {
    END_SPAN,
}
