/*
 * Turns an item-based key function into one that takes a list index.
 */
package com.example.mojepokladna.ui.shift

class CashCountBanknoteKey(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
