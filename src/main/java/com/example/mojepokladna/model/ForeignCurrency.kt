/*
 * Describes a foreign currency whose CZK exchange rate is stored as whole CZK cents per one unit,
 * and supplies three built-in defaults, all disabled.
 */
package com.example.mojepokladna.model

data class ForeignCurrency(
    val code: String,
    val name: String,
    val symbol: String,
    val exchangeRateToCzkInCents: Long,
    val isEnabled: Boolean = false
) {
    /**
     * Gives the rate in CZK per unit, so 2500 becomes 25.0.
     */
    val exchangeRateDouble: Double
        get() = exchangeRateToCzkInCents / 100.0

    /**
     * The check is case-sensitive, so "eur" does not count as built-in.
     */
    fun isDefaultBuiltIn(): Boolean = code in DEFAULT_BUILT_IN_CODES

    companion object {
        val DEFAULT_BUILT_IN_CODES = setOf("EUR", "USD", "PLN")

        val DEFAULT_CURRENCIES = listOf(
            ForeignCurrency("EUR", "Euro", "€", 2500L, false),
            ForeignCurrency("USD", "Americký dolar", "$", 2300L, false),
            ForeignCurrency("PLN", "Polský zlotý", "zł", 580L, false)
        )
    }
}
