/*
 * Date ranges for filtering receipts, each with a Czech display label.
 */
package com.example.mojepokladna.model

enum class ReceiptDateFilter(val label: String) {
    ALL("Vše"),
    TODAY("Dnes"),
    YESTERDAY("Včera"),
    THIS_WEEK("Tento týden"),
    THIS_MONTH("Tento měsíc"),
    CUSTOM("Vlastní rozsah")
}
