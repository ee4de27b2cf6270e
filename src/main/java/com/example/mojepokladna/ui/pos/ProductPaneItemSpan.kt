/*
 * Adapts an item-based span function to the grid's index-based span lambda. It must only be built
 * with a non-null span, because a null one throws on the first call.
 */
package com.example.mojepokladna.ui.pos

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.example.mojepokladna.model.Product

internal class ProductPaneItemSpan(
    private val span: (LazyGridItemSpanScope.(Product) -> GridItemSpan)?,
    private val items: List<Product>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span!!.invoke(scope, items[index])
}
