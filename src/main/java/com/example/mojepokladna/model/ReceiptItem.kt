/*
 * One receipt line with prices in integer cents, linked to its receipt by receiptId.
 */
package com.example.mojepokladna.model

data class ReceiptItem(
    val id: Long,
    val receiptId: Long,
    val productName: String,
    val quantity: Int,
    val unitPriceInCents: Long,
    val vatRatePercent: Double,
    val vatRateName: String,
    val originalReceiptItemId: Long? = null
) {
    /**
     * No VAT is applied here; for example, 250 × 3 gives 750.
     */
    val lineTotalInCents: Long
        get() = unitPriceInCents * quantity
}
