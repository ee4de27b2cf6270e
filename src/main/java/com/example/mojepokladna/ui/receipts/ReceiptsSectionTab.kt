/*
 * Defines the two receipt-screen section tabs, each with its display label.
 */
package com.example.mojepokladna.ui.receipts

/**
 * Only RECEIPTS lets selectFirstReceiptIfTablet pick the first receipt on tablets.
 */
internal enum class ReceiptsSectionTab(val label: String) {
    RECEIPTS("Doklady"),
    STATISTICS("Statistiky")
}
