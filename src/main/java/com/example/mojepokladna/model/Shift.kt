/*
 * Holds one cash shift with amounts in cents; close time and counted cash are nullable.
 */
package com.example.mojepokladna.model

data class Shift(
    val id: Long,
    val openedAt: Long,
    val closedAt: Long?,
    val openingCashInCents: Long,
    val countedCashInCents: Long?,
    val isOpen: Boolean
)
