// Stand-in for the card-payment SDK's token errors: the one the fragments test for.
package com.fenvevo.identity.auth.api.sso.model.response.error

sealed class TokenError(message: String? = null) : Exception(message) {
    class UnrecoverableError(message: String? = null) : TokenError(message)
}
