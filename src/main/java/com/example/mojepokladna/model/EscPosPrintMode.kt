package com.example.mojepokladna.model

/**
 * Způsob odeslání obsahu na tiskárnu ESC/POS: jako bitmapa, nebo jako text.
 *
 * @property label Zobrazený název v UI.
 * @property description Krátké vysvětlení pro nastavení tisku.
 */
enum class EscPosPrintMode(
    val label: String,
    val description: String
) {
    /**
     * Declaration order sets ordinal and entries() order, so GRAPHIC_BITMAP stays first.
     */
    GRAPHIC_BITMAP(
        label = "Grafický režim (bitmapa)",
        description = "Doporučeno – zaručuje bezchybnou českou diakritiku na všech termotiskárnách."
    ),
    TEXT_ESCPOS(
        label = "Textový režim (ESC/POS)",
        description = "Rychlý tisk nativním písmem tiskárny s volbou kódové stránky."
    )
}
