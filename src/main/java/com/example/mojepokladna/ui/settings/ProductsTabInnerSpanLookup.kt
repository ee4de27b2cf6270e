/*
 * Adapts a receiver-style span function into a plain (scope, index) function: it fetches the
 * product at the index and calls the span with the scope as receiver.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.example.mojepokladna.model.Product

internal class ProductsTabInnerSpanLookup(
    private val span: LazyGridItemSpanScope.(Product) -> GridItemSpan,
    private val items: List<Product>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, items[index])
}
