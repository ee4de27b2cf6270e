package com.example.mojepokladna.ui.settings

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import com.example.mojepokladna.model.Product

/**
 * Renders the grid cell at index with a drag handle. The edit and toggle callbacks receive that
 * cell's product.
 */
private class ProductsTabItemContent(
    private val items: List<Product>,
    private val onEditClick: (Product) -> Unit,
    private val onActiveChange: (Product, Boolean) -> Unit
) : @Composable LazyGridItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(p1: LazyGridItemScope, index: Int) {
        val product = items[index]
        ProductManagementCard(
            product = product,
            showDragHandle = true,
            onEditClick = { onEditClick(product) },
            onActiveChange = { active -> onActiveChange(product, active) }
        )
    }
}
