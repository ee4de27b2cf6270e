// Stand-in for the card-payment SDK's offline session repository: the session's length and the clock.
package com.fenvevo.merchant.reader.offline.session.data

internal class OfflineSessionRepositoryImpl(
    val transactionSessionDuration: Long,
    val timestampProvider: TimestampProvider,
)

interface TimestampProvider {
    val currentTimeMillis: Long
}
