/*
 * Lists the kinds of cash movement, each carrying a Czech display label.
 */
package com.example.mojepokladna.model

enum class CashMovementType(val label: String) {
    OPENING("Počáteční stav"),
    SALE_CASH("Prodej hotově"),
    CASH_IN("Vklad hotovosti"),
    CASH_OUT("Výběr hotovosti"),
    REFUND_CASH("Vratka (storno)")
}
