package com.example.mojepokladna.ui.receipts

// Default content type for receipt list items: none.
object ReceiptListNullFunction : (Any?) -> Void? {
    /**
     * Ignores its argument, so every item gets the same null content type.
     */
    override fun invoke(item: Any?): Void? = null
}
