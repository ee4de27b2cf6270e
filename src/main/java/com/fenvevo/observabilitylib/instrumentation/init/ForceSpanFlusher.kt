/*
 * Starts a flush of an SdkTracerProvider's pending spans and suspends until it finishes or a
 * timeout passes, reporting a FlushOutcome.
 */
package com.fenvevo.observabilitylib.instrumentation.init

import android.util.Log
import io.opentelemetry.sdk.common.CompletableResultCode
import io.opentelemetry.sdk.trace.SdkTracerProvider
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration.Companion.milliseconds

internal class ForceSpanFlusher(
    private val tracerProvider: SdkTracerProvider
) {
    suspend fun forceFlush(timeoutMs: Long): FlushOutcome {
        Log.d(TAG, "forcing span flush (timeoutMs=${timeoutMs}ms)")
        val result = tracerProvider.forceFlush()
        return awaitResult(result, timeoutMs).also { outcome ->
            Log.d(TAG, "span flush outcome=$outcome")
        }
    }

    private suspend fun awaitResult(result: CompletableResultCode, timeoutMs: Long): FlushOutcome {
        return try {
            // A zero or negative timeoutMs makes withTimeout give up at once, giving TIMED_OUT; a
            // timeout only ends the wait, since nothing here cancels the flush started by
            // forceFlush, which may still complete later.
            withTimeout(timeoutMs.milliseconds) { awaitFlush(result) }
        } catch (cause: TimeoutCancellationException) {
            Log.e(TAG, "span flush timed out after ${timeoutMs}ms", cause)
            FlushOutcome.TIMED_OUT
        }
    }

    private companion object {
        private const val TAG = "ForceSpanFlusher"
    }
}
