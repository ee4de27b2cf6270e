/*
 * Records one cash movement of a shift in cents, with an optional receipt link and CZK as the
 * default currency.
 */
package com.example.mojepokladna.model

data class CashMovement(
    val id: Long,
    val shiftId: Long,
    val type: CashMovementType,
    val amountInCents: Long,
    val note: String,
    val receiptId: Long?,
    val timestamp: Long,
    val currencyCode: String = "CZK"
)
