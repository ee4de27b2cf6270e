/*
 * Describes a planned cash movement: type, amount in cents, note and currency.
 */
package com.example.mojepokladna.data

import com.example.mojepokladna.model.CashMovementType

data class PlannedCashMovement(
    val type: CashMovementType,
    val amountInCents: Long,
    val note: String,
    val currencyCode: String
)
