/*
 * Formats cent amounts as Czech-style money strings, using a non-breaking-space thousands
 * separator, a decimal comma and a trailing currency symbol or code. Each formatter builds a new
 * DecimalFormat from these separators, so no formatter object is shared between calls.
 */
package com.example.mojepokladna.model

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

const val CURRENCY_CZK = "CZK"

private fun currencyDecimalSymbols(): DecimalFormatSymbols =
    DecimalFormatSymbols(Locale.forLanguageTag("cs-CZ")).apply {
        groupingSeparator = '\u00A0'
        decimalSeparator = ','
    }

fun defaultCurrencySymbol(currencyCode: String): String = when (currencyCode.uppercase(Locale.ROOT)) {
    "CZK" -> "Kč"
    "EUR" -> "€"
    "USD" -> "$"
    "PLN" -> "zł"
    "GBP" -> "£"
    "CHF" -> "CHF"
    else -> currencyCode.uppercase(Locale.ROOT)
}

fun formatMoney(
    amountInCents: Long,
    currencyCode: String = CURRENCY_CZK,
    symbolOverride: String? = null
): String {
    // Scale 2 reads the Long as cents, so 123456 becomes 1234.56 and prints as 1 234,56.
    val amount = BigDecimal.valueOf(amountInCents, 2)
    val formatter = DecimalFormat("#,##0.00", currencyDecimalSymbols())
    // A blank override falls back to the default symbol for the code.
    val suffix = symbolOverride?.takeIf { it.isNotBlank() } ?: defaultCurrencySymbol(currencyCode)
    return formatter.format(amount) + " " + suffix
}

fun formatSignedMoney(
    amountInCents: Long,
    currencyCode: String = CURRENCY_CZK,
    symbolOverride: String? = null
): String {
    // Only positive amounts get a plus sign, while zero stays unsigned.
    return if (amountInCents > 0L) "+${formatMoney(amountInCents, currencyCode, symbolOverride)}" else formatMoney(
        amountInCents,
        currencyCode,
        symbolOverride
    )
}

fun formatReceiptCurrencyAmount(amountInCents: Long, currencyCode: String): String {
    val normalized = currencyCode.uppercase(Locale.ROOT)
    if (normalized == CURRENCY_CZK) return toKc(amountInCents)
    return DecimalFormat("#,##0.00", currencyDecimalSymbols())
        .format(BigDecimal.valueOf(amountInCents, 2)) + " $normalized"
}

fun formatExchangeRateKc(rate: Double): String {
    // A NaN or infinite rate prints as 0,00 Kč, and 24.125 rounds half-up to 24,13.
    val amount = BigDecimal.valueOf(rate.takeIf { it.isFinite() } ?: 0.0).setScale(2, RoundingMode.HALF_UP)
    return DecimalFormat("#,##0.00", currencyDecimalSymbols()).format(amount) + " Kč"
}

/**
 * Letters are uppercased first, then every character that is not A–Z is dropped, so " usd1 "
 * becomes USD.
 */
fun sanitizeCurrencyCode(raw: String): String = raw.trim().uppercase(Locale.ROOT)
    .filter { it in 'A'..'Z' }
    .take(3)
