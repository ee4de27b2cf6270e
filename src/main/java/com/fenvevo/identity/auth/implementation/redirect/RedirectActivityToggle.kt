/*
 * Keeps exactly one redirect handler enabled in the app's own package, chosen by whether OAuth2 is
 * in use. The OAuth2 redirect activity is enabled when useOAuth2 is true, and the AppAuth receiver
 * gets the opposite state, but only when isAppAuthOnClasspath() reports true. apply remembers the
 * last flag it applied, so repeated calls with the same value return without touching
 * PackageManager.
 */
package com.fenvevo.identity.auth.implementation.redirect

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import com.fenvevo.identity.auth.implementation.di.isAppAuthOnClasspath

internal class RedirectActivityToggle {
    /**
     * Null until the first apply, so the first call always writes component states whichever flag
     * it gets.
     */
    @Volatile private var lastAppliedUseOAuth2: Boolean? = null

    fun apply(
        context: Context,
        useOAuth2: Boolean,
    ) {
        if (lastAppliedUseOAuth2 == useOAuth2) return
        synchronized(this) {
            // Re-read under the lock so that two threads racing with the same flag write the
            // states only once.
            if (lastAppliedUseOAuth2 == useOAuth2) return
            setComponentEnabled(context, oauthComponent(context), enabled = useOAuth2)
            if (isAppAuthOnClasspath()) {
                setComponentEnabled(context, appAuthComponent(context), enabled = !useOAuth2)
            }
            // Set only after both writes, so if setComponentEnabledSetting throws, the next call
            // retries.
            lastAppliedUseOAuth2 = useOAuth2
        }
    }

    private fun oauthComponent(context: Context): ComponentName =
        ComponentName(context.packageName, OAUTH2_REDIRECT_ACTIVITY)

    private fun appAuthComponent(context: Context): ComponentName =
        ComponentName(context.packageName, APP_AUTH_REDIRECT_RECEIVER)

    private fun setComponentEnabled(context: Context, component: ComponentName, enabled: Boolean) {
        val newState = if (enabled) {
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        } else {
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        }
        // DONT_KILL_APP keeps the running process alive while the component state changes.
        context.packageManager.setComponentEnabledSetting(
            component,
            newState,
            PackageManager.DONT_KILL_APP,
        )
    }

    private companion object {
        @Suppress("MaxLineLength")
        const val APP_AUTH_REDIRECT_RECEIVER = "net.openid.appauth.RedirectUriReceiverActivity"

        const val OAUTH2_REDIRECT_ACTIVITY = "com.fenvevo.identity.auth.oauth2.OAuthRedirectActivity"
    }
}
