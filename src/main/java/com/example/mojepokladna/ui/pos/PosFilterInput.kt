/*
 * Groups the nullable category and order ids, the search text, quick-sale quantities by id and a
 * refund flag.
 */
package com.example.mojepokladna.ui.pos

internal data class PosFilterInput(
    val selectedCategoryId: Long?,
    val searchQuery: String,
    val quickSaleQuantities: Map<Long, Int>,
    val activeOpenOrderId: Long?,
    val isRefundMode: Boolean,
)
