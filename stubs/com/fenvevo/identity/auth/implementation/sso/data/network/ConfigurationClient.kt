// Stand-in for the card-payment SDK's discovery-configuration client: what its callback reads.
package com.fenvevo.identity.auth.implementation.sso.data.network

import com.fenvevo.identity.auth.implementation.helper.AuthErrorHelper
import com.fenvevo.observabilitylib.ObservabilityProvider

internal class ConfigurationClient(
    val authErrorHelper: AuthErrorHelper,
    val logger: ObservabilityProvider,
)
