// Stand-in for the card-payment SDK's provider of a valid access token.
package com.fenvevo.identity.auth.implementation.token

interface AppAuthTokenProvider {
    suspend fun getValidToken(): String
}
