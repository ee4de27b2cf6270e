/*
 * Holds a named open order whose piece count and total are recomputed from its items on every
 * read.
 */
package com.example.mojepokladna.model

data class OpenOrder(
    val id: Long,
    val name: String,
    val createdAt: Long,
    val updatedAt: Long,
    val items: List<OpenOrderItem> = emptyList()
) {
    val pieceCount: Int
        get() = items.sumOf { it.quantity }

    val totalInCents: Long
        get() = items.sumOf { it.lineTotalInCents }
}
