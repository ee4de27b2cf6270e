/*
 * Decides how long the transaction success screen stays up, in milliseconds. The invoke operator
 * reads a cached remote config long and returns it. If that value is missing or zero, it falls
 * back to a hardcoded timeout chosen by app type.
 */
package com.fenvevo.txresult.usecase

import com.fenvevo.analyticskit.RemoteConfig
import com.fenvevo.android.logging.Log
import com.fenvevo.core.system.config.ConfigProvider

import javax.inject.Inject

class GetSuccessScreenTimeoutMillisUseCase @Inject constructor(private val configProvider: ConfigProvider, private val remoteConfig: RemoteConfig) {

    /**
     * The checks run in order, so a register app gets 10000 even if it is also a tablet or
     * terminal app, and only a terminal app gets 60000.
     */
    private fun getHardcodedTimeoutMillis(): Long = when {
        configProvider.isRegisterApp() -> REGISTER_TIMEOUT_MILLIS
        configProvider.isTablet() -> TABLET_TIMEOUT_MILLIS
        configProvider.isTerminalApp() -> TERMINAL_TIMEOUT_MILLIS
        else -> DEFAULT_TIMEOUT_MILLIS
    }

    operator fun invoke(): Long {

        val remoteConfigValue = remoteConfig.cachedLongForIdentifier("transaction_result_screens_v2_timeout_millis")

        return when {
            remoteConfigValue == null -> {
                val default = getHardcodedTimeoutMillis()
                Log.d("Using default success screen timeout millis: $default")
                default
            }

            // A remote value of 0 falls back to the same hardcoded default as a missing one.
            remoteConfigValue == 0L -> {
                val default = getHardcodedTimeoutMillis()
                Log.d("Remote config success screen timeout millis is 0, using default: $default")
                default
            }

            else -> remoteConfigValue
        }
    }

    companion object {
        const val REGISTER_TIMEOUT_MILLIS = 10000L
        const val TABLET_TIMEOUT_MILLIS = 10000L

        const val TERMINAL_TIMEOUT_MILLIS = 60000L
        const val DEFAULT_TIMEOUT_MILLIS = 10000L
    }
}
