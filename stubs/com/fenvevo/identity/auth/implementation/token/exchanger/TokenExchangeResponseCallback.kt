// Stand-in for the card-payment SDK's bridge of AppAuth's token callback to a coroutine: resumes
// once, with the response or the error.
package com.fenvevo.identity.auth.implementation.token.exchanger

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationService
import net.openid.appauth.TokenResponse

internal class TokenExchangeResponseCallback(
    private val continuation: Continuation<TokenResponse>,
) : AuthorizationService.TokenResponseCallback {
    override fun onTokenRequestCompleted(response: TokenResponse?, ex: AuthorizationException?) {
        if (response != null) {
            continuation.resume(response)
        } else {
            continuation.resumeWithException(ex ?: IllegalStateException("Token exchange returned no response"))
        }
    }
}
