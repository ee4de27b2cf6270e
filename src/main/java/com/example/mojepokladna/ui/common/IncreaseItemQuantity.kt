package com.example.mojepokladna.ui.common

import androidx.compose.runtime.MutableState

import com.example.mojepokladna.model.RefundableReceiptItem

/**
 * Click handler that raises an item's selected refund quantity by one, using the count captured at
 * construction rather than re-reading the map.
 */
internal class IncreaseItemQuantity(
    private val currentSelected: Int,
    private val item: RefundableReceiptItem,
    private val selectedQuantities: MutableState<Map<Long, Int>>,
) : () -> Unit {

    override fun invoke() {
        // Caps at remainingQuantity: with 3 remaining, 2 becomes 3, and 3 stays 3.
        if (currentSelected < item.remainingQuantity) {
            selectedQuantities.value =
                selectedQuantities.value +
                    (item.originalItem.id to currentSelected + 1)
        }
    }
}
