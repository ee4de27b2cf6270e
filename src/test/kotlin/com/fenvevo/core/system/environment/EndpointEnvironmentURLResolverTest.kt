/*
 * Calls EndpointEnvironmentURLResolver's static lookups directly. Known environment names map to
 * fixed URLs per URL type, and matching ignores letter case: production, Theta and STAGING all
 * resolve. The String and EnvironmentType overloads return the same result. An environment name,
 * URL type or setting key outside the known set throws IllegalArgumentException.
 */
package com.fenvevo.core.system.environment

import com.fenvevo.core.system.environment.EndpointEnvironmentURLResolver.SETTING_GRPC_CONNECTION_SECURE
import com.fenvevo.core.system.environment.EndpointEnvironmentURLResolver.URL_TYPE_API
import com.fenvevo.core.system.environment.EndpointEnvironmentURLResolver.URL_TYPE_CARD
import com.fenvevo.core.system.environment.EndpointEnvironmentURLResolver.URL_TYPE_OTEL_COLLECTOR
import com.fenvevo.core.system.environment.EndpointEnvironmentURLResolver.getSetting
import com.fenvevo.core.system.environment.EndpointEnvironmentURLResolver.getTapOnPhoneUrl
import com.fenvevo.core.system.environment.EndpointEnvironmentURLResolver.getUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EndpointEnvironmentURLResolverTest {
    @Test
    fun urlsPerEnvironmentAndSetting() {
        assertEquals("https://triangle-ng.primary.example/", getUrl("production", URL_TYPE_API))
        assertEquals("https://triangle-ng-theta.preview.example/", getUrl("Theta", URL_TYPE_API))
        // The String overload and the EnvironmentType overload must agree on the card URL.
        assertEquals(getUrl("staging", URL_TYPE_CARD), getUrl(EnvironmentType.STAGING, URL_TYPE_CARD))
        // The card entry is a bare host with no scheme or trailing slash, unlike the API URLs.
        assertEquals("card-mobile-edge-stage.preview.example", getUrl("STAGING", URL_TYPE_CARD))
        assertEquals("https://6f74656c.primary.example", getUrl("production", URL_TYPE_OTEL_COLLECTOR))
        assertEquals("https://hardware-mobile-edge-theta.preview.example/", getTapOnPhoneUrl("theta"))
        // gRPC connections are marked secure in production.
        assertTrue(getSetting("production", SETTING_GRPC_CONNECTION_SECURE))
    }

    @Test
    fun unknownEnvironmentKeyOrSettingIsRefused() {
        assertThrows(IllegalArgumentException::class.java) { getUrl("dev", URL_TYPE_API) }
        // Names are not trimmed, so a leading space makes a known environment unknown.
        assertThrows(IllegalArgumentException::class.java) { getUrl(" production", URL_TYPE_API) }
        // A type string outside the defined constants, here "API", is refused even for a valid
        // environment.
        assertThrows(IllegalArgumentException::class.java) { getUrl("production", "API") }
        assertThrows(IllegalArgumentException::class.java) { getSetting("theta", "unknown") }
    }
}
