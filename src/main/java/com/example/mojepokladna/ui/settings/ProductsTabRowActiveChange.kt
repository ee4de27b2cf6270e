/*
 * Binds one product to a two-argument active-state callback, leaving a handler that takes only the
 * new Boolean.
 */
package com.example.mojepokladna.ui.settings

import com.example.mojepokladna.model.Product

internal class ProductsTabRowActiveChange(
    private val onActiveChange: (Product, Boolean) -> Unit,
    private val product: Product
) : (Boolean) -> Unit {
    override fun invoke(active: Boolean) {
        onActiveChange(product, active)
    }
}
