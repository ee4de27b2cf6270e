/*
 * Carries one receipt id paired with a product name per query row.
 */
package com.example.mojepokladna.data.local

data class ReceiptItemNameTuple(
    val receiptId: Long,
    val productName: String
)
