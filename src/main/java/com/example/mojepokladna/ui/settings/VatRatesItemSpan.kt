/*
 * Adapts a span function defined per rate to the index-based form a lazy grid calls: it looks up
 * the rate at the index and evaluates span with the grid's span scope as receiver.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.example.mojepokladna.model.VatRate

internal class VatRatesItemSpan(
    private val span: LazyGridItemSpanScope.(VatRate) -> GridItemSpan,
    private val items: List<VatRate>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int,
    ): GridItemSpan = scope.span(items[index])
}
