/*
 * Bundles a cash count's currency details and item lines with its counted, expected and difference
 * totals in cents.
 */
package com.example.mojepokladna.ui.shift

import com.example.mojepokladna.printing.CashCountPrintItem

data class CashCountPrintRequest(
    val currencyCode: String,
    val currencyName: String,
    val currencySymbol: String,
    val items: List<CashCountPrintItem>,
    val countedTotalInCents: Long,
    val expectedInCents: Long,
    val differenceInCents: Long
)
