/*
 * Wraps a per-product edit callback into a no-argument handler fixed to one product.
 */
package com.example.mojepokladna.ui.settings

import com.example.mojepokladna.model.Product

internal class ProductsTabRowEditClick(
    private val onEditClick: (Product) -> Unit,
    private val product: Product
) : () -> Unit {
    override fun invoke() {
        onEditClick(product)
    }
}
