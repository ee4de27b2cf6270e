/*
 * Describes one product line of an open order, carrying its own name, unit price and VAT rate.
 */
package com.example.mojepokladna.model

data class OpenOrderItem(
    val id: Long,
    val openOrderId: Long,
    val productId: Long,
    val productName: String,
    val unitPriceInCents: Long,
    val vatRatePercent: Double,
    val vatRateName: String,
    val quantity: Int
) {
    /**
     * For a unit price of 250 cents and quantity 3, this yields 750.
     */
    val lineTotalInCents: Long
        get() = unitPriceInCents * quantity
}
