/*
 * Holds a named VAT rate in percent, with a flag for whether it is active.
 */
package com.example.mojepokladna.model

data class VatRate(
    val id: Long,
    val name: String,
    val ratePercent: Double,
    val isActive: Boolean
)
