package com.example.mojepokladna.model

/**
 * Typ účetního dokladu, který má vlastní číselnou řadu ([DocumentSeries]).
 *
 * @param defaultName Výchozí název řady (např. "Pokladní doklady").
 * @param defaultPattern Výchozí vzor čísla dokladu – token `{POS}` se nahrazuje
 * kódem pokladny.
 * @param defaultResetPeriod Výchozí perioda pro zresetování čítače.
 * @param defaultEnabled Zda je řada ve výchozím stavu aktivní.
 */
enum class DocumentType(
    val defaultName: String,
    val defaultPattern: String,
    val defaultResetPeriod: ResetPeriod,
    val defaultEnabled: Boolean
) {
    /**
     * Klasický pokladní doklad (účtenka) – aktivní default.
     * Výchozí formát "2026-P1-0001".
     */
    RECEIPT(
        defaultName = "Pokladní doklady",
        defaultPattern = "{YYYY}-{POS}-{NNNN}",
        defaultResetPeriod = ResetPeriod.YEARLY,
        defaultEnabled = true
    ),

    /**
     * Storno paragon – vypnutý default.
     * Výchozí formát "ST-2026-P1-0001".
     */
    STORNO_RECEIPT(
        defaultName = "Storno doklady",
        defaultPattern = "ST-{YYYY}-{POS}-{NNNN}",
        defaultResetPeriod = ResetPeriod.YEARLY,
        defaultEnabled = false
    )
}
