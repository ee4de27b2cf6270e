/*
 * Builds language-country locale strings from the business country, or the device country when
 * there is none, and the device language, checked against a fixed table of languages per country.
 * getLanguage falls back to the country's first listed language. getSumupLocal instead switches to
 * a country that lists the device language, or returns "Intl". Each call re-reads
 * userDetailsProvider and LocaleUtils, and nothing is cached.
 */
package com.fenvevo.base.common.util

import com.fenvevo.core.datetime.utils.LocaleUtils
import com.fenvevo.core.tmp.bridge.user.UserDetailsProvider
import java.util.Locale
import javax.inject.Inject

class LocaleHelper @Inject constructor(val userDetailsProvider: UserDetailsProvider) {

    private val englishLocale = Locale("en")

    /**
     * The first language in each list is the fallback, so "CH" falls back to "fr". A country
     * missing from the table, such as "JP", keeps the device language in getLanguage and gives
     * "Intl" in getSumupLocal.
     */
    private var availableLanguagesForCountries = hashMapOf(
        "AU" to listOf("en"),
        "AT" to listOf("de"),
        "BE" to listOf("nl", "fr"),
        "BR" to listOf("pt"),
        "BG" to listOf("bg"),
        "CA" to listOf("en", "fr"),
        "CH" to listOf("fr", "de", "it"), // Switzerland has 3 languages
        "CL" to listOf("es"),
        "CO" to listOf("es"),
        "CY" to listOf("el"),
        "CZ" to listOf("cs"),
        "DE" to listOf("de"),
        "DK" to listOf("da"),
        "EE" to listOf("et"),
        "ES" to listOf("es"),
        "FI" to listOf("fi"),
        "FR" to listOf("fr"),
        "GB" to listOf("en"),
        "GR" to listOf("el"),
        "HR" to listOf("hr"),
        "HU" to listOf("hu"),
        "IE" to listOf("en"),
        "IT" to listOf("it"),
        "LT" to listOf("lt"),
        "LU" to listOf("fr", "de"),
        "LV" to listOf("lv"),
        "MT" to listOf("en"),
        "MX" to listOf("es", "en"),
        "NL" to listOf("nl"),
        "NO" to listOf("no", "nb"),
        "PE" to listOf("es"),
        "PL" to listOf("pl"),
        "PT" to listOf("pt"), // Portugal
        "RO" to listOf("ro"),
        "SK" to listOf("sk"),
        "SI" to listOf("sl"),
        "SE" to listOf("sv"),
        "US" to listOf("en", "es")
    )

    /**
     * Device language "de" with business country "FR" gives "fr-FR", and the lowercase variant
     * below gives "fr-fr".
     */
    fun getLocale() = getLanguage() + "-" + getCountry()

    fun getLocaleLowerCase() = getLocale().lowercase(Locale.ROOT)

    fun getCountry(): String {
        val businessCountryCode = userDetailsProvider.getBusinessCountryCode()
        // The business country wins even when it is not in the table, and the device country is
        // used only when the provider returns null.
        if (businessCountryCode != null) {
            return businessCountryCode
        }
        return LocaleUtils.getLocaleCountryCode()
    }

    fun getCountryNameInEnglish() = Locale("", getCountry()).getDisplayCountry(englishLocale)

    fun getLanguage(): String {
        val deviceLanguage = LocaleUtils.getLocaleLanguageCode()
        val availableLanguages = availableLanguagesForCountries.get(getCountry())
        // A listed device language is kept, so "en" in "CA" gives "en-CA".
        if (availableLanguages != null && !availableLanguages.contains(deviceLanguage)) {
            // return first available language for country
            return availableLanguages[0] ?: deviceLanguage
        }
        return deviceLanguage
    }

    fun getLanguageNameInEnglish() = Locale(getLanguage()).getDisplayLanguage(englishLocale)

    fun getSumupLocal(): String {
        var country: String? = getCountry()
        val language = LocaleUtils.getLocaleLanguageCode()
        val availableLanguages = availableLanguagesForCountries.get(country)
        // The replacement country is the first map entry listing the language, in HashMap
        // iteration order rather than the written order. When no entry lists the language, for
        // example "ja", country becomes null and the result is "Intl".
        if (availableLanguages != null && availableLanguages.isNotEmpty() && !availableLanguages.contains(language)) {
            // find first country that "speaks" users language
            country = availableLanguagesForCountries
                .filter { it.value.contains(language) }
                .keys.firstOrNull()
        }
        // use specific locale if we have it in our list of available locales,
        // in other case just use "Intl"
        return if (language != null && country != null && availableLanguagesForCountries.containsKey(country)) {
            "$language-$country"
        } else {
            "Intl"
        }
    }

    /*
    * Returns modified locale in format "en-US".
    * Locale has country code in uppercase and language code is lowercase.
    */
    fun getSumupMarketLocale(): String {
        val country = getCountry()
        val language = LocaleUtils.getLocaleLanguageCode()
        // No table check is made here, so device language "de" with country "FR" gives "de-FR".
        return "$language-$country"
    }
}
