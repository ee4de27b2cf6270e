/*
 * Holds the settings screen's state as one immutable snapshot: app settings, VAT and SumUp
 * options, and lists of VAT rates, categories, products, document series and foreign currencies,
 * all defaulting to empty. Two computed properties pick the stored receipt and storno series.
 * Because they are getters, each read rescans the list, and any fallback uses today's date.
 */
package com.example.mojepokladna.ui.settings

import com.example.mojepokladna.model.AppSettings
import com.example.mojepokladna.model.Category
import com.example.mojepokladna.model.DocumentNumberGenerator
import com.example.mojepokladna.model.DocumentSeries
import com.example.mojepokladna.model.DocumentType
import com.example.mojepokladna.model.ForeignCurrency
import com.example.mojepokladna.model.Product
import com.example.mojepokladna.model.VatRate

import java.time.LocalDate

/**
 * The active lists are stored apart from the full ones, and nothing here derives one from the
 * other, so whoever builds this state must fill both.
 */
data class SettingsUiState(
    val appSettings: AppSettings = AppSettings(),
    val isVatPayer: Boolean = true,
    val sumupEnabled: Boolean = false,
    val sumupAffiliateKey: String = "",
    val vatRates: List<VatRate> = emptyList(),
    val activeVatRates: List<VatRate> = emptyList(),
    val categories: List<Category> = emptyList(),
    val activeCategories: List<Category> = emptyList(),
    val products: List<Product> = emptyList(),
    val documentSeries: List<DocumentSeries> = emptyList(),
    val foreignCurrencies: List<ForeignCurrency> = emptyList(),
) {
    // Falls back to a default series for the current period when none is stored.
    val receiptSeries: DocumentSeries
        get() = documentSeries.firstOrNull { it.documentType == DocumentType.RECEIPT }
            ?: DocumentSeries.defaultFor(
                DocumentType.RECEIPT,
                DocumentNumberGenerator.computePeriodKey(
                    DocumentType.RECEIPT.defaultResetPeriod,
                    LocalDate.now(),
                ),
            )

    /**
     * Same lookup as receiptSeries, but for STORNO_RECEIPT with that type's reset period; if
     * several series match, only the first counts.
     */
    val stornoSeries: DocumentSeries
        get() = documentSeries.firstOrNull { it.documentType == DocumentType.STORNO_RECEIPT }
            ?: DocumentSeries.defaultFor(
                DocumentType.STORNO_RECEIPT,
                DocumentNumberGenerator.computePeriodKey(
                    DocumentType.STORNO_RECEIPT.defaultResetPeriod,
                    LocalDate.now(),
                ),
            )
}
