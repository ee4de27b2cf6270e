// Stand-in for the card-payment SDK's auth logging helper: hands an exception to the provider.
package com.fenvevo.identity.auth.implementation.observability

import com.fenvevo.observabilitylib.ObservabilityProvider

internal fun ObservabilityProvider.logException(
    message: String,
    throwable: Throwable,
    additionalData: Map<String, String> = emptyMap(),
) = logError(message, throwable, additionalData)
