package com.example.mojepokladna.model

import java.time.LocalDate
import java.util.Locale

/**
 * Čistá (bez Android/Room závislostí) logika generování čísel dokladů ze šablony.
 *
 * Šablona čísla dokladu může obsahovat tokeny:
 * - `{YYYY}` rok čtyřmístně, `{YY}` rok dvoumístně
 * - `{MM}` měsíc, `{DD}` den (vždy 2 číslice)
 * - `{N}`...`{NNNNNNNN}` pořadové číslo, zarovnané zleva nulami na šířku
 *   daného tokenu (`{N}` = bez nul, `{NNN}` = 3 číslice apod.)
 * - `{POS}` kód pokladny
 *
 * Všechny ostatní znaky (`-`, `/`, mezery, textové řetězce…) zůstávají
 * v šabloně doslova.
 */
object DocumentNumberGenerator {

    /** Tokeny, které lze nabídnout jako tlačítka pro poskládání šablony. */
    val INSERTABLE_TOKENS: List<String> = listOf(
        "{POS}",
        "{YYYY}",
        "{YY}",
        "{MM}",
        "{DD}",
        "{N}",
        "{NNNN}"
    )

    /** Klíč období používaný při resetu období [ResetPeriod.NEVER]. */
    const val PERIOD_KEY_ALL: String = "ALL"

    // Rozpoznávají se jen přesně podporované tokeny; pořadové číslo má
    // nanejvýš 8 číslic.
    private val SUPPORTED_TOKEN_REGEX =
        Regex("""\{(POS|YYYY|YY|MM|DD|N{1,8})\}""")
    private val SEQUENCE_TOKEN_REGEX = Regex("""\{N{1,8}\}""")
    // Pořadové číslo má max. 8 číslic — token s 9+ číslicemi je neplatný.
    private val TOO_LONG_SEQUENCE_REGEX = Regex("""\{N{9,}\}""")
    private val ANY_BRACE_TOKEN_REGEX = Regex("""\{[^}]*\}""")

    /**
     * Spočítá klíč období (period key) pro dané datum a reset období.
     * Klíč mění hodnotu právě tehdy, kdy se pořadové číslo má znovu
     * počítat od 1.
     */
    fun computePeriodKey(
        resetPeriod: ResetPeriod,
        date: LocalDate = LocalDate.now()
    ): String = when (resetPeriod) {
        ResetPeriod.NEVER -> PERIOD_KEY_ALL
        // Locale.ROOT keeps ASCII digits. Zero padding gives every key of one reset period the
        // same fixed shape, e.g. "2024-03" for MONTHLY.
        ResetPeriod.YEARLY -> "%04d".format(Locale.ROOT, date.year)
        ResetPeriod.MONTHLY -> "%04d-%02d".format(Locale.ROOT, date.year, date.monthValue)
        ResetPeriod.DAILY -> "%04d-%02d-%02d".format(
            Locale.ROOT, date.year, date.monthValue, date.dayOfMonth
        )
    }

    /**
     * Spočítá příští pořadové číslo na základě posledního čísla, klíče období
     * posledního čísla a cílového klíče období pro `date`.
     *
     * Při změně období začíná číslování znovu od 1; `didReset` je pravda,
     * pokud předchozí klíč období nebyl prázdný a poslední číslo bylo kladné.
     */
    fun computeNextSequence(
        lastSequenceNumber: Long,
        lastPeriodKey: String,
        resetPeriod: ResetPeriod,
        date: LocalDate = LocalDate.now()
    ): NextSequenceResult {
        val targetPeriodKey = computePeriodKey(resetPeriod, date)
        // NEVER ignores lastPeriodKey entirely. The key is the constant "ALL", so counting simply
        // continues.
        if (resetPeriod == ResetPeriod.NEVER) {
            return NextSequenceResult(
                sequenceNumber = lastSequenceNumber.coerceAtLeast(0L) + 1L,
                periodKey = targetPeriodKey,
                didReset = false
            )
        }
        // The target key is never empty, so an empty lastPeriodKey always restarts at 1. In that
        // case didReset is false because nothing was reset.
        val samePeriod = lastPeriodKey == targetPeriodKey
        return if (samePeriod) {
            NextSequenceResult(
                sequenceNumber = lastSequenceNumber.coerceAtLeast(0L) + 1L,
                periodKey = targetPeriodKey,
                didReset = false
            )
        } else {
            NextSequenceResult(
                sequenceNumber = 1L,
                periodKey = targetPeriodKey,
                didReset = lastPeriodKey.isNotEmpty() && lastSequenceNumber > 0L
            )
        }
    }

