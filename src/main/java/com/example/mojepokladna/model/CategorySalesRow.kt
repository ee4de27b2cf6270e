/*
 * Carries sales figures for one category: name, color, quantity, total in cents, and share.
 */
package com.example.mojepokladna.model

data class CategorySalesRow(
    val categoryName: String,
    val colorHex: Long?,
    val quantity: Int,
    val totalInCents: Long,
    val sharePercent: Double
)
