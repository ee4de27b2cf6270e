/*
 * Lets a lazy list ask for keys by position while the key function itself works on PosCartItem
 * values.
 */
package com.example.mojepokladna.ui.pos

import com.example.mojepokladna.model.PosCartItem

/** Mapuje index na klíč položky. */
internal class ItemsKeyLambda(
    private val key: (PosCartItem) -> Any,
    private val items: List<PosCartItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
