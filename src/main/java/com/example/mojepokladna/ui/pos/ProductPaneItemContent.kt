/*
 * Renders one product cell of the lazy grid by index, pairing the product with its cart quantity
 * and a click handler. The handler is remembered per product and callbacks. Products whose VAT
 * rate is inactive are reported instead of added. The index must be valid for the items list.
 */
package com.example.mojepokladna.ui.pos

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import com.example.mojepokladna.model.Product

internal class ProductPaneItemContent(
    private val items: List<Product>,
    private val productQuantitiesInCart: Map<Long, Int>,
    private val showCategoryBadge: Boolean,
    private val hapticFeedback: HapticFeedback,
    private val isSearching: Boolean,
    private val dismissKeyboard: () -> Unit,
    private val onAddProduct: (Product) -> Unit,
    private val onInvalidVatProductClick: (Product) -> Unit,
    private val isSearchFocused: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val product = items[index]
        val quantityInCart = productQuantitiesInCart[product.id] ?: 0
        // isSearchFocused is not a remember key, but its value is read at click time, so the
        // handler still sees the current focus.
        val onAddOrReport: () -> Unit = remember(
            product, hapticFeedback, isSearching, dismissKeyboard, onAddProduct, onInvalidVatProductClick
        ) {
            {
                // Only active-VAT products give haptic feedback and get added; the others go to
                // onInvalidVatProductClick.
                if (product.vatRateActive) {
                    hapticFeedback.performHapticFeedback(HapticFeedbackType.ContextClick)
                    if (isSearching || isSearchFocused.value) dismissKeyboard()
                    onAddProduct(product)
                } else {
                    onInvalidVatProductClick(product)
                }
            }
        }
        ProductCard(
            product = product,
            quantityInCart = quantityInCart,
            showCategoryBadge = showCategoryBadge,
            onAddProduct = onAddOrReport
        )
    }
}
