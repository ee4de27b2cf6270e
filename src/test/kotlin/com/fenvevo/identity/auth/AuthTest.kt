/*
 * Exercises the auth module against in-memory fakes. An AuthRepository keeps one AuthState in a
 * field, and an AuthorizationService subclass records each TokenRequest and answers it at once
 * from a lambda. An AppAuthTokenProvider returns or throws from a lambda, and an AuthErrorHelper
 * maps every error to one shared exception, so tests can assert identity. TokenExchangerImpl is
 * checked for the request it sends, the state it persists and its results.
 * FetchConfigurationCallback is checked for how it resumes a coroutine, and RedirectActivityToggle
 * for which redirect component ends up enabled.
 */
package com.fenvevo.identity.auth

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED
import android.net.Uri
import com.fenvevo.identity.auth.api.sso.model.response.error.TokenError
import com.fenvevo.identity.auth.api.sso.model.response.error.TokenExchangeError
import com.fenvevo.identity.auth.api.token.exchanger.TokenExchanger
import com.fenvevo.identity.auth.implementation.helper.AuthErrorHelper
import com.fenvevo.identity.auth.implementation.redirect.RedirectActivityToggle
import com.fenvevo.identity.auth.implementation.sso.data.AuthRepository
import com.fenvevo.identity.auth.implementation.sso.data.network.ConfigurationClient
import com.fenvevo.identity.auth.implementation.sso.data.network.FetchConfigurationCallback
import com.fenvevo.identity.auth.implementation.token.AppAuthTokenProvider
import com.fenvevo.identity.auth.implementation.token.exchanger.TokenExchangerImpl
import com.fenvevo.observabilitylib.ObservabilityProvider
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthTest {
    /**
     * The Robolectric application, passed to AuthorizationService and used for package-manager
     * lookups.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * These endpoints are never contacted, because Service replaces performTokenRequest.
     */
    private val configuration = AuthorizationServiceConfiguration(Uri.parse("https://auth.test/authorize"), Uri.parse("https://auth.test/token"))
    /**
     * One instance for every mapped error, so assertSame proves the helper's result is passed
     * through untouched.
     */
    private val mapped = IllegalStateException("mapped")
    private val errorHelper = object : AuthErrorHelper {
        override fun getLoginFlowErrorFromException(exception: AuthorizationException?) = mapped
        override fun getTokenErrorFromException(throwable: Throwable) = mapped
    }

    /**
     * A session whose authorization response holds code "code" and whose token response holds
     * access token "old". The null third argument means no authorization error.
     */
    private fun signedIn(): AuthState {
        val request = AuthorizationRequest.Builder(configuration, "client", ResponseTypeValues.CODE, Uri.parse("app://redirect")).build()
        val response = AuthorizationResponse.Builder(request).setAuthorizationCode("code").build()
        return AuthState(response, TokenResponse.Builder(response.createTokenExchangeRequest()).setAccessToken("old").build(), null)
    }

    /**
     * persistAuthState replaces the field, so a test reads back exactly what the exchanger stored.
     */
    private inner class Repository(var state: AuthState) : AuthRepository {
        override fun getLatestAuthState() = state
        override fun persistAuthState(authState: AuthState) { state = authState }
    }

    /**
     * Calls the callback before returning, so the exchange completes inside runBlocking without
     * waiting on any other thread.
     */
    private inner class Service(val answer: (TokenRequest) -> Pair<TokenResponse?, AuthorizationException?>) : AuthorizationService(context) {
        val requests = mutableListOf<TokenRequest>()
        override fun performTokenRequest(request: TokenRequest, callback: TokenResponseCallback) {
            requests += request
            answer(request).let { (response, error) -> callback.onTokenRequestCompleted(response, error) }
        }
    }

    /**
     * The lambda may throw to stand for an actor token that cannot be obtained.
     */
    private fun tokens(actor: () -> String) = object : AppAuthTokenProvider {
        override suspend fun getValidToken() = actor()
    }

    @Test
    fun tokenExchangerMapsAppAuthResults() {
        val repository = Repository(signedIn())
        val service = Service { TokenResponse.Builder(it).setAccessToken("new").build() to null }
        val result = runBlocking { TokenExchangerImpl(repository, service, tokens { "actor" }, errorHelper).invoke("type", "subject") }
        assertSame(TokenExchanger.Result.Success, result)
        // The new access token is persisted while the original authorization response, with its
        // code, is kept.
        assertEquals("new", repository.state.accessToken)
        assertEquals("code", repository.state.lastAuthorizationResponse?.authorizationCode)
        val sent = service.requests.single()
        assertEquals("urn:ietf:params:oauth:grant-type:token-exchange", sent.grantType)
        // actor_token_type is dropped before comparing, so only the other three parameters are
        // pinned.
        assertEquals(mapOf("subject_token_type" to "type", "subject_token" to "subject", "actor_token" to "actor"), sent.additionalParameters - "actor_token_type")

        // An INVALID_GRANT failure must come back as a Failure carrying the helper's mapped
        // exception.
        val refused = Service { null to AuthorizationException.TokenRequestErrors.INVALID_GRANT }
        val failure = runBlocking { TokenExchangerImpl(Repository(signedIn()), refused, tokens { "actor" }, errorHelper).invoke("type", "subject") }
        assertSame(mapped, (failure as TokenExchanger.Result.Failure).error)
    }

    @Test
    fun tokenExchangerWithoutASessionFails() {
        // This service throws if ever called; the count check at the end confirms it never is.
        val service = Service { error("not called") }
        // Two ways to lack a session are tested: an AuthState that never authorized, and a
        // signed-in state whose actor token provider throws UnrecoverableError. Both must end in
        // NoActiveSession.
        for ((state, actor) in listOf(
            AuthState() to { "actor" },
            signedIn() to { throw TokenError.UnrecoverableError() },
        )) {
            val result = runBlocking { TokenExchangerImpl(Repository(state), service, tokens(actor), errorHelper).invoke("type", "subject") }
            assertSame(TokenExchangeError.NoActiveSession, (result as TokenExchanger.Result.Failure).error)
        }
        assertEquals(0, service.requests.size)
    }

    @Test
    fun fetchConfigurationCallbackResumesWithTheConfigurationOrTheMappedError() {
        val logged = mutableListOf<Pair<String, Map<String, String>>>()
        val logger = object : ObservabilityProvider {
            override fun logError(message: String, throwable: Throwable, attributes: Map<String, String>) {
                logged += message to attributes
            }
        }
        val client = ConfigurationClient(errorHelper, logger)
        // suspendCoroutine hands its continuation to the callback, which resumes it before
        // returning. runCatching turns a resume with an exception into a failed Result.
        fun fetch(config: AuthorizationServiceConfiguration?, error: AuthorizationException?) = runCatching {
            runBlocking {
                suspendCoroutine { FetchConfigurationCallback(it, client).onFetchConfigurationCompleted(config, error) }
            }
        }
        assertSame(configuration, fetch(configuration, null).getOrThrow())
        assertEquals("mapped", fetch(null, AuthorizationException.GeneralErrors.NETWORK_ERROR).exceptionOrNull()?.message)
        // With neither a configuration nor an error, the call still fails with the mapped
        // exception.
        assertEquals("mapped", fetch(null, null).exceptionOrNull()?.message)
        // Logs come in call order, one per failure, and the successful fetch logs nothing.
        assertEquals(
            listOf("Network error" to mapOf("auth_type" to "app_auth"), "Get Discovery Config failed" to mapOf("auth_type" to "app_auth")),
            logged,
        )
    }

    @Test
    fun redirectActivityToggleEnablesOneOfTheTwoComponents() {
        val oauth = ComponentName(context, "com.fenvevo.identity.auth.oauth2.OAuthRedirectActivity")
        val appAuth = ComponentName(context, "net.openid.appauth.RedirectUriReceiverActivity")
        val toggle = RedirectActivityToggle()
        // Both values are applied in turn on the same context, showing the toggle also reverses an
        // earlier call. true enables the OAuth2 redirect and disables AppAuth's receiver, and
        // false does the opposite.
        for (useOAuth2 in listOf(true, false)) {
            toggle.apply(context, useOAuth2)
            val states = listOf(oauth, appAuth).map { context.packageManager.getComponentEnabledSetting(it) }
            val expected = listOf(COMPONENT_ENABLED_STATE_ENABLED, COMPONENT_ENABLED_STATE_DISABLED)
            assertEquals(if (useOAuth2) expected else expected.reversed(), states)
        }
    }
}
