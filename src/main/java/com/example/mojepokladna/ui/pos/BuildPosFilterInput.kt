/*
 * Packs the POS filter state (category, search text, quick-sale quantities, open order, refund
 * flag) into one PosFilterInput, in argument order.
 */
package com.example.mojepokladna.ui.pos

internal fun buildPosFilterInput(
    activeCategoryId: Long?,
    searchQuery: String,
    quickQuantities: Map<Long, Int>,
    activeOpenOrderId: Long?,
    isRefundMode: Boolean,
): PosFilterInput = PosFilterInput(
    activeCategoryId,
    searchQuery,
    quickQuantities,
    activeOpenOrderId,
    isRefundMode,
)
