/*
 * One denomination row of a cash count: label, quantity and subtotal in cents.
 */
package com.example.mojepokladna.printing

data class CashCountPrintItem(
    val denominationLabel: String,
    val quantity: Int,
    val subtotalInCents: Long
)
