// Stand-in for the card-payment SDK's check whether AppAuth is on the class path.
package com.fenvevo.identity.auth.implementation.di

internal fun isAppAuthOnClasspath(): Boolean =
    runCatching { Class.forName("net.openid.appauth.RedirectUriReceiverActivity") }.isSuccess
