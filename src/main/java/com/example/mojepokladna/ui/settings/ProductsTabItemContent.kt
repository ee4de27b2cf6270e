/*
 * Builds the card for one cell of a lazy product grid, using the product at the given index. It
 * wraps the edit and active-state callbacks so each one is bound to that product.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import com.example.mojepokladna.model.Product

internal class ProductsTabItemContent(
    private val items: List<Product>,
    private val onEditClick: (Product) -> Unit,
    private val onActiveChange: (Product, Boolean) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // An index outside items makes this lookup throw.
        val product = items[index]
        ProductManagementCard(
            product = product,
            showDragHandle = true,
            onEditClick = ProductsTabEditClick(onEditClick, product),
            onActiveChange = ProductsTabActiveChange(onActiveChange, product)
        )
    }
}
