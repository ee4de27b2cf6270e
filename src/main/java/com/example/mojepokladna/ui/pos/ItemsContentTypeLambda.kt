/*
 * Turns a per-item content-type function into the index-based form that lazy lists expect, by
 * reading items[index].
 */
package com.example.mojepokladna.ui.pos

import com.example.mojepokladna.model.PosCartItem

internal class ItemsContentTypeLambda(
    private val contentType: (PosCartItem) -> Any?,
    private val items: List<PosCartItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
