package com.example.mojepokladna.model

data class PosCartItem(
    /** Stabilní identifikátor položky košíku. */
    val lineKey: String,
    /** Pokud položka odpovídá OrderItem z otevřené objednávky, sem uložíme její ID. */
    val openOrderItemId: Long? = null,
    val productId: Long,
    val productName: String,
    /** Cena za jeden kus (v haléřích). */
    val unitPriceInCents: Long,
    val vatRatePercent: Double,
    val vatRateName: String,
    val quantity: Int,
    val vatRateActive: Boolean = true,
) {
    /**
     * Unit price times quantity with no rounding, e.g. 2500 × 3 = 7500 haléřů; the Int quantity
     * widens to Long.
     */
    val lineTotalInCents: Long get() = unitPriceInCents * quantity
}
