/*
 * Emits one tick right away, then a second tick once the session duration measured from the start
 * time has passed.
 */
package com.fenvevo.merchant.reader.offline.session.data

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class SessionExpiryTicksCollector(
    private val sessionStartTime: Long,
    private val sessionRepository: OfflineSessionRepositoryImpl
) {

    suspend fun invoke(collector: FlowCollector<Unit>) {
        collector.emit(Unit)

        // A start time of zero gets only the first tick.
        if (sessionStartTime == 0L) {
            return
        }

        val sessionEndTime = sessionStartTime + sessionRepository.transactionSessionDuration
        var hasElapsed = false

        while (sessionRepository.timestampProvider.currentTimeMillis <= sessionEndTime) {
            // The extra millisecond puts the wake-up just past the end. For example, start 1000,
            // duration 500 and now 1200 give a delay of 301, a wake-up at 1501, and an end to the
            // loop.
            val millisUntilEnd = sessionEndTime - sessionRepository.timestampProvider.currentTimeMillis + 1
            delay(millisUntilEnd.toDuration(DurationUnit.MILLISECONDS))

            hasElapsed = true
        }

        // If the session had already ended at the first check, no second tick is emitted.
        if (hasElapsed) {
            collector.emit(Unit)
        }
    }
}
