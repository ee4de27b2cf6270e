/*
 * Kinds of receipt refund, each with its display label.
 */
package com.example.mojepokladna.model

enum class RefundType(val label: String) {
    NONE("Prodej"),
    FULL_STORNO("Plné storno"),
    PARTIAL_REFUND("Částečná vratka"),
    STANDALONE_REFUND("Volná vratka")
}
