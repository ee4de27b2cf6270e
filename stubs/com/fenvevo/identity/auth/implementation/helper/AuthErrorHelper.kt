// Stand-in for the card-payment SDK's auth error mapping: AppAuth failures to the SDK's errors.
package com.fenvevo.identity.auth.implementation.helper

import net.openid.appauth.AuthorizationException

interface AuthErrorHelper {
    fun getLoginFlowErrorFromException(exception: AuthorizationException?): Throwable

    fun getTokenErrorFromException(throwable: Throwable): Throwable
}
