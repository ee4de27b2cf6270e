/*
 * Holds one receipt's data for printing, with amounts in cents: the business header, number and
 * time, items, total, payment, VAT breakdown, optional foreign-currency payment and change, and
 * refund details. Two derived properties decide the print layout: whether a foreign-currency
 * payment applies, and which banner heads a storno or refund receipt.
 */
package com.example.mojepokladna.printing

import com.example.mojepokladna.model.BusinessInfo
import com.example.mojepokladna.model.PaymentMethod
import com.example.mojepokladna.model.RefundType
import com.example.mojepokladna.model.VatBreakdownLine

data class ReceiptPrintData(
    val business: BusinessInfo,
    val receiptNumber: String,
    val timestamp: Long,
    val isStorno: Boolean,
    val stornoOfReceiptNumber: String? = null,

    val items: List<ReceiptPrintItem>,
    val totalInCents: Long,

    val paymentMethod: PaymentMethod,
    val externalTransactionCode: String? = null,

    val isVatPayerSnapshot: Boolean,
    val vatBreakdown: List<VatBreakdownLine>,

    /** Měna, kterou zákazník zaplatil. */
    val paidCurrencyCode: String = "CZK",
    val paidExchangeRate: Double? = null,
    /** Zaplacená částka v cizí měně v setinách. */
    val paidForeignAmountInCents: Long? = null,
    val changeCurrencyCode: String? = null,
    val changeAmountInCents: Long? = null,

    val refundType: RefundType = if (isStorno) RefundType.FULL_STORNO else RefundType.NONE,
    val refundReason: String? = null
) {
    /**
     * True only when the code is not "CZK" and a foreign amount is set, so "EUR" with a null
     * amount gives false.
     */
    val isForeignCurrencyPayment: Boolean
        get() = paidCurrencyCode != "CZK" && paidForeignAmountInCents != null

    val refundBannerTitle: String? get() = when (refundType) {
        // A storno passed with refundType NONE still gets the storno banner; NONE without storno
        // prints no banner.
        RefundType.NONE -> if (isStorno) "*** STORNO DOKLAD ***" else null
        RefundType.FULL_STORNO -> "*** STORNO DOKLAD ***"
        RefundType.PARTIAL_REFUND, RefundType.STANDALONE_REFUND -> "*** VRATKA ZBOŽÍ ***"
    }
}
