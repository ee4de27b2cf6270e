package com.example.mojepokladna.ui.settings

/**
 * Gives null for every item, so no VAT rate gets its own content type.
 */
internal object VatRatesItemNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
