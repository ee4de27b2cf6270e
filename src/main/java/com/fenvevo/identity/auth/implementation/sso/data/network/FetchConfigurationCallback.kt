/*
 * Bridges AppAuth's discovery-configuration callback to a suspended coroutine. A non-null
 * configuration resumes the continuation with it; otherwise the continuation resumes with an error
 * built by the client's authErrorHelper, and the failure is logged. Each instance wraps one
 * continuation, so it must receive only one callback, because resuming twice throws.
 */
package com.fenvevo.identity.auth.implementation.sso.data.network

import com.fenvevo.identity.auth.implementation.observability.logException
import com.fenvevo.observabilitylib.ObservabilityProvider
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationServiceConfiguration

internal class FetchConfigurationCallback(
    private val continuation: Continuation<AuthorizationServiceConfiguration>,
    private val configurationClient: ConfigurationClient,
) : AuthorizationServiceConfiguration.RetrieveConfigurationCallback {
    override fun onFetchConfigurationCompleted(
        serviceConfiguration: AuthorizationServiceConfiguration?,
        authorizationException: AuthorizationException?,
    ) {
        if (serviceConfiguration != null) {
            continuation.resume(serviceConfiguration)
        } else {
            // The exception may be null here, and it is passed to the helper as is.
            val error = configurationClient.authErrorHelper.getLoginFlowErrorFromException(authorizationException)

            continuation.resumeWithException(error)
            val logger: ObservabilityProvider = configurationClient.logger
            // Without an AppAuth exception, a fixed message and a synthetic Exception are logged
            // instead.
            logger.logException(
                authorizationException?.message ?: "Get Discovery Config failed",
                authorizationException ?: Exception("Get Discovery Config failed for unknown reason"),
                additionalData = mapOf("auth_type" to "app_auth"),
            )
        }
    }
}
