/*
 * Pairs a shift with the cash it was expected to hold.
 */
package com.example.mojepokladna.ui.shift

import com.example.mojepokladna.model.Shift

data class ClosedShiftSummary(
    val shift: Shift,
    val expectedCashInCents: Long
) {
    /**
     * A missing count gives zero, and counted 9500 against expected 10000 gives -500.
     */
    val differenceInCents: Long
        get() = (shift.countedCashInCents ?: expectedCashInCents) - expectedCashInCents
}
