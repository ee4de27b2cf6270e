// Stand-in for the card-payment SDK's snapshot of one active span.
package com.fenvevo.observabilitylib.instrumentation.lifecycle

data class SpanInfo(
    val name: String,
    val spanId: String,
    val traceId: String,
    val startEpochNanos: Long,
)
