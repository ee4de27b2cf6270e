/*
 * Refund states of a receipt: none, partial, or fully stornoed.
 */
package com.example.mojepokladna.model

enum class ReceiptRefundStatus {
    NONE,
    PARTIALLY_REFUNDED,
    FULLY_STORNOED
}