    /**
     * Naformátuje číslo dokladu ze šablony.
     *
     * Nepodporované tokeny se vypíší doslova (viz [PatternValidationResult]
     * v [validatePattern], která je uživateli nahlásí).
     */
    fun format(
        pattern: String,
        sequenceNumber: Long,
        registerCode: String,
        date: LocalDate = LocalDate.now()
    ): String {
        // Zero or negative values are printed as 1, so a formatted number never shows 0 or a minus
        // sign.
        val seq = sequenceNumber.coerceAtLeast(1L)
        val pos = sanitizeRegisterCode(registerCode)
        return SUPPORTED_TOKEN_REGEX.replace(pattern) { match ->
            when (val token = match.groupValues[1]) {
                "POS" -> pos
                "YYYY" -> "%04d".format(Locale.ROOT, date.year)
                "YY" -> "%02d".format(Locale.ROOT, date.year % 100)
                "MM" -> "%02d".format(Locale.ROOT, date.monthValue)
                "DD" -> "%02d".format(Locale.ROOT, date.dayOfMonth)
                else -> {
                    // {N} + číslo v délce tokenu (min. šířka dle počtu N ve tvaru).
                    val minWidth = token.length
                    // Width is the count of N letters in the token. padStart never truncates, so
                    // {NNN} gives "007" for 7 but "1234" for 1234; the number can outgrow the
                    // token.
                    if (minWidth <= 1) seq.toString() else seq.toString().padStart(minWidth, '0')
                }
            }
        }
    }

    /**
     * Náhled dalšího čísla dokladu bez ukládání stavu (čistá funkce).
     */
    fun previewNext(
        series: DocumentSeries,
        registerCode: String,
        date: LocalDate = LocalDate.now()
    ): GeneratedDocumentNumber = generateNext(
        pattern = series.pattern,
        resetPeriod = series.resetPeriod,
        lastSequenceNumber = series.lastSequenceNumber,
        lastPeriodKey = series.lastPeriodKey,
        registerCode = registerCode,
        date = date
    )

    /**
     * Čistá logika generování dalšího čísla dokladu. Nemutuje stav ani
     * nepoužívá db — pouze čte aktuální stav řady
     * (`lastSequenceNumber`, `lastPeriodKey`) a vrátí nový stav v [GeneratedDocumentNumber].
     */
    fun generateNext(
        pattern: String,
        resetPeriod: ResetPeriod,
        lastSequenceNumber: Long,
        lastPeriodKey: String,
        registerCode: String,
        date: LocalDate = LocalDate.now()
    ): GeneratedDocumentNumber {
        val nextSeq = computeNextSequence(
            lastSequenceNumber = lastSequenceNumber,
            lastPeriodKey = lastPeriodKey,
            resetPeriod = resetPeriod,
            date = date
        )
        // The same date drives both the period key and the date tokens, so the printed year and
        // month match the period the number was counted in.
        val number = format(pattern, nextSeq.sequenceNumber, registerCode, date)
        return GeneratedDocumentNumber(
            formattedNumber = number,
            sequenceNumber = nextSeq.sequenceNumber,
            periodKey = nextSeq.periodKey,
            didReset = nextSeq.didReset
        )
    }

    /**
     * Vrátí další číslo dokladu, které podle [exists] ještě není použité.
     *
     * @param exists Vrátí true, pokud už doklad s daným číslem existuje.
     * Logika postupně zkouší další pořadová čísla, dokud nenajde volné
     * (max. [maxCollisionAttempts] pokusů).
     * @return Unikátní [GeneratedDocumentNumber] nebo `null`, pokud ani po
     * vyzkoušení dalších čísel nebylo možné najít unikátní číslo.
     */
    fun resolveNextUnique(
        pattern: String,
        resetPeriod: ResetPeriod,
        lastSequenceNumber: Long,
        lastPeriodKey: String,
        registerCode: String,
        date: LocalDate = LocalDate.now(),
        maxCollisionAttempts: Int = MAX_COLLISION_ATTEMPTS,
        exists: (String) -> Boolean
    ): GeneratedDocumentNumber? {
        val first = computeNextSequence(
            lastSequenceNumber = lastSequenceNumber,
            lastPeriodKey = lastPeriodKey,
            resetPeriod = resetPeriod,
            date = date
        )
        var seq = first.sequenceNumber
        var number = format(pattern, seq, registerCode, date)
        var attempts = 0
        // Each taken number moves on to the next sequence value. The loop checks at most
        // maxCollisionAttempts + 1 candidates and returns null if all are taken. With a limit of
        // 0, only the first number is tried.
        while (exists(number)) {
            if (attempts >= maxCollisionAttempts) return null
            seq += 1L
            number = format(pattern, seq, registerCode, date)
            attempts++
        }
        // Only the sequence number moves past collisions. periodKey and didReset stay as computed
        // for the first candidate.
        return GeneratedDocumentNumber(
            formattedNumber = number,
            sequenceNumber = seq,
            periodKey = first.periodKey,
            didReset = first.didReset
        )
    }

