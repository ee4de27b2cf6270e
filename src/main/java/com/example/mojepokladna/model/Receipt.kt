/*
 * Immutable receipt record with amounts in cents, payment-currency details and storno links. The
 * refund defaults are derived from the storno flags, and two computed properties answer whether
 * the receipt can be reversed and whether it was paid in foreign currency.
 */
package com.example.mojepokladna.model

data class Receipt(
    val id: Long,
    val receiptNumber: String,
    val timestamp: Long,
    val paymentMethod: PaymentMethod,
    val totalInCents: Long,
    val isVatPayerSnapshot: Boolean,
    val isStorno: Boolean,
    val stornoOfReceiptId: Long?,
    val shiftId: Long,
    val externalTransactionCode: String? = null,

    val paidCurrencyCode: String = "CZK",
    val paidExchangeRate: Double? = null,
    val paidForeignAmountInCents: Long? = null,
    val changeCurrencyCode: String? = null,
    val changeAmountInCents: Long? = null,

    val stornoOfReceiptNumber: String? = null,
    val stornoedByReceiptNumber: String? = null,
    val refundType: RefundType =
        if (isStorno) RefundType.FULL_STORNO else RefundType.NONE,
    val refundReason: String? = null,
    val refundStatus: ReceiptRefundStatus =
        if (!isStorno && stornoedByReceiptNumber != null) {
            /**
             * Defaults can read earlier parameters: an original receipt with
             * stornoedByReceiptNumber set starts FULLY_STORNOED, while a storno receipt stays
             * NONE.
             */
            ReceiptRefundStatus.FULLY_STORNOED
        } else {
            ReceiptRefundStatus.NONE
        }
) {
    // True only for an original with no refund recorded, e.g. isStorno=false, refundType NONE and
    // status NONE.
    val canBeStornoed: Boolean
        get() = !isStorno &&
                refundType == RefundType.NONE &&
                refundStatus != ReceiptRefundStatus.FULLY_STORNOED

    // Needs both a non-CZK code and a foreign amount, so a non-CZK code alone yields false.
    val isForeignCurrencyPayment: Boolean
        get() = paidCurrencyCode != "CZK" && paidForeignAmountInCents != null
}
