/*
 * Holds a shift's cash and card totals in cents, its receipt and storno counts, VAT lines and
 * foreign currency balances, with every field defaulting to zero or empty.
 */
package com.example.mojepokladna.ui.shift

import com.example.mojepokladna.model.ForeignCurrencyBalance
import com.example.mojepokladna.model.VatBreakdownLine

data class OpenShiftStats(
    val openingCashInCents: Long = 0,
    val cashSalesNetInCents: Long = 0,
    val cashRefundsInCents: Long = 0,
    val cardSalesNetInCents: Long = 0,
    val manualCashInInCents: Long = 0,
    val manualCashOutInCents: Long = 0,
    val expectedCashInDrawerInCents: Long = 0,
    val receiptCount: Int = 0,
    val validReceiptCount: Int = 0,
    val stornoCount: Int = 0,
    val stornoTotalInCents: Long = 0,
    val vatBreakdown: List<VatBreakdownLine> = emptyList(),
    val foreignCurrencyBalances: List<ForeignCurrencyBalance> = emptyList()
) {
    /**
     * Computed on each read, so it always matches the cash and card fields; 3000 cash plus 2000
     * card gives 5000.
     */
    val totalSalesNetInCents: Long
        get() = cashSalesNetInCents + cardSalesNetInCents
}
