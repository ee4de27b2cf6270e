/*
 * Closed set of printable document kinds, each wrapping one payload type, so an exhaustive when
 * covers all five without an else branch.
 */
package com.example.mojepokladna.printing

sealed interface PrintableDocument {
    data class ReceiptDocument(val data: ReceiptPrintData) : PrintableDocument
    data class TestDocument(val data: TestPrintData) : PrintableDocument
    data class StatisticsDocument(val data: StatisticsPrintData) : PrintableDocument
    data class ShiftReportDocument(val data: ShiftReportPrintData) : PrintableDocument
    data class CashCountDocument(val data: CashCountPrintData) : PrintableDocument
}
