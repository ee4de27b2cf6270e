/*
 * Looks up the item at an index and returns that item's key.
 */
package com.example.mojepokladna.ui.pos

class ItemKeyAt(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
