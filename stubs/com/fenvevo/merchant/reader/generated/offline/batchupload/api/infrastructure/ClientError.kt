// Stand-in for the card-payment SDK's generated API client: a client-error response and its body.
package com.fenvevo.merchant.reader.generated.offline.batchupload.api.infrastructure

class ClientError<T>(val body: Any? = null)
