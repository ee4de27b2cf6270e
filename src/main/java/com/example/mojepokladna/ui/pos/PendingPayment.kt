/*
 * A payment awaiting completion: either the whole order, or a split with per-key quantities, a
 * cent total and a piece count.
 */
package com.example.mojepokladna.ui.pos

sealed interface PendingPayment {
    data object Full : PendingPayment

    data class Split(
        val selectedQuantitiesByKey: Map<String, Int>,
        val totalInCents: Long,
        val pieceCount: Int
    ) : PendingPayment
}
