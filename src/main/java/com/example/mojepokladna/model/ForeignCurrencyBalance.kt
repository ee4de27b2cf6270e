/*
 * Holds one currency's expected cash in cents, with its sales, manual in and out movements, and an
 * optional CZK rate.
 */
package com.example.mojepokladna.model

data class ForeignCurrencyBalance(
    val currencyCode: String,
    val currencyName: String,
    val currencySymbol: String,
    val expectedInCents: Long,
    val salesInCents: Long = 0L,
    val manualInInCents: Long = 0L,
    val manualOutInCents: Long = 0L,
    val exchangeRateToCzkInCents: Long? = null
)
