// Stand-in for the card-payment SDK's token exchange errors: the one the fragments report.
package com.fenvevo.identity.auth.api.sso.model.response.error

sealed class TokenExchangeError : Exception() {
    object NoActiveSession : TokenExchangeError()
}
