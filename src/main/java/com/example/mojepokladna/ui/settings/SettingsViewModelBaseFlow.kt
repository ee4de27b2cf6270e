/*
 * Combines settings and catalogue lists into one SettingsUiState, adding filtered lists of active
 * VAT rates and active categories next to the complete lists.
 */
package com.example.mojepokladna.ui.settings

import com.example.mojepokladna.model.AppSettings
import com.example.mojepokladna.model.Category
import com.example.mojepokladna.model.DocumentSeries
import com.example.mojepokladna.model.Product
import com.example.mojepokladna.model.VatRate

internal fun buildSettingsUiState(
    settings: AppSettings,
    vatRates: List<VatRate>,
    categories: List<Category>,
    products: List<Product>,
    documentSeries: List<DocumentSeries>,
): SettingsUiState {
    // The full list is kept as well, so the screen can show inactive rates while choices come from
    // active ones.
    val activeVatRates = vatRates.filter { it.isActive }
    // Ties on sortOrder fall back to id, so categories with sortOrder 1 and ids 5 and 2 come out
    // as 2, then 5.
    val activeCategories = categories.filter { it.isActive }.sortedWith(compareBy(Category::sortOrder, Category::id))
    return SettingsUiState(
        appSettings = settings,
        isVatPayer = settings.isVatPayer,
        sumupEnabled = settings.sumupEnabled,
        sumupAffiliateKey = settings.sumupAffiliateKey,
        vatRates = vatRates,
        activeVatRates = activeVatRates,
        categories = categories,
        activeCategories = activeCategories,
        products = products,
        documentSeries = documentSeries,
    )
}
