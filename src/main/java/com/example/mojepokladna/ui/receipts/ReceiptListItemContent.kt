/*
 * Renders one lazy-list row by index. It looks up the receipt at that position and highlights it
 * when its id equals selectedReceiptId. A click passes that same receipt to onSelect, so the
 * callback always gets the row's own item.
 */
package com.example.mojepokladna.ui.receipts

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.example.mojepokladna.model.Receipt

class ReceiptListItemContent(
    private val items: List<Receipt>,
    private val selectedReceiptId: Long?,
    private val onSelect: (Receipt) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val receipt = items[index]
        val isSelected = receipt.id == selectedReceiptId
        ReceiptRowCard(
            receipt = receipt,
            isSelected = isSelected,
            onClick = { onSelect(receipt) }
        )
    }
}
