package com.example.mojepokladna.model

/**
 * Sada šablon pro paragony.
 * Editor číselné řady nabízí tyto volby pro rychlé nastavení formátu dokladů.
 */
val DefaultReceiptSeriesPresets: List<DocumentSeriesPreset> = listOf(
    DocumentSeriesPreset(
        title = "Jednoduché",
        example = "1, 2, 3…",
        pattern = "{N}",
        resetPeriod = ResetPeriod.NEVER
    ),
    DocumentSeriesPreset(
        title = "Roční klasika",
        example = "2026-0001",
        pattern = "{YYYY}-{NNNN}",
        resetPeriod = ResetPeriod.YEARLY
    ),
    DocumentSeriesPreset(
        title = "Vícepokladní roční",
        example = "2026-P1-0001",
        pattern = "{YYYY}-{POS}-{NNNN}",
        resetPeriod = ResetPeriod.YEARLY
    ),
    DocumentSeriesPreset(
        title = "Denní gastro",
        example = "261206-P1-001",
        pattern = "{YY}{MM}{DD}-{POS}-{NNN}",
        resetPeriod = ResetPeriod.DAILY
    ),
    DocumentSeriesPreset(
        title = "Krátké pokladní",
        example = "P1/00001",
        pattern = "{POS}/{NNNNN}",
        resetPeriod = ResetPeriod.NEVER
    )
)

/** Šablony pro storno doklady s prefixem ST v patternu. */
val DefaultStornoSeriesPresets: List<DocumentSeriesPreset> = listOf(
    DocumentSeriesPreset(
        title = "Vícepokladní roční",
        example = "ST-2026-P1-0001",
        pattern = "ST-{YYYY}-{POS}-{NNNN}",
        resetPeriod = ResetPeriod.YEARLY
    ),
    DocumentSeriesPreset(
        title = "Roční klasika",
        example = "ST-2026-0001",
        pattern = "ST-{YYYY}-{NNNN}",
        resetPeriod = ResetPeriod.YEARLY
    ),
    DocumentSeriesPreset(
        title = "Denní gastro",
        example = "ST-261206-P1-001",
        pattern = "ST-{YY}{MM}{DD}-{POS}-{NNN}",
        resetPeriod = ResetPeriod.DAILY
    ),
    DocumentSeriesPreset(
        title = "Krátké pokladní",
        example = "ST-P1/00001",
        pattern = "ST-{POS}/{NNNNN}",
        resetPeriod = ResetPeriod.NEVER
    ),
    DocumentSeriesPreset(
        title = "Jednoduché",
        example = "ST-1, ST-2…",
        pattern = "ST-{N}",
        resetPeriod = ResetPeriod.NEVER
    )
)

/**
 * Sanitizuje surový vstup kódu pokladny – povolí pouze `A-Z`, `0-9` a uřízne
 * na [DocumentSeries.MAX_REGISTER_CODE_LENGTH] znaků.
 */
fun sanitizeRegisterCode(raw: String): String =
    raw.uppercase()
        .filter { it in 'A'..'Z' || it in '0'..'9' }
        .take(DocumentSeries.MAX_REGISTER_CODE_LENGTH)

/** Validuje hotový kód pokladny – musí být neprázdný a obsahovat pouze povolené znaky. */
fun isValidRegisterCode(code: String): Boolean {
    // A code is valid only if sanitizing leaves it unchanged. Lowercase, separators and overlong
    // input are rejected, not corrected: "p1" becomes "P1", "P-1" becomes "P1", and 11 characters
    // are cut to 10, so none of these match.
    val sanitized = sanitizeRegisterCode(code)
    // An empty result is refused, so an empty string or one made only of dropped characters (e.g.
    // "--") is never a valid code.
    return sanitized.isNotEmpty() && sanitized == code
}
