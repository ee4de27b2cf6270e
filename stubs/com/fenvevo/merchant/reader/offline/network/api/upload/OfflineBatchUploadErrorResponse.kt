// Stand-in for the card-payment SDK's body of a rejected batch upload: the part the fragments read.
package com.fenvevo.merchant.reader.offline.network.api.upload

import kotlinx.serialization.Serializable

@Serializable
data class OfflineBatchUploadErrorResponse(val data: Data? = null) {
    @Serializable
    data class Data(val offlinePayment: OfflinePayment? = null)

    @Serializable
    data class OfflinePayment(val value: String? = null)
}
