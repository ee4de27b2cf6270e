/*
 * Records a foreign-currency payment, with the exchange rate to CZK and all amounts stored as cent
 * Longs.
 */
package com.example.mojepokladna.model

data class ForeignCurrencyPaymentInfo(
    val currencyCode: String,
    val currencySymbol: String,
    val exchangeRateToCzkInCents: Long,
    val receivedForeignInCents: Long,
    val changeCurrencyCode: String,
    val changeAmountInCents: Long,
) {
    /**
     * A stored rate of 2512 reads as 25.12.
     */
    val exchangeRateDouble: Double get() = exchangeRateToCzkInCents / 100.0
}
