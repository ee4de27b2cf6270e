/*
 * Binds one product to an active-state callback, so a toggle need only pass the new Boolean.
 */
package com.example.mojepokladna.ui.settings

import com.example.mojepokladna.model.Product

internal class ProductsTabActiveChange(
    private val onActiveChange: (Product, Boolean) -> Unit,
    private val product: Product
) : (Boolean) -> Unit {
    override fun invoke(active: Boolean) {
        onActiveChange(product, active)
    }
}
