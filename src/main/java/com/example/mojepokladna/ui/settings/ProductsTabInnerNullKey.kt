package com.example.mojepokladna.ui.settings

import com.example.mojepokladna.model.Product

/**
 * Key function that yields null for every product, whatever its fields.
 */
internal object ProductsTabInnerNullKey : (Product) -> Nothing? {
    override fun invoke(product: Product): Nothing? = null
}
