// Stand-in for the card-payment SDK's observability provider: where errors are reported.
package com.fenvevo.observabilitylib

interface ObservabilityProvider {
    fun logError(message: String, throwable: Throwable, attributes: Map<String, String>)
}
