// Stand-in for the card-payment SDK's store of the AppAuth state.
package com.fenvevo.identity.auth.implementation.sso.data

import net.openid.appauth.AuthState

interface AuthRepository {
    fun getLatestAuthState(): AuthState

    fun persistAuthState(authState: AuthState)
}
