/*
 * Holds totals in cents for one VAT rate: gross, base and VAT amount.
 */
package com.example.mojepokladna.model

data class VatBreakdownLine(
    val ratePercent: Double,
    val grossInCents: Long,
    val baseInCents: Long,
    val vatInCents: Long
)
