/*
 * Immutable value holding a linked refund receipt's id, number, timestamp, cents total, type,
 * payment method and optional reason.
 */
package com.example.mojepokladna.model

data class LinkedRefundSummary(
    val receiptId: Long,
    val receiptNumber: String,
    val timestamp: Long,
    val totalInCents: Long,
    val refundType: RefundType,
    val paymentMethod: PaymentMethod,
    val refundReason: String? = null
)
