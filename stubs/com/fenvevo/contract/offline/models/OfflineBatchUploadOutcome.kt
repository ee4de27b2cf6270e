// Stand-in for the card-payment SDK's outcome of an offline batch upload.
package com.fenvevo.contract.offline.models

import com.fenvevo.merchant.reader.generated.offline.batchupload.model.OfflineBatchUploadResponseApiModel

sealed class OfflineBatchUploadOutcome {
    data class Accepted(val response: OfflineBatchUploadResponseApiModel) : OfflineBatchUploadOutcome()

    data class Rejected(val message: String, val eligibility: OfflinePaymentEligibility?) : OfflineBatchUploadOutcome()

    data class Failed(val message: String, val throwable: Throwable) : OfflineBatchUploadOutcome()
}
