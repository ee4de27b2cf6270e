/*
 * Names a product with its sold quantity, total in cents and percent share.
 */
package com.example.mojepokladna.model

data class ProductSalesRow(
    val productName: String,
    val categoryName: String,
    val quantity: Int,
    val totalInCents: Long,
    val sharePercent: Double
)
