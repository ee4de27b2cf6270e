package com.example.mojepokladna.ui.settings

/**
 * Gives null for every item, so no VAT rate gets its own key.
 */
internal object VatRatesItemKeyDefault : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
