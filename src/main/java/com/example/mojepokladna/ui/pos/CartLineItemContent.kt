/*
 * Renders one cart row of a lazy list by index. It looks up the item, binds the increment,
 * decrement and remove callbacks to that item, and passes them with the refund mode to
 * CartLineRow.
 */
package com.example.mojepokladna.ui.pos

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.example.mojepokladna.model.PosCartItem

internal class CartLineItemContent(
    private val items: List<PosCartItem>,
    private val effectiveRefundMode: Boolean,
    private val onIncrement: (PosCartItem) -> Unit,
    private val onDecrement: (PosCartItem) -> Unit,
    private val onRemove: (PosCartItem) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index is outside items, so the lazy list's item count must come from this same
        // list.
        val item = items[index]
        // Zpětná volání se pamatují podle callbacku a položky, aby se řádek zbytečně nepřekresloval.
        val increment = remember(onIncrement, item) { { onIncrement(item) } }
        val decrement = remember(onDecrement, item) { { onDecrement(item) } }
        val remove = remember(onRemove, item) { { onRemove(item) } }
        CartLineRow(
            item = item,
            effectiveRefundMode = effectiveRefundMode,
            onIncrement = increment,
            onDecrement = decrement,
            onRemove = remove,
        )
    }
}
