package com.example.mojepokladna.model

/**
 * Měna, ve které se vrací hotovost při platbě v cizí měně.
 */
enum class ForeignChangeCurrencyMode(val label: String) {
    /** Vrátit v základní měně (CZK). */
    CZK("Kč (CZK)"),

    /** Vrátit hotovost ve stejné cizí měně. */
    SAME_FOREIGN("Stejná cizí měna")
}
