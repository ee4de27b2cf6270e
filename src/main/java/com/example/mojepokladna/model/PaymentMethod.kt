/*
 * Lists the payment methods, each with a Czech label for display.
 */
package com.example.mojepokladna.model

enum class PaymentMethod(val label: String) {
    CASH("Hotově"),
    CARD("Kartou")
}
