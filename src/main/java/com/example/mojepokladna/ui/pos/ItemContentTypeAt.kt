/*
 * Looks up the item at an index and returns that item's content type.
 */
package com.example.mojepokladna.ui.pos

class ItemContentTypeAt(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
