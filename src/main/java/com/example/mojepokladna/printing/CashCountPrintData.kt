/*
 * Data for printing one cash count: the denomination rows and the counted, expected and difference
 * totals in cents. It also holds a print time, which defaults to construction time in epoch
 * milliseconds.
 */
package com.example.mojepokladna.printing

import com.example.mojepokladna.model.BusinessInfo

data class CashCountPrintData(
    val business: BusinessInfo,
    val isVatPayer: Boolean,
    val shiftId: Long?,
    val currencyCode: String,
    val currencyName: String,
    val currencySymbol: String,
    val items: List<CashCountPrintItem>,
    val countedTotalInCents: Long,
    val expectedInCents: Long,
    val differenceInCents: Long,
    val printedAt: Long = System.currentTimeMillis()
)
