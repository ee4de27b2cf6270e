/*
 * Lists the statistics period choices, each with a Czech display label; CUSTOM is the custom range
 * option.
 */
package com.example.mojepokladna.model

enum class StatisticsPeriod(val label: String) {
    TODAY("Dnes"),
    YESTERDAY("Včera"),
    THIS_WEEK("Tento týden"),
    THIS_MONTH("Tento měsíc"),
    LAST_MONTH("Minulý měsíc"),
    CUSTOM("Vlastní rozsah")
}
