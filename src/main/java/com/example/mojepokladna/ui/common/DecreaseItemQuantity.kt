package com.example.mojepokladna.ui.common

import androidx.compose.runtime.MutableState

import com.example.mojepokladna.model.RefundableReceiptItem

/**
 * Click handler that lowers the selected refund quantity by one, based on the captured count.
 */
internal class DecreaseItemQuantity(
    private val currentSelected: Int,
    private val item: RefundableReceiptItem,
    private val selectedQuantities: MutableState<Map<Long, Int>>,
) : () -> Unit {

    override fun invoke() {
        when {
            currentSelected > 1 -> selectedQuantities.value =
                selectedQuantities.value +
                    (item.originalItem.id to currentSelected - 1)
            // At 1 the key is removed instead of storing 0, so the map holds only positive counts;
            // at 0 nothing changes.
            currentSelected == 1 -> selectedQuantities.value =
                selectedQuantities.value - item.originalItem.id
        }
    }
}
