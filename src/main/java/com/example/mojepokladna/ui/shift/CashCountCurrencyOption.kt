/*
 * A currency choice for cash counting, with the expected amount in cents.
 */
package com.example.mojepokladna.ui.shift

data class CashCountCurrencyOption(
    val code: String,
    val name: String,
    val symbol: String,
    val expectedInCents: Long
)
