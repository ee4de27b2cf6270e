package com.example.mojepokladna.model

/**
 * Způsob, jakým aplikace kóduje text do tiskárny ESC/POS.
 *
 * @property escPosCodePage Číslo kódové stránky `n` pro příkaz `ESC t n`;
 * pro ASCII bez diakritiky je `0`.
 */
enum class EscPosCharset(
    val label: String,
    val description: String,
    val escPosCodePage: Byte
) {
    /**
     * escPosCodePage is the n byte sent after ESC t, so it must fit a signed Byte (at most 127).
     */
    CP852(
        label = "CP852 (Latin 2)",
        description = "Standardní středoevropské kódování (ESC t 18).",
        escPosCodePage = 18
    ),
    WINDOWS_1250(
        label = "Windows-1250",
        description = "Kódování WPC1250 (ESC t 45).",
        escPosCodePage = 45
    ),
    ASCII_NO_DIACRITICS(
        label = "ASCII bez diakritiky",
        description = "Odstraní háčky a čárky – nouzová volba pro tiskárny bez češtiny.",
        escPosCodePage = 0
    )
}
