// Stand-in for the card-payment SDK's offline upload API, which the upload repository implements.
package com.fenvevo.merchant.reader.offline.network.api.upload

import com.fenvevo.contract.offline.models.OfflineBatchUploadOutcome

interface OfflineTransactionsUploadApi {
    suspend fun uploadOfflineTransactions(): OfflineBatchUploadOutcome
}
