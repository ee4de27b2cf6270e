/*
 * Resolves a list index to the key computed for the product stored at it.
 */
package com.example.mojepokladna.ui.settings

import com.example.mojepokladna.model.Product

internal class ProductsTabKeyLookup(
    private val key: (Product) -> Any,
    private val items: List<Product>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
