// Stand-in for the card-payment SDK's environment type: the three environments the URL resolver maps.
package com.fenvevo.core.system.environment

enum class EnvironmentType {
    PRODUCTION,
    STAGING,
    THETA,
}
