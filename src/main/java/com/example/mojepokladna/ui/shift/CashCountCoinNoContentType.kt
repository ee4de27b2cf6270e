package com.example.mojepokladna.ui.shift

/**
 * Always returns null, whatever the item, so it gives no content type.
 */
object CashCountCoinNoContentType : (Any?) -> Void? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
