// Stand-in for the card-payment SDK's mapper of stored offline transactions to an upload request.
package com.fenvevo.contract.offline.network

import com.fenvevo.merchant.reader.generated.offline.batchupload.model.OfflineBatchUploadRequestApiModel

interface OfflineTransactionUploadRequestMapper {
    suspend fun map(): OfflineBatchUploadRequestApiModel
}
