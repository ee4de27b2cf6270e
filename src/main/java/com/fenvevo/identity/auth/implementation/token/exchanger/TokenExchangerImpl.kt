/*
 * Performs an OAuth token exchange against the current session. It reads the stored AuthState and
 * reuses the configuration and client id of its last token request. The current valid token is
 * sent as the actor token, next to the caller's subject token. The request goes through AppAuth's
 * AuthorizationService and is awaited with suspendCoroutine and TokenExchangeResponseCallback. On
 * success, a new AuthState built from the previous authorization response and the new token
 * response is persisted. Each failure is logged and returned as Result.Failure rather than thrown.
 */
package com.fenvevo.identity.auth.implementation.token.exchanger

import com.fenvevo.android.logging.Log
import com.fenvevo.identity.auth.api.sso.model.response.error.TokenError
import com.fenvevo.identity.auth.api.sso.model.response.error.TokenExchangeError
import com.fenvevo.identity.auth.api.token.exchanger.TokenExchanger
import com.fenvevo.identity.auth.implementation.helper.AuthErrorHelper
import com.fenvevo.identity.auth.implementation.sso.data.AuthRepository
import com.fenvevo.identity.auth.implementation.token.AppAuthTokenProvider
import kotlin.coroutines.suspendCoroutine
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationService
import net.openid.appauth.TokenRequest

internal class TokenExchangerImpl(
    private val authRepository: AuthRepository,
    private val authorizationService: AuthorizationService,
    private val tokenProvider: AppAuthTokenProvider,
    private val authErrorHelper: AuthErrorHelper,
) : TokenExchanger {
    @Suppress("TooGenericExceptionCaught")
    override suspend fun invoke(subjectTokenType: String, subjectToken: String): TokenExchanger.Result {
        Log.d("TokenExchangerImpl", "Start exchanging token with subject_token_type: $subjectTokenType")

        val authState = authRepository.getLatestAuthState()
        // Without a previous token response there is no session to exchange from, so
        // NoActiveSession is returned before any network call.
        val previousTokenRequest = authState.lastTokenResponse?.request ?: run {
            val msg = "No latest token request found in AuthState!"
            Log.e(TOKEN_EXCHANGER_TAG, msg)
            return TokenExchanger.Result.Failure(msg, TokenExchangeError.NoActiveSession)
        }
        // Kept so the new AuthState can carry it forward after a successful exchange.
        val lastAuthorizationResponse = authState.lastAuthorizationResponse ?: run {
            val msg = "No last authorization response found in AuthState!"
            Log.e(TOKEN_EXCHANGER_TAG, msg)
            return TokenExchanger.Result.Failure(msg, TokenExchangeError.NoActiveSession)
        }
        // An UnrecoverableError from the token provider is reported as NoActiveSession; any other
        // throwable becomes the failure's error unchanged.
        val actorToken = runCatching { tokenProvider.getValidToken() }
            .getOrElse {
                val error = if (it is TokenError.UnrecoverableError) TokenExchangeError.NoActiveSession else it
                val msg = "Failed to obtain actor token for token exchange: $it"
                Log.e(TOKEN_EXCHANGER_TAG, msg)
                return TokenExchanger.Result.Failure(msg, error)
            }

        // The scope supplies configuration and clientId from the previous request. The grant type
        // and actor token type are the OAuth 2.0 Token Exchange URNs.
        val tokenExchangeRequest = with(previousTokenRequest) {
            TokenRequest.Builder(configuration, clientId)
                .setGrantType("urn:ietf:params:oauth:grant-type:token-exchange")
                .setAdditionalParameters(
                    mapOf(
                        "subject_token_type" to subjectTokenType,
                        "subject_token" to subjectToken,
                        "actor_token_type" to "urn:ietf:params:oauth:token-type:access_token",
                        "actor_token" to actorToken,
                    ),
                )
                .build()
        }

        // The callback resumes the coroutine, and any exception ends in onFailure, mapped by
        // getTokenErrorFromException. On success, the new AuthState carries no authorization
        // exception (null third argument) and replaces the stored state.
        return runCatching {
            suspendCoroutine { cont ->
                authorizationService.performTokenRequest(
                    tokenExchangeRequest,
                    TokenExchangeResponseCallback(cont),
                )
            }
        }.fold(
            onSuccess = { tokenResponse ->
                Log.d(TOKEN_EXCHANGER_TAG, "Token exchange succeeded")
                val newState = AuthState(lastAuthorizationResponse, tokenResponse, null)
                authRepository.persistAuthState(newState)
                TokenExchanger.Result.Success
            },
            onFailure = { throwable ->
                val msg = "Token exchange failed: $throwable"
                Log.e(TOKEN_EXCHANGER_TAG, msg)
                val error = authErrorHelper.getTokenErrorFromException(throwable)
                TokenExchanger.Result.Failure(msg, error)
            },
        )
    }

    private companion object {
        private const val TOKEN_EXCHANGER_TAG = "TokenExchangerImpl"
    }
}
