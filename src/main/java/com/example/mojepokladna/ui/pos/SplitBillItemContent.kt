package com.example.mojepokladna.ui.pos

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState

import com.example.mojepokladna.model.PosCartItem

// One row per cart item; the selected quantity is clamped to the item's quantity and
// removed from the map once it drops to zero.
internal fun LazyListScope.splitBillItems(
    items: List<PosCartItem>,
    selectedQuantities: MutableState<Map<String, Int>>
) {
    items(items) { item ->
        val quantity = (selectedQuantities.value[item.lineKey] ?: 0).coerceIn(0, item.quantity)
        SplitBillItemRow(
            item,
            quantity,
            {
                // Increment stops at the item's quantity.
                if (quantity < item.quantity) {
                    // Assigning a new map to the state, rather than mutating one, is what makes
                    // the change observable.
                    selectedQuantities.value += item.lineKey to quantity + 1
                }
            },
            {
                // Quantity zero matches neither branch, so decrement does nothing.
                when {
                    quantity > 1 -> selectedQuantities.value += item.lineKey to quantity - 1
                    quantity == 1 -> selectedQuantities.value -= item.lineKey
                }
            }
        )
    }
}