    /** Bezpečnostní limit při vyhledávání dalšího volného čísla dokladu. */
    const val MAX_COLLISION_ATTEMPTS = 10_000

    /** Základní validace šablony + varování o slabé řadě podle resetu období. */
    fun validatePattern(pattern: String, resetPeriod: ResetPeriod): PatternValidationResult {
        // Validation checks the trimmed pattern, but format() works on the pattern exactly as
        // given.
        val trimmed = pattern.trim()
        val errors = mutableListOf<String>()
        val warnings = mutableListOf<String>()

        // An empty pattern returns early, so no other errors or warnings are added.
        if (trimmed.isEmpty()) {
            errors += "Šablona číselné řady nesmí být prázdná."
            return PatternValidationResult(errors, warnings)
        }

        // A token with 9 or more N letters also fails the check below, because the sequence regex
        // needs "}" after at most 8 N letters. Such a pattern therefore gets both errors.
        if (TOO_LONG_SEQUENCE_REGEX.containsMatchIn(trimmed)) {
            errors += "Číselný token podporuje nejvýše 8 číslic ({NNNNNNNN})."
        }
        if (!SEQUENCE_TOKEN_REGEX.containsMatchIn(trimmed)) {
            errors += "Šablona musí obsahovat alespoň jeden číselný token " +
                "({N} nebo {NN} až {NNNNNNNN})."
        }

        // Tokens with 9 or more N letters are left out here because they are already reported as
        // an error above. distinct() keeps a repeated unknown token from being listed twice.
        val unknownTokens = ANY_BRACE_TOKEN_REGEX.findAll(trimmed)
            .map(MatchResult::value)
            .filter { !SUPPORTED_TOKEN_REGEX.matches(it) && !TOO_LONG_SEQUENCE_REGEX.matches(it) }
            .distinct()
            .toList()
        if (unknownTokens.isNotEmpty()) {
            warnings += "Neznámé tokeny (${unknownTokens.joinToString(", ")}) " +
                "se vypíší doslova jako text."
        }

        // Složené závorky, které zbydou mimo tokeny, značí neuzavřenou závorku.
        val nonTokenText = trimmed.replace(ANY_BRACE_TOKEN_REGEX, "")
        // Only complete {…} pairs are removed. Any brace left over is unmatched, e.g. "A{N" leaves
        // "{".
        if (nonTokenText.contains('{') || nonTokenText.contains('}')) {
            warnings += "Šablona obsahuje neuzavřené složené závorky { nebo }."
        }

        // These are plain substring checks on the whole pattern. The warnings below fire only when
        // no matching token appears anywhere.
        val hasYear = trimmed.contains("{YYYY}") || trimmed.contains("{YY}")
        val hasMonth = trimmed.contains("{MM}")
        val hasDay = trimmed.contains("{DD}")
        when (resetPeriod) {
            ResetPeriod.NEVER -> Unit
            ResetPeriod.YEARLY -> if (!hasYear) {
                warnings += "Při ročním resetu chybí v šabloně token roku ({YYYY} nebo {YY}) " +
                    "– v novém roce by mohly vznikat duplicity."
            }
            ResetPeriod.MONTHLY -> {
                val missing = buildList {
                    if (!hasYear) add("rok ({YYYY}/{YY})")
                    if (!hasMonth) add("měsíc ({MM})")
                }
                if (missing.isNotEmpty()) {
                    warnings += "Při měsíčním resetu chybí v šabloně ${missing.joinToString(" a ")} " +
                        "– po přechodu měsíce by mohly vznikat duplicity."
                }
            }
            ResetPeriod.DAILY -> {
                val missing = buildList {
                    if (!hasYear) add("rok ({YYYY}/{YY})")
                    if (!hasMonth) add("měsíc ({MM})")
                    if (!hasDay) add("den ({DD})")
                }
                if (missing.isNotEmpty()) {
                    warnings += "Při denním resetu chybí v šabloně ${missing.joinToString(", ")} " +
                        "– další den by mohly vznikat duplicity."
                }
            }
        }

        return PatternValidationResult(errors, warnings)
    }

}
