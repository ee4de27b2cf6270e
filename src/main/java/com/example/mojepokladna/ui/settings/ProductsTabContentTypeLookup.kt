/*
 * Maps a list index to the content type of the product stored there; invalid indexes throw.
 */
package com.example.mojepokladna.ui.settings

import com.example.mojepokladna.model.Product

internal class ProductsTabContentTypeLookup(
    private val contentType: (Product) -> Any?,
    private val items: List<Product>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
