/*
 * Receipt list filter choices, each with its display label.
 */
package com.example.mojepokladna.model

enum class ReceiptTypeFilter(val label: String) {
    ALL("Všechny typy"),
    SALES("Prodej"),
    REFUNDS("Storna a vratky")
}
