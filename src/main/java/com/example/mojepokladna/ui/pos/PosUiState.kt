package com.example.mojepokladna.ui.pos

import com.example.mojepokladna.model.AppSettings
import com.example.mojepokladna.model.Category
import com.example.mojepokladna.model.ForeignCurrency
import com.example.mojepokladna.model.OpenOrder
import com.example.mojepokladna.model.PosCartItem
import com.example.mojepokladna.model.Product
import com.example.mojepokladna.model.Shift
import com.example.mojepokladna.model.VatBreakdownLine
import com.example.mojepokladna.model.normalizeForSearch

/**
 * Stav celé prodejní obrazovky.
 */
data class PosUiState(
    val categories: List<Category> = emptyList(),
    val selectedCategoryId: Long? = null,
    val searchQuery: String = "",
    val products: List<Product> = emptyList(),
    /** Všechny otevřené sety. */
    val openOrders: List<OpenOrder> = emptyList(),
    /** Aktivní/načtený set — null = běžný prodej. */
    val activeOpenOrder: OpenOrder? = null,
    /** Nákupní košík. */
    val cart: List<PosCartItem> = emptyList(),
    /** Součet kusů v košíku pro každý produkt (`productId→Σ quantity`). */
    val productQuantitiesInCart: Map<Long, Int> = cart.groupingBy { it.productId }.fold(0) { acc, it -> acc + it.quantity },
    /** Součet košíku v haléřích. */
    val totalPriceInCents: Long = 0,
    /** Celkový počet jednotek v košíku (Σ `quantity`). */
    val pieceCount: Int = 0,
    val isVatPayer: Boolean = true,
    /** Zda je povolena platba přes SumUp. */
    val sumupEnabled: Boolean = false,
    val appSettings: AppSettings = AppSettings(),
    /** Zapnuté cizí měny. */
    val enabledForeignCurrencies: List<ForeignCurrency> = emptyList(),
    /** Rekapitulace DPH k účtence. */
    val vatBreakdown: List<VatBreakdownLine> = emptyList(),
    /** Otevřená směna, nebo null. */
    val openShift: Shift? = null,
    /** Režim vratky/storna. */
    val isRefundMode: Boolean = false,
) {
    /** Je otevřená směna. */
    val hasOpenShift: Boolean get() = openShift != null
    // Search counts as active only when the query is still non-empty after normalizeForSearch, not
    // when the raw text is merely non-empty. So typed text that normalization reduces to nothing
    // behaves the same as an empty query.
    val isSearching: Boolean get() = normalizeForSearch(searchQuery).isNotEmpty()

    /** Běží otevřený set (aktivní i načtený). */
    val isOpenOrderMode: Boolean get() = activeOpenOrder != null

    /** Nabízí se rozdělení účtu: mimo režim vratky, s neprázdným košíkem, a to u otevřeného
     *  setu nebo aspoň při dvou kusech. */
    val canSplitBill: Boolean get() = !isRefundMode && cart.isNotEmpty() && (isOpenOrderMode || pieceCount >= 2)
}
