/*
 * Holds one sale receipt's refund state; the derived properties are recomputed from the item and
 * refund lists on every read.
 */
package com.example.mojepokladna.model

data class ReceiptRefundSummary(
    val status: ReceiptRefundStatus = ReceiptRefundStatus.NONE,
    val refundableItems: List<RefundableReceiptItem> = emptyList(),
    val linkedRefunds: List<LinkedRefundSummary> = emptyList(),
    val totalRefundedInCents: Long = 0L
) {
    val hasAnyRefund: Boolean
        get() = linkedRefunds.isNotEmpty()

    val hasRemainingItems: Boolean
        get() = status != ReceiptRefundStatus.FULLY_STORNOED &&
            refundableItems.any { it.remainingQuantity > 0 }

    val remainingPiecesCount: Int
        get() = refundableItems.sumOf { it.remainingQuantity }

    /**
     * Values the remaining pieces at the original unit price, e.g. 3 left at 250 cents gives 750.
     */
    val remainingTotalInCents: Long
        get() = refundableItems.sumOf { it.originalItem.unitPriceInCents * it.remainingQuantity.toLong() }
}
