/*
 * Bundles one shift's business details, sales and refund totals, VAT lines, cash movements, storno
 * figures and foreign-currency balances into one immutable value.
 */
package com.example.mojepokladna.printing

import com.example.mojepokladna.model.BusinessInfo
import com.example.mojepokladna.model.ForeignCurrencyBalance
import com.example.mojepokladna.model.VatBreakdownLine

/**
 * Defaults are evaluated when the object is built: printedAt takes the current clock time,
 * validReceiptCount copies receiptCount unless given, and the storno figures and foreign balances
 * start at zero or empty.
 */
data class ShiftReportPrintData(
    val business: BusinessInfo,
    val isVatPayer: Boolean,
    val shiftId: Long,
    val openedAt: Long,
    val closedAt: Long?,
    val isFinalReport: Boolean,
    val cashSalesNetInCents: Long,
    val cashRefundsInCents: Long,
    val cardSalesNetInCents: Long,
    val totalSalesNetInCents: Long,
    val receiptCount: Int,
    val vatBreakdown: List<VatBreakdownLine>,
    val openingCashInCents: Long,
    val manualCashInInCents: Long,
    val manualCashOutInCents: Long,
    val expectedCashInCents: Long,
    val countedCashInCents: Long?,
    val differenceInCents: Long?,
    val printedAt: Long = System.currentTimeMillis(),
    val validReceiptCount: Int = receiptCount,
    val stornoCount: Int = 0,
    val stornoTotalInCents: Long = 0L,
    val foreignBalances: List<ForeignCurrencyBalance> = emptyList(),
)
