package com.example.mojepokladna.ui.receipts

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.example.mojepokladna.model.Receipt

/**
 * Renders one receipt row by index; the index must be valid for items.
 */
class ReceiptListItemContent(
    private val items: List<Receipt>,
    private val selectedReceiptId: Long?,
    private val onSelect: (Receipt) -> Unit
) {
    @Composable
    operator fun invoke(p1: LazyItemScope, p2: Int) {
        val receipt = items[p2]
        // A null selectedReceiptId matches no receipt, so no row is highlighted.
        val isSelected = receipt.id == selectedReceiptId
        ReceiptRowCard(
            receipt = receipt,
            isSelected = isSelected,
            onClick = { onSelect(receipt) }
        )
    }
}
