// Stand-in for the card-payment SDK's locale helper: the device locale's country and language.
package com.fenvevo.core.datetime.utils

import java.util.Locale

object LocaleUtils {
    fun getLocaleCountryCode(): String = Locale.getDefault().country

    fun getLocaleLanguageCode(): String = Locale.getDefault().language
}
