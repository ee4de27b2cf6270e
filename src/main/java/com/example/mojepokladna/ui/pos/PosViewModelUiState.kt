/*
 * Builds the POS screen state in one pass from catalog data, filter input and foreign currency
 * rates. The grid shows active products filtered by search or category. The cart comes from the
 * selected open order, or else from quick-sale quantities. Counts, totals and the VAT breakdown
 * all derive from that one cart list.
 */
package com.example.mojepokladna.ui.pos

import com.example.mojepokladna.model.ForeignCurrency
import com.example.mojepokladna.model.PosCartItem
import com.example.mojepokladna.model.calculateVatBreakdownFromPosCartItems
import com.example.mojepokladna.model.matchesProductSearch
import com.example.mojepokladna.model.normalizeForSearch

/**
 * Sestaví PosUiState z dat katalogu, vstupu filtru a kurzů cizích měn.
 */
internal suspend fun posViewModelUiState(data: PosCatalogData, input: PosFilterInput, rates: List<ForeignCurrency>): PosUiState {
    val allProducts = data.allProducts.filter { it.isActive }
    val categoriesSorted = data.allCategories.filter { it.isActive }.sortedWith(categoryCompareBy().thenBy { it.id })
    // A remembered category id becomes null when that category is missing or inactive, so the grid
    // falls back to all products.
    val selectedCategoryId = input.selectedCategoryId?.takeIf { id ->
        categoriesSorted.any { c -> c.id == id }
    }
    // Search takes precedence: when the normalized query is non-empty, the category selection is
    // ignored for filtering.
    val productsFiltered = when {
        normalizeForSearch(input.searchQuery).isNotEmpty() -> allProducts.filter { p ->
            matchesProductSearch(p, input.searchQuery)
        }
        selectedCategoryId != null -> allProducts.filter { p -> p.categoryId == selectedCategoryId }
        else -> allProducts
    }
    // An id with no matching open order yields null, so the cart falls back to the quick-sale
    // quantities.
    val activeOrder = input.activeOpenOrderId?.let { id -> data.openOrders.find { it.id == id } }
    val cartItems: List<PosCartItem> = if (activeOrder != null) {
        // Open-order lines key on the order item id with an "oi:" prefix and quick-sale lines on
        // the product id with "p:", so keys from the two sources never collide.
        activeOrder.items.map { oi ->
            PosCartItem(
                lineKey = "oi:${oi.id}",
                openOrderItemId = oi.id,
                productId = oi.productId,
                productName = oi.productName,
                unitPriceInCents = oi.unitPriceInCents,
                vatRatePercent = oi.vatRatePercent,
                vatRateName = oi.vatRateName,
                quantity = oi.quantity,
                vatRateActive = true
            )
        }
    } else {
        // The lookup includes inactive products, so a quick-sale entry for a product that has
        // since been deactivated still appears in the cart.
        val productById = data.allProducts.associateBy { it.id }
        // Entries with zero or negative quantity, and ids with no product, are dropped.
        input.quickSaleQuantities.mapNotNull { (pid, qty) ->
            if (qty <= 0) return@mapNotNull null
            val p = productById[pid]
            if (p == null) null else
            PosCartItem(
                lineKey = "p:${p.id}",
                openOrderItemId = null,
                productId = p.id,
                productName = p.name,
                unitPriceInCents = p.priceInCents,
                vatRatePercent = p.vatRatePercent,
                vatRateName = p.vatRateName,
                quantity = qty,
                vatRateActive = p.vatRateActive
            )
        }
    }
    val isCurrentOrderEditing = activeOrder != null
    // Refund mode is ignored while an open order is being edited.
    val isRefundMode = !isCurrentOrderEditing && input.isRefundMode
    // Součet kusů v košíku podle produktu
    val productQuantitiesInCart = cartItems.groupingBy { it.productId }.fold(0) { acc, item -> acc + item.quantity }
    val totalAmount = cartItems.sumOf { it.lineTotalInCents }
    val totalItems = cartItems.sumOf { it.quantity }
    // Non-VAT payers get no breakdown. In refund mode the breakdown uses copies with negated
    // quantities, so 2 pieces count as −2, while totalAmount and totalItems are not negated.
    val vatBreakdownLines = when {
        !data.appSettings.isVatPayer -> emptyList()
        isRefundMode -> calculateVatBreakdownFromPosCartItems(cartItems.map { it.copy(quantity = -it.quantity) })
        else -> calculateVatBreakdownFromPosCartItems(cartItems)
    }
    return PosUiState(
        categories = categoriesSorted,
        selectedCategoryId = selectedCategoryId,
        searchQuery = input.searchQuery,
        products = productsFiltered,
        openOrders = data.openOrders,
        activeOpenOrder = activeOrder,
        cart = cartItems,
        productQuantitiesInCart = productQuantitiesInCart,
        totalPriceInCents = totalAmount,
        pieceCount = totalItems,
        isVatPayer = data.appSettings.isVatPayer,
        sumupEnabled = data.appSettings.sumupEnabled,
        appSettings = data.appSettings,
        enabledForeignCurrencies = rates,
        vatBreakdown = vatBreakdownLines,
        openShift = data.openShift,
        isRefundMode = isRefundMode
    )
}
