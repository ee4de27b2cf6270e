// Stand-in for the card-payment SDK's offline preferences: the batch upload's idempotency id.
package com.fenvevo.merchant.reader.offline

interface OfflinePreferencesManager {
    fun getOrCreateOfflineBatchXFongId(): String
}
