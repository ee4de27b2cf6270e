/*
 * Defines the fixed set of settings sections, each tied to the group it belongs under, a Czech
 * title shown to the user and a Material icon. Entries are declared group by group, so iterating
 * the enum in declaration order gives sections already clustered by group, with the catalog and
 * tax sections first and the application sections last.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.CreditCard
import androidx.compose.material.icons.filled.CurrencyExchange
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.Numbers
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Percent
import androidx.compose.material.icons.filled.Print
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * All three properties are fixed per entry, and group alone decides which SettingsGroup heading a
 * section is listed under.
 */
internal enum class SettingsSection(
    val group: SettingsGroup,
    val title: String,
    val icon: ImageVector,
) {
    /**
     * Catalog and tax sections cover products, categories and VAT rates.
     */
    PRODUCTS(SettingsGroup.CATALOG_AND_TAX, "Produkty", Icons.Filled.Inventory2),
    CATEGORIES(SettingsGroup.CATALOG_AND_TAX, "Kategorie", Icons.Filled.Category),
    VAT_RATES(SettingsGroup.CATALOG_AND_TAX, "Sazby DPH", Icons.Filled.Percent),

    /**
     * Operations and hardware sections follow, covering the company and premises, document
     * numbering, printing, card payments and foreign currencies.
     */
    COMPANY(
        SettingsGroup.OPERATIONS_AND_HARDWARE,
        "Firma a provozovna",
        Icons.Filled.Storefront,
    ),
    DOCUMENT_SERIES(
        SettingsGroup.OPERATIONS_AND_HARDWARE,
        "Číselné řady",
        Icons.Filled.Numbers,
    ),
    PRINTER(
        SettingsGroup.OPERATIONS_AND_HARDWARE,
        "Tiskárna a doklad",
        Icons.Filled.Print,
    ),
    PAYMENT_TERMINAL(
        SettingsGroup.OPERATIONS_AND_HARDWARE,
        "Platební terminál (SumUp)",
        Icons.Filled.CreditCard,
    ),
    FOREIGN_CURRENCIES(
        SettingsGroup.OPERATIONS_AND_HARDWARE,
        "Cizí měny",
        Icons.Filled.CurrencyExchange,
    ),

    /**
     * The application group comes last, so these two sections have the highest ordinals.
     */
    APPEARANCE(SettingsGroup.APPLICATION, "Vzhled a barvy", Icons.Filled.Palette),
    ABOUT(SettingsGroup.APPLICATION, "O aplikaci", Icons.Filled.Info),
}
