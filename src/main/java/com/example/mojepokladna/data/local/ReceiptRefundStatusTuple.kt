/*
 * Holds refund counts and quantity totals for one original receipt.
 */
package com.example.mojepokladna.data.local

data class ReceiptRefundStatusTuple(
    val originalReceiptId: Long,
    val refundCount: Int,
    val hasFullStorno: Int,
    val originalTotalQty: Int,
    val refundedTotalQty: Int
)
