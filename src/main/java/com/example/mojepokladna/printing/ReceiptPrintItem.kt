/*
 * One printed receipt line, with its unit and line prices in cents and its VAT rate.
 */
package com.example.mojepokladna.printing

data class ReceiptPrintItem(
    val name: String,
    val quantity: Int,
    val unitPriceInCents: Long,
    val lineTotalInCents: Long,
    val vatRatePercent: Double,
    val vatRateName: String
)
