/*
 * A sealed pair of cases for a receipt refund, so a `when` over them can be exhaustive: a full
 * storno, or a partial refund with per-item quantities, a total in cents and a piece count.
 */
package com.example.mojepokladna.ui.receipts

import com.example.mojepokladna.model.Receipt

sealed interface PendingReceiptRefundAction {
    data class FullStorno(val receipt: Receipt) : PendingReceiptRefundAction

    data class PartialRefund(
        val receipt: Receipt,
        val quantitiesByOriginalItemId: Map<Long, Int>,
        val refundTotalInCents: Long,
        val pieceCount: Int,
        val isRemainingAll: Boolean,
    ) : PendingReceiptRefundAction
}
