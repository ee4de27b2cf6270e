// Stand-in for the card-payment SDK's generated API client: the JSON setup it decodes bodies with.
package com.fenvevo.merchant.reader.generated.offline.batchupload.api.infrastructure

import kotlinx.serialization.json.Json

object Serializer {
    val kotlinxSerializationJson: Json = Json { ignoreUnknownKeys = true }
}
