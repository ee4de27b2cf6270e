/*
 * Maps a grid index to the key of items[index] using the supplied item key function.
 */
package com.example.mojepokladna.ui.pos

import com.example.mojepokladna.model.Product

internal class ProductPaneItemKey(
    private val key: (Any) -> Any,
    private val items: List<Product>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
