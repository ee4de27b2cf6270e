package com.example.mojepokladna.ui.common

import com.example.mojepokladna.model.RefundableReceiptItem

/**
 * Adapts a per-item key to the index-based form lazy lists expect; the index must be within items.
 */
class RefundItemKey(
    private val key: (RefundableReceiptItem) -> Any,
    private val items: List<RefundableReceiptItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
