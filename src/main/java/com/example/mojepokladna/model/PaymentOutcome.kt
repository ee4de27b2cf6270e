/*
 * Carries the result of a payment, meaning the receipt, total, method and order state, with
 * optional foreign-currency and change details that default to a plain CZK payment.
 */
package com.example.mojepokladna.model

data class PaymentOutcome(
    val receiptId: Long,
    val receiptNumber: String,
    val totalInCents: Long,
    val paymentMethod: PaymentMethod,
    val orderClosed: Boolean,
    val remainingPieces: Int,
    val paidCurrencyCode: String = "CZK",
    val paidExchangeRate: Double? = null,
    val paidForeignAmountInCents: Long? = null,
    val changeCurrencyCode: String? = null,
    val changeAmountInCents: Long? = null
) {
    /**
     * True only if the currency isn't CZK and a foreign amount is set, so EUR with a null amount
     * counts as non-foreign.
     */
    val isForeignCurrencyPayment: Boolean
        get() = paidCurrencyCode != "CZK" && paidForeignAmountInCents != null
}
