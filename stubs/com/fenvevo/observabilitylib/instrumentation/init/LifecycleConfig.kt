// Stand-in for the card-payment SDK's span lifecycle settings (active-span registry, span timeout).
package com.fenvevo.observabilitylib.instrumentation.init

import com.fenvevo.observabilitylib.instrumentation.lifecycle.SpanTimeoutPolicy
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes

data class LifecycleConfig(
    val registryEnabled: Boolean = false,
    val timeoutEnabled: Boolean = false,
    val defaultTimeout: Duration = 5.minutes,
    val timeoutPolicy: SpanTimeoutPolicy = SpanTimeoutPolicy.END_SPAN,
)
