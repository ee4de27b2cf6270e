/*
 * Payment filter options, each carrying the label shown in the UI.
 */
package com.example.mojepokladna.model

enum class ReceiptPaymentFilter(val label: String) {
    ALL("Všechny platby"),
    CASH("Hotově"),
    CARD("Kartou"),
    FOREIGN_CURRENCY("Cizí měna"),
}
