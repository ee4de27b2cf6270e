/*
 * Describes one cash value in cents with its label and DenominationKind.
 */
package com.example.mojepokladna.model

data class CashDenomination(
    val valueInCents: Long,
    val label: String,
    val kind: DenominationKind
)
