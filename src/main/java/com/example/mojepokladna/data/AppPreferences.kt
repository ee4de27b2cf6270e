/*
 * Stores whether the user accepted the beta disclaimer in private shared preferences, read and
 * written through a single property.
 */
package com.example.mojepokladna.data

import android.content.Context
import androidx.core.content.edit

class AppPreferences(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Reads false until first set; the setter writes through the edit extension, which applies
     * asynchronously by default.
     */
    var hasAcceptedBetaDisclaimer: Boolean
        get() = prefs.getBoolean(KEY_HAS_ACCEPTED_BETA_DISCLAIMER, false)
        set(value) {
            prefs.edit {
                putBoolean(KEY_HAS_ACCEPTED_BETA_DISCLAIMER, value)
            }
        }

    companion object {
        private const val PREFS_NAME = "app_settings"
        private const val KEY_HAS_ACCEPTED_BETA_DISCLAIMER = "hasAcceptedBetaDisclaimer"
    }
}
