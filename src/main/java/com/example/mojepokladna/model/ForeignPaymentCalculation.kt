/*
 * Holds the result of a foreign-currency payment calculation, with amounts in cents in both the
 * foreign currency and CZK.
 */
package com.example.mojepokladna.model

data class ForeignPaymentCalculation(
    val totalCzkInCents: Long,
    val requiredForeignInCents: Long,
    val receivedForeignInCents: Long,
    val receivedInCzkInCents: Long,
    val returnInCzk: Boolean,
    val isSufficient: Boolean,
    val missingForeignInCents: Long,
    val missingCzkInCents: Long,
    val changeInSelectedCurrencyCents: Long,
)
