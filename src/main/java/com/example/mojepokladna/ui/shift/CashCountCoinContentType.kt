/*
 * Applies the item-based contentType function to items[index]; an index out of range throws.
 */
package com.example.mojepokladna.ui.shift

class CashCountCoinContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
