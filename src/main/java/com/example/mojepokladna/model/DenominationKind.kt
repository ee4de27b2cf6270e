/*
 * Separates banknotes from coins, and each value carries a Czech display label.
 */
package com.example.mojepokladna.model

enum class DenominationKind(val label: String) {
    BANKNOTE("Bankovky"),
    COIN("Mince")
}
