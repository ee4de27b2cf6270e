/*
 * Draws one product card in a lazy grid: Content picks the product at the given index and passes
 * it to ProductManagementCard with the active toggle hidden. Both callbacks are wrapped together
 * with that product.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import com.example.mojepokladna.model.Product

/** Položka gridu v záložce produktů. */
internal class ProductsTabItem(
    private val items: List<Product>,
    private val onEditClick: (Product) -> Unit,
    private val onActiveChange: (Product, Boolean) -> Unit,
) {
    @Composable
    fun LazyGridItemScope.Content(index: Int) {
        // index must fall inside items, or this lookup throws.
        val product = items[index]
        ProductManagementCard(
            product = product,
            showActiveToggle = false,
            onEditClick = ProductsTabRowEditClick(onEditClick, product),
            onActiveChange = ProductsTabRowActiveChange(onActiveChange, product),
        )
    }
}
