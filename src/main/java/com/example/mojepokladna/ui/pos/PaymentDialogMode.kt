/*
 * Names the three payment dialog modes: CZK cash, foreign cash and card.
 */
package com.example.mojepokladna.ui.pos

internal enum class PaymentDialogMode {
    CASH_CZK,
    FOREIGN_CASH,
    CARD
}
