// Stand-in for the card-payment SDK's generated batch-upload model of the host app.
package com.fenvevo.merchant.reader.generated.offline.batchupload.model

data class MobileHostAppApiModel(
    val id: String,
    val targetSdkVersion: Int?,
    val version: String?,
    val withGoogleLocationServices: Boolean?,
)
