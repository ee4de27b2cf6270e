/*
 * Pairs a receipt row id with its receipt number.
 */
package com.example.mojepokladna.data.local

data class ReceiptIdNumberTuple(
    val id: Long,
    val receiptNumber: String,
)
