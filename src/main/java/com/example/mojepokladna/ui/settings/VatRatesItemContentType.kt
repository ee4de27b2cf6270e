/*
 * Turns a grid index into a content type by applying the given function to the rate at that index.
 */
package com.example.mojepokladna.ui.settings

import com.example.mojepokladna.model.VatRate

internal class VatRatesItemContentType(
    private val contentType: (VatRate) -> Any?,
    private val items: List<VatRate>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
