package com.example.mojepokladna.ui.settings

import com.example.mojepokladna.model.Product

/**
 * Content-type function that yields null for every product, whatever its fields.
 */
internal object ProductsTabInnerNullContentType : (Product) -> Nothing? {
    override fun invoke(product: Product): Nothing? = null
}
