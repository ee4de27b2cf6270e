/*
 * Summarizes a created receipt: id, number, total in cents, and optional foreign-currency payment
 * and change details, defaulting to CZK.
 */
package com.example.mojepokladna.data

data class CreatedReceiptSummary(
    val receiptId: Long,
    val receiptNumber: String,
    val totalInCents: Long,
    val paidCurrencyCode: String = "CZK",
    val paidExchangeRate: Double? = null,
    val paidForeignAmountInCents: Long? = null,
    val changeCurrencyCode: String? = null,
    val changeAmountInCents: Long? = null
)
