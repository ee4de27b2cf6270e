package com.example.mojepokladna.ui.pos

/**
 * Which payment form the dialog handles: Czech-crown cash, foreign cash or card.
 */
private enum class PaymentDialogMode {
    CASH_CZK,
    FOREIGN_CASH,
    CARD
}
