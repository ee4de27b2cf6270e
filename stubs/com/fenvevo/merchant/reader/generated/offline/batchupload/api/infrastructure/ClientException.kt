// Stand-in for the card-payment SDK's generated API client error: a 4xx answer with its response.
package com.fenvevo.merchant.reader.generated.offline.batchupload.api.infrastructure

open class ClientException(
    message: String? = null,
    val statusCode: Int = -1,
    val response: Any? = null,
) : RuntimeException(message)
