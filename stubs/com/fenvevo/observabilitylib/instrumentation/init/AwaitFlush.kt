// Stand-in for the card-payment SDK's wait on an OpenTelemetry result code: suspends until it
// completes (cancellably) and tells how it ended.
package com.fenvevo.observabilitylib.instrumentation.init

import io.opentelemetry.sdk.common.CompletableResultCode
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun awaitFlush(result: CompletableResultCode): FlushOutcome =
    suspendCancellableCoroutine { cont ->
        result.whenComplete {
            cont.resume(if (result.isSuccess) FlushOutcome.SUCCESS else FlushOutcome.FAILURE)
        }
    }
