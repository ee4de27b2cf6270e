/*
 * Holds one sellable item with its category and VAT rate details stored beside it, and its price
 * as a whole number of cents.
 */
package com.example.mojepokladna.model

data class Product(
    val id: Long,
    val name: String,
    val categoryId: Long,
    val categoryName: String,
    val categorySortOrder: Int = 0,
    val categoryColorHex: Long? = null,
    val categoryActive: Boolean = true,
    val priceInCents: Long,
    val vatRateId: Long,
    val vatRateName: String,
    val vatRatePercent: Double,
    val vatRateActive: Boolean = true,
    val isActive: Boolean = true
)
