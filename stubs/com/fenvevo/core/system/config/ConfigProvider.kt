// Stand-in for the card-payment SDK's app configuration: which kind of app and device this is.
package com.fenvevo.core.system.config

interface ConfigProvider {
    fun isRegisterApp(): Boolean

    fun isTablet(): Boolean

    fun isTerminalApp(): Boolean
}
