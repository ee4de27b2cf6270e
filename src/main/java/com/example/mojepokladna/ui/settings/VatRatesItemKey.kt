/*
 * Turns a grid index into an item key by applying key to the rate at that index.
 */
package com.example.mojepokladna.ui.settings

import com.example.mojepokladna.model.VatRate

internal class VatRatesItemKey(
    private val key: (VatRate) -> Any,
    private val items: List<VatRate>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
