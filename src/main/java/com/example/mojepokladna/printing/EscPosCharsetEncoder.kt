/*
 * Turns receipt text into printer bytes in one of three ways, chosen by EscPosCharset. First,
 * normalizeForThermalText replaces typographic punctuation and a few symbols with plain ASCII.
 * Then either every character is reduced to ASCII by stripping diacritics, or ASCII passes through
 * and other characters are looked up in a byte table for the chosen charset. Characters missing
 * from the table fall back to their stripped ASCII letters or to '?', so an unknown character does
 * not stop encoding. The object has no mutable state; the regex and both tables are built once and
 * shared.
 */
package com.example.mojepokladna.printing

import com.example.mojepokladna.model.EscPosCharset
import java.io.ByteArrayOutputStream
import java.text.Normalizer

/**
 * Encoder českého textu do bytů pro pokladní EPOS tiskárny.
 *
 * Hlavním cílem je mít **deterministickou správnost diakritiky** i na tiskárnách, které nemají
 * interní fonty ani správnou code page podporu pro Unicode. Proto nabízíme i režim
 * `ASCII_NO_DIACRITICS`, který vždy vytiskne odstraněnou diakritiku, a režimy CP852 /
 * Windows-1250, které používají tabulku mapování nejčastějších českých diakritických znaků.
 *
 * Netisknutelné znaky jsou nahrazeny otazníkem (`?`) nebo transliterací, nikoli výjimkou. Tato třída
 * nikdy nedělá `String.toByteArray()` bez explicitního charsetu.
 */
object EscPosCharsetEncoder {

    /**
     * Matches runs of combining marks, so removing its matches after NFD decomposition leaves only
     * the base letters; e.g. 'č' decomposes to 'c' plus U+030C, and only 'c' remains.
     */
    private val combiningMarksRegex = "\\p{InCombiningDiacriticalMarks}+".toRegex()

    /**
     * Maps each char on its own, so the result can be longer than the input: "5 €" becomes "5
     * EUR". Unlisted chars, including Czech letters, pass through unchanged. Ł and ł are listed
     * because NFD does not split them into a base letter plus a mark, so stripDiacritics alone
     * would keep them.
     */
    fun normalizeForThermalText(text: String): String = buildString(text.length) {
        text.forEach { ch ->
            when (ch) {
                // Pevné mezery
                '\u00A0', '\u202F' -> append(' ')
                // Pomlčky
                '\u2013', '\u2014' -> append('-')
                // Typografické apostrofy
                '\u2018', '\u2019', '\u201A' -> append('\'')
                // Typografické uvozovky
                '\u201C', '\u201D', '\u201E' -> append('"')
                '€' -> append("EUR")
                '£' -> append("GBP")
                '×' -> append('x')
                '≈' -> append('~')
                '•' -> append('*')
                'Ł' -> append('L')
                'ł' -> append('l')
                else -> append(ch)
            }
        }
    }

    fun stripDiacritics(text: String): String {
        // Punctuation is normalized first; NFD then splits accented letters into base letter plus
        // marks, so "Žluťoučký" ends up as "Zlutoucky".
        val normalized = Normalizer.normalize(normalizeForThermalText(text), Normalizer.Form.NFD)
        return normalized.replace(combiningMarksRegex, "")
    }

    /**
     * Empty text yields an empty array for every charset.
     */
    fun encode(text: String, charset: EscPosCharset): ByteArray {
        // Normalizing up front means the tables only need to cover letters. The ASCII branch
        // normalizes again inside stripDiacritics, which changes nothing more because every
        // replacement is ASCII.
        val normalized = normalizeForThermalText(text)
        return when (charset) {
            EscPosCharset.ASCII_NO_DIACRITICS -> {
                // One byte per char after stripping; anything still above 127, such as CJK text or
                // a symbol with no decomposition, becomes '?'.
                stripDiacritics(normalized).map { ch ->
                    if (ch.code in 0..127) ch.code.toByte() else '?'.code.toByte()
                }.toByteArray()
            }
            // The when has no else branch, so it must name every EscPosCharset value; a new value
            // will not compile until it gets a branch here.
            EscPosCharset.CP852 -> encodeWithTable(normalized, cp852Table)
            EscPosCharset.WINDOWS_1250 -> encodeWithTable(normalized, windows1250Table)
        }
    }

