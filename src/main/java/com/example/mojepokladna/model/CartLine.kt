/*
 * Pairs one product with its quantity in the cart.
 */
package com.example.mojepokladna.model

data class CartLine(
    val product: Product,
    val quantity: Int
) {
    /**
     * Recomputed on each read, for example 2500 cents × 3 = 7500.
     */
    val lineTotalInCents: Long
        get() = product.priceInCents * quantity
}
