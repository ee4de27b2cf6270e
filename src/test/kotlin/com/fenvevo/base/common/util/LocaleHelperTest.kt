/*
 * Checks how LocaleHelper builds country, language and locale strings from the business country of
 * a UserDetailsProvider, falling back to the JVM default locale when that country is null. Tests
 * set Locale.setDefault themselves. restoreLocale then puts back the default captured when the
 * instance was made, so later tests keep their locale.
 */
package com.fenvevo.base.common.util

import android.app.Application
import com.fenvevo.core.tmp.bridge.user.UserDetailsProvider
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocaleHelperTest {
    private val deviceLocale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(deviceLocale)

    /**
     * A one-method anonymous provider returning the given country, null included.
     */
    private fun helper(businessCountry: String?) = LocaleHelper(object : UserDetailsProvider {
        override fun getBusinessCountryCode() = businessCountry
    })

    @Test
    fun localeCountryAndLanguageFromTheBusinessCountry() {
        Locale.setDefault(Locale("en", "US"))
        val swiss = helper("CH")
        assertEquals("CH", swiss.getCountry())
        assertEquals("fr", swiss.getLanguage()) // "en" is not spoken there: the country's first language
        assertEquals("fr-CH", swiss.getLocale())
        assertEquals("fr-ch", swiss.getLocaleLowerCase())
        assertEquals("en-CH", swiss.getSumupMarketLocale())
        assertEquals("Switzerland", swiss.getCountryNameInEnglish())
        assertEquals("French", swiss.getLanguageNameInEnglish())

        val none = helper(null) // no business country: the device's
        assertEquals("en-US", none.getLocale())
        assertEquals("en-US", none.getSumupLocal())

        // The default changes mid-test, and the next checks run with cs-CZ as the default.
        Locale.setDefault(Locale("cs", "CZ"))
        assertEquals("cs-CZ", helper("SK").getSumupLocal()) // the country swapped for one that speaks "cs"
        assertEquals("Intl", helper("JP").getSumupLocal()) // a country outside the list
    }
}
