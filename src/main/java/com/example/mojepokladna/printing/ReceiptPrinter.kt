/*
 * The printing contract has one suspend method per print job: test page, receipt, shift report,
 * cash count and statistics. Each takes its own data class plus a PrinterConfig and returns a
 * Result, so the outcome comes back as a value.
 */
package com.example.mojepokladna.printing

import com.example.mojepokladna.model.PrinterConfig

interface ReceiptPrinter {
    suspend fun printTestPage(data: TestPrintData, config: PrinterConfig): Result<Unit>
    suspend fun printReceipt(data: ReceiptPrintData, config: PrinterConfig): Result<Unit>
    suspend fun printShiftReport(data: ShiftReportPrintData, config: PrinterConfig): Result<Unit>
    suspend fun printCashCount(data: CashCountPrintData, config: PrinterConfig): Result<Unit>
    suspend fun printStatistics(data: StatisticsPrintData, config: PrinterConfig): Result<Unit>
}
