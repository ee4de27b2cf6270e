// Stand-in for the card-payment SDK's generated batch-upload request and response models; the
// fragments only pass them on, so they carry nothing here.
package com.fenvevo.merchant.reader.generated.offline.batchupload.model

class OfflineBatchUploadRequestApiModel

class OfflineBatchUploadResponseApiModel
