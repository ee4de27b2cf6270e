/*
 * Each constant carries a Czech display label and a short explanation of when numbering returns to
 * 1.
 */
package com.example.mojepokladna.model

/** Definuje periodu, po které se resetuje číselná řada. */
enum class ResetPeriod(val label: String, val description: String) {
    /**
     * Constants run from no reset to the most frequent reset.
     */
    NEVER(
        label = "Nikdy",
        description = "Průběžné číslování bez resetu"
    ),
    YEARLY(
        label = "Ročně",
        description = "Reset na 1 každý kalendářní rok"
    ),
    MONTHLY(
        label = "Měsíčně",
        description = "Reset na 1 každý měsíc"
    ),
    DAILY(
        label = "Denně",
        description = "Reset na 1 každý den"
    )
}
