/*
 * Draws one open-order card in a lazy grid, taking the order at the given index from its list. The
 * card is marked selected when its id equals the active order id, and each card callback passes
 * that same order to the matching handler.
 */
package com.example.mojepokladna.ui.pos

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.example.mojepokladna.model.OpenOrder

// Polozka mrizky otevrenych objednavek - vykresli kartu objednavky na danem indexu.
class OpenOrderGridItem(
    private val items: List<OpenOrder>,
    private val activeOpenOrderId: Long?,
    private val onSelectOrder: (OpenOrder) -> Unit,
    private val onRenameClick: (OpenOrder) -> Unit,
    private val onCancelClick: (OpenOrder) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        // The index must lie within items, or the list lookup throws.
        val order = items[index]
        // When there is no active id (null), no card is shown as selected.
        OpenOrderCard(
            order = order,
            isSelected = activeOpenOrderId != null && order.id == activeOpenOrderId,
            onSelect = {
                onSelectOrder(order)
            },
            onRename = {
                onRenameClick(order)
            },
            onCancel = {
                onCancelClick(order)
            },
        )
    }
}
