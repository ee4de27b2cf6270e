package com.fenvevo.observabilitylib.instrumentation.init.queue

import android.util.Log
import io.opentelemetry.sdk.common.CompletableResultCode

/**
 * Placeholder that stands in for a typed delegate until [setDelegate] is called with the
 * real exporter. Buffers items in memory for arrivals that occur before [setDelegate] is
 * called, then flushes them. Items arriving after the buffer cap is full are dropped with
 * a warning.
 *
 * Threading: buffer and pending state are guarded by an internal [lock], but the [delegate]
 * is a [Volatile] read so the hot path after [setDelegate] does not take the lock.
 *
 * The delegate is captured for the duration of a single call; if [setDelegate] is racing with
 * an in-flight export, that export may be sent to whichever delegate it observed.
 */
internal class DelegatingExporter<D, T>(
    private val doExport: (D, Collection<T>) -> CompletableResultCode,
    private val doFlush: (D) -> CompletableResultCode,
    private val doShutdown: (D) -> CompletableResultCode,
    private val maxBufferedItems: Int,
    private val signalName: String,
) {
    init {
        // A zero cap would drop every item that arrives before the delegate is installed.
        require(maxBufferedItems > 0) { "maxBufferedItems must be positive" }
    }

    @Volatile
    private var delegate: D? = null

    private val lock = Any()
    private val buffer = ArrayList<T>()
    private var pendingExport: CompletableResultCode? = null

    /**
     * Installs [realDelegate] as the target for subsequent calls and flushes any items that
     * were buffered before it was available. The flush happens synchronously here and its
     * result completes the pending export, if any.
     *
     * If a delegate has already been installed, this logs and ignores the new value.
     */
    fun setDelegate(realDelegate: D) {
        val itemsToFlush: List<T>
        val pending: CompletableResultCode?
        synchronized(lock) {
            if (delegate != null) {
                Log.d(TAG, "$signalName delegate already set; skipping")
                return
            }
            delegate = realDelegate
            // The copy is taken under the lock, but the replay below runs outside it. A slow
            // delegate then does not block concurrent export or shutdown callers.
            itemsToFlush = ArrayList(buffer)
            buffer.clear()
            // `ArrayList.clear` does not shrink the backing array, so on a full buffer this
            // would keep `maxBufferedItems` slots allocated forever after replay.
            buffer.trimToSize()
            pending = pendingExport
            pendingExport = null
        }
        var flushResult: CompletableResultCode? = null
        if (itemsToFlush.isNotEmpty()) {
            try {
                flushResult = doExport(realDelegate, itemsToFlush)
            } catch (t: Throwable) {
                Log.e(TAG, "$signalName: delegate flush threw: ${t.message}", t)
            }
            when {
                // The pending code completes when the replay result completes. If the replay
                // threw, pending fails. If there is no pending code, the replay outcome is
                // discarded.
                flushResult != null && pending != null -> pending.completeWith(flushResult)
                flushResult != null -> Unit
                pending != null -> pending.fail()
            }
        } else {
            // With nothing buffered, any waiting caller is told the export succeeded.
            pending?.succeed()
        }
    }

    /**
     * Forwards [data] to the installed delegate, or buffers as much as the cap allows while
     * a delegate is pending. Items arriving after the cap is full are dropped (a warning is
     * logged and the returned result code is already failed).
     */
    fun export(data: Collection<T>): CompletableResultCode {
        // An empty batch succeeds without touching the buffer or the shared pending code.
        if (data.isEmpty()) return CompletableResultCode.ofSuccess()

        // This is a volatile read with no lock, so calls made once a delegate is installed skip
        // synchronization.
        val current = delegate
        if (current != null) {
            return safeExport(current, data)
        }

        synchronized(lock) {
            val locked = delegate
            // This re-check is needed because setDelegate may run between the unlocked read and
            // taking the lock. Without it, those items would be buffered after the replay and
            // never sent.
            if (locked != null) return safeExport(locked, data)

            // Example: cap 100, 95 buffered, batch of 10. Five are kept, five are dropped, and
            // this call returns a failed code.
            val remainingCapacity = (maxBufferedItems - buffer.size).coerceAtLeast(0)
            val takeCount = data.take(remainingCapacity)
            buffer.addAll(takeCount)
            if (takeCount.size < data.size) {
                Log.w(
                    TAG,
                    "$signalName buffer overflow; ${data.size - takeCount.size} item(s) dropped",
                )
                // Fail any in-flight pending so callers are not left hanging on a result that
                // will never complete. The fresh per-call code below signals this batch's outcome.
                pendingExport?.fail()
                pendingExport = null
                return CompletableResultCode().apply { fail() }
            }
            // All batches buffered since the last completion share one code, which setDelegate
            // later completes.
            val pending = pendingExport ?: CompletableResultCode().also { pendingExport = it }
            return pending
        }
    }

    fun flush(): CompletableResultCode {
        // Before a delegate exists, flush succeeds immediately and buffered items stay queued for
        // setDelegate.
        val current = synchronized(lock) { delegate } ?: return CompletableResultCode.ofSuccess()
        val result = runExportCatching("flush") { doFlush(current) }
        return result ?: CompletableResultCode().apply { fail() }
    }

    fun shutdown(): CompletableResultCode {
        val current = synchronized(lock) {
            val d = delegate
            // Shutdown before setDelegate discards buffered items and fails anyone waiting on
            // them. The delegate stays null here.
            if (d == null) {
                buffer.clear()
                buffer.trimToSize()
                if (pendingExport != null) {
                    pendingExport?.fail()
                    pendingExport = null
                }
            }
            d
        }
        return if (current != null) {
            runExportCatching("shutdown") { doShutdown(current) }
                ?: CompletableResultCode().apply { fail() }
        } else {
            CompletableResultCode.ofSuccess()
        }
    }

    /**
     * Invokes [doExport] with [exporter] and [data]. Returns a failed code on throw.
     */
    private fun safeExport(exporter: D, data: Collection<T>): CompletableResultCode {
        val result = runExportCatching("export") {
            doExport(exporter, data)
        }
        return result ?: CompletableResultCode().apply { fail() }
    }

    /**
     * Runs [block], logs at error level if it throws, and returns null in that case.
     */
    private inline fun runExportCatching(
        action: String,
        block: () -> CompletableResultCode,
    ): CompletableResultCode? {
        return try {
            block()
        } catch (t: Throwable) {
            Log.e(TAG, "$signalName: delegate $action threw: ${t.message}", t)
            null
        }
    }

    /** Completes this code with the outcome of [other] once [other] completes. */
    private fun CompletableResultCode.completeWith(other: CompletableResultCode) {
        // This is asynchronous: the receiver stays incomplete until [other] completes.
        other.whenComplete {
            if (other.isSuccess) succeed() else fail()
        }
    }

    companion object {
        private const val TAG = "OtelDelegatingExporter"
    }
}
