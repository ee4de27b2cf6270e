/*
 * The result of planning a partial refund is either the receipt items with their quantities and
 * the total, or an error message.
 */
package com.example.mojepokladna.model

sealed interface PartialRefundPlanResult {
    data class Valid(
        val itemsToRefund: List<Pair<ReceiptItem, Int>>,
        val refundTotalInCents: Long
    ) : PartialRefundPlanResult

    data class Invalid(
        val errorMessage: String
    ) : PartialRefundPlanResult
}
