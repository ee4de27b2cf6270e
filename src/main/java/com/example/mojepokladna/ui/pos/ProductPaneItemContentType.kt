/*
 * Adapts an item-based content-type function to the grid's index-based form by looking up
 * items[index].
 */
package com.example.mojepokladna.ui.pos

import com.example.mojepokladna.model.Product

internal class ProductPaneItemContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Product>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
