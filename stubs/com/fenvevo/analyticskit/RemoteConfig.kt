// Stand-in for the card-payment SDK's remote config: a cached number per identifier, if any.
package com.fenvevo.analyticskit

interface RemoteConfig {
    fun cachedLongForIdentifier(identifier: String): Long?
}