    /**
     * ASCII chars and table hits give one byte each, while a fallback may give several; the
     * initial capacity is only a size hint.
     */
    private fun encodeWithTable(text: String, table: Map<Char, Byte>): ByteArray {
        val out = ByteArrayOutputStream(text.length)
        text.forEach { ch ->
            when {
                // ASCII, including control chars such as newline, is written unchanged, so the
                // table is consulted only for chars above 127.
                ch.code in 0..127 -> out.write(ch.code)
                // Table values above 0x7F are stored as negative bytes; the mask turns them back
                // into 0..255 before writing.
                table.containsKey(ch) -> out.write(table[ch]!!.toInt() and 0xFF)
                else -> {
                    // Fallback for letters absent from the table; e.g. 'ñ' in CP852 strips to "n"
                    // and is written as one byte.
                    val stripped = stripDiacritics(ch.toString())
                    // Only printable ASCII counts. If the first stripped char is not printable, a
                    // single '?' is written instead, and later non-printable chars of a stripped
                    // sequence are dropped.
                    if (stripped.isNotEmpty() && stripped[0].code in 32..126) {
                        stripped.forEach { s ->
                            if (s.code in 32..126) out.write(s.code)
                        }
                    } else {
                        out.write('?'.code)
                    }
                }
            }
        }
        return out.toByteArray()
    }

    // --- Mapování CP852 (Latin-2). ---
    private val cp852Table: Map<Char, Byte> = mapOf(
        'é' to 0x82.toByte(), 'ä' to 0x84.toByte(), 'ů' to 0x85.toByte(), 'ć' to 0x86.toByte(),
        'ç' to 0x87.toByte(), 'Ä' to 0x8E.toByte(), 'É' to 0x90.toByte(), 'Ĺ' to 0x91.toByte(),
        'ĺ' to 0x92.toByte(), 'ô' to 0x93.toByte(), 'ö' to 0x94.toByte(), 'Ľ' to 0x95.toByte(),
        'ľ' to 0x96.toByte(), 'Ö' to 0x99.toByte(), 'Ü' to 0x9A.toByte(), 'Ť' to 0x9B.toByte(),
        'ť' to 0x9C.toByte(), 'č' to 0x9F.toByte(), 'á' to 0xA0.toByte(), 'í' to 0xA1.toByte(),
        'ó' to 0xA2.toByte(), 'ú' to 0xA3.toByte(), 'Ž' to 0xA6.toByte(), 'ž' to 0xA7.toByte(),
        'Č' to 0xAC.toByte(), 'Á' to 0xB5.toByte(), 'Ě' to 0xB7.toByte(), 'Ď' to 0xD2.toByte(),
        'ď' to 0xD4.toByte(), 'Ň' to 0xD5.toByte(), 'Í' to 0xD6.toByte(), 'ě' to 0xD8.toByte(),
        'Ů' to 0xDE.toByte(), 'Ó' to 0xE0.toByte(), 'ß' to 0xE1.toByte(), 'Ô' to 0xE2.toByte(),
        'ň' to 0xE5.toByte(), 'Š' to 0xE6.toByte(), 'š' to 0xE7.toByte(), 'Ŕ' to 0xE8.toByte(),
        'Ú' to 0xE9.toByte(), 'ŕ' to 0xEA.toByte(), 'ý' to 0xEC.toByte(), 'Ý' to 0xED.toByte(),
        'Ř' to 0xFC.toByte(), 'ř' to 0xFD.toByte(), 'ü' to 0x81.toByte(),
    )

    // --- Mapování Windows-1250. ---
    private val windows1250Table: Map<Char, Byte> = mapOf(
        'Š' to 0x8A.toByte(), 'Ť' to 0x8D.toByte(), 'Ž' to 0x8E.toByte(), 'š' to 0x9A.toByte(),
        'ť' to 0x9D.toByte(), 'ž' to 0x9E.toByte(), 'Ľ' to 0xBC.toByte(), 'ľ' to 0xBE.toByte(),
        'Ŕ' to 0xC0.toByte(), 'Á' to 0xC1.toByte(), 'Ä' to 0xC4.toByte(), 'Ĺ' to 0xC5.toByte(),
        'Č' to 0xC8.toByte(), 'É' to 0xC9.toByte(), 'Ě' to 0xCC.toByte(), 'Í' to 0xCD.toByte(),
        'Ď' to 0xCF.toByte(), 'Ň' to 0xD2.toByte(), 'Ó' to 0xD3.toByte(), 'Ô' to 0xD4.toByte(),
        'Ö' to 0xD6.toByte(), 'Ř' to 0xD8.toByte(), 'Ů' to 0xD9.toByte(), 'Ú' to 0xDA.toByte(),
        'Ü' to 0xDC.toByte(), 'Ý' to 0xDD.toByte(), 'ß' to 0xDF.toByte(), 'ŕ' to 0xE0.toByte(),
        'á' to 0xE1.toByte(), 'ä' to 0xE4.toByte(), 'ĺ' to 0xE5.toByte(), 'č' to 0xE8.toByte(),
        'é' to 0xE9.toByte(), 'ě' to 0xEC.toByte(), 'í' to 0xED.toByte(), 'ď' to 0xEF.toByte(),
        'ň' to 0xF2.toByte(), 'ó' to 0xF3.toByte(), 'ô' to 0xF4.toByte(), 'ö' to 0xF6.toByte(),
        'ř' to 0xF8.toByte(), 'ů' to 0xF9.toByte(), 'ú' to 0xFA.toByte(), 'ü' to 0xFC.toByte(),
        'ý' to 0xFD.toByte(),
    )
}
