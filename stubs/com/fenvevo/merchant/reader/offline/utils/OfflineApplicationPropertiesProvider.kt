// Stand-in for the card-payment SDK's application properties: the host app's package name.
package com.fenvevo.merchant.reader.offline.utils

interface OfflineApplicationPropertiesProvider {
    val packageName: String
}
