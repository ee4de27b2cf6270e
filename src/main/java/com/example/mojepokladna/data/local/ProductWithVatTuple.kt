package com.example.mojepokladna.data.local

/**
 * Produkt spolu s údaji o jeho kategorii a sazbě DPH (roztažení přes dvě vazby 1:N nad jedním
 * produktem). **Všechny** produkty — i ty označené jako neaktivní, s příznaky aktivity
 * produktu, kategorie i sazby.
 */
data class ProductWithVatTuple(
    val id: Long,
    val name: String,
    val categoryId: Long,
    val categoryName: String,
    val categorySortOrder: Int,
    val categoryColorHex: Long?,
    val categoryIsActive: Boolean,
    val priceInCents: Long,
    val vatRateId: Long,
    val isActive: Boolean,
    val vatRateName: String,
    val vatRatePercent: Double,
    val vatRateIsActive: Boolean,
)
