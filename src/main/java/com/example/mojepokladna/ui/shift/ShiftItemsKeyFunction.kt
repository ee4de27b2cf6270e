package com.example.mojepokladna.ui.shift

import com.example.mojepokladna.model.CashMovement

private class ShiftItemsKeyFunction(
    private val key: (CashMovement) -> Any,
    private val items: List<CashMovement>
) : (Int) -> Any {
    /**
     * The index must be within items, or the list access throws.
     */
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
