// Stand-in for the card-payment SDK's offline remote data source: the batch upload call.
package com.fenvevo.contract.offline.network

import com.fenvevo.merchant.reader.generated.offline.batchupload.model.OfflineBatchUploadRequestApiModel
import com.fenvevo.merchant.reader.generated.offline.batchupload.model.OfflineBatchUploadResponseApiModel

interface OfflineRemoteDataSource {
    suspend fun uploadOfflineTransactionsBatch(
        request: OfflineBatchUploadRequestApiModel,
        xFongId: String,
    ): OfflineBatchUploadResponseApiModel
}
