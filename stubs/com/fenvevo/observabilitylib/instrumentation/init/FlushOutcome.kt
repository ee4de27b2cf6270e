// Stand-in for the card-payment SDK's outcome of a span flush.
package com.fenvevo.observabilitylib.instrumentation.init

enum class FlushOutcome {
    SUCCESS,
    FAILURE,
    TIMED_OUT,
}
