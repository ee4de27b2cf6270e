/*
 * Shared model helpers that keep all money as Long cents. Three VAT breakdown entry points turn
 * cart lines, POS cart items or receipt items into (rate, line total) pairs for one private
 * grouper. Formatting and parsing pairs handle crowns and VAT rates with Czech separators. The
 * rest builds Czech count labels, device-zone date strings and diacritic-insensitive product
 * search.
 */
package com.example.mojepokladna.model

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.Normalizer
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

val CategoryColorPalette = listOf(
    CategoryColorOption(label = "Bez barvy", colorHex = null),
    CategoryColorOption(label = "Kávová", colorHex = 0xFF6D4C41),
    CategoryColorOption(label = "Malinová", colorHex = 0xFFC2185B),
    CategoryColorOption(label = "Modrá", colorHex = 0xFF1565C0),
    CategoryColorOption(label = "Zelenomodrá", colorHex = 0xFF00796B),
    CategoryColorOption(label = "Zelená", colorHex = 0xFF2E7D32),
    CategoryColorOption(label = "Jantarová", colorHex = 0xFFEF6C00),
    CategoryColorOption(label = "Terakota", colorHex = 0xFFD84315),
    CategoryColorOption(label = "Fialová", colorHex = 0xFF6A1B9A),
    CategoryColorOption(label = "Břidlicová", colorHex = 0xFF455A64)
)

val DefaultOpenOrderPresets = listOf("Stůl 1", "Stůl 2", "Stůl 3", "Stůl 4", "Bar", "Terasa")

fun calculateVatBreakdown(lines: List<CartLine>): List<VatBreakdownLine> {
    // Empty input short-circuits to an empty list, as in the two sibling entry points.
    if (lines.isEmpty()) return emptyList()
    return calculateVatBreakdownPairs(lines.map { it.product.vatRatePercent to it.lineTotalInCents })
}

fun calculateVatBreakdownFromPosCartItems(items: List<PosCartItem>): List<VatBreakdownLine> {
    if (items.isEmpty()) return emptyList()
    return calculateVatBreakdownPairs(items.map { it.vatRatePercent to it.lineTotalInCents })
}

/**
 * With omitZeroGross, a rate whose items sum to zero is dropped from the result.
 */
fun calculateVatBreakdownFromReceiptItems(items: List<ReceiptItem>, omitZeroGross: Boolean = false): List<VatBreakdownLine> {
    if (items.isEmpty()) return emptyList()
    return calculateVatBreakdownPairs(items.map { it.vatRatePercent to it.lineTotalInCents }, omitZeroGross)
}

/** Rozdělí brutto součty položek podle sazby DPH. */
private fun calculateVatBreakdownPairs(entries: List<Pair<Double, Long>>, omitZeroGross: Boolean = false): List<VatBreakdownLine> {
    val hundred = BigDecimal.valueOf(100L)
    // Grouping uses exact Double equality, and the groups come out highest rate first.
    return entries
        .groupBy({ (rate, _) ->
            // Non-finite and zero rates are grouped under 0.0
            if (rate.isNaN() || rate.isInfinite() || rate == 0.0) 0.0 else rate
        }, { it })
        .entries
        .sortedByDescending { it.key }
        .mapNotNull { (rate, pairs) ->
            var gross = 0L
            for (pair in pairs) {
                gross += pair.second
            }
            if (omitZeroGross && gross == 0L) {
                return@mapNotNull null
            }
            var vat = 0L
            // Rates not above zero and zero totals keep VAT at 0, so the whole gross becomes the
            // base.
            if (rate > 0.0 && gross != 0L) {
                val grossBd = BigDecimal.valueOf(gross)
                val rateBd = BigDecimal.valueOf(rate)
                val denom = hundred.add(rateBd)
                // VAT is taken as included in the gross: gross × rate ÷ (100 + rate), rounded half
                // up to whole cents. For example, 12100 at 21 gives 2100, and 1000 at 21 gives
                // 173.55, which rounds to 174.
                vat = grossBd
                    .multiply(rateBd)
                    .divide(denom, 0, RoundingMode.HALF_UP)
                    .longValueExact()
            }
            // The base is the remainder, so base plus VAT always equals the gross; here that is
            // 826 + 174.
            val net = gross - vat
            VatBreakdownLine(
                ratePercent = rate,
                grossInCents = gross,
                baseInCents = net,
                vatInCents = vat
            )
        }
}

/**
 * The non-breaking grouping space is stripped again by parseKcToCents.
 */
private fun czechDecimalSymbols(): DecimalFormatSymbols =
    DecimalFormatSymbols(Locale.forLanguageTag("cs-CZ")).apply {
        groupingSeparator = '\u00A0'
        decimalSeparator = ','
    }

/**
 * An amount of 123456 cents prints as "1 234,56 Kč", and negative amounts keep the formatter's
 * minus sign.
 */
fun Long.toKc(): String {
    val amount = BigDecimal.valueOf(this, 2)
    val symbols = czechDecimalSymbols()
    val formatted = DecimalFormat("#,##0.00", symbols).format(amount)
    return "$formatted Kč"
}

@JvmName("formatKc")
fun toKc(amountInCents: Long): String = amountInCents.toKc()

/**
 * Zero gets no sign, and negative amounts rely on the minus from toKc.
 */
fun Long.toSignedKc(): String = if (this > 0) "+${toKc()}" else toKc()

@JvmName("formatSignedKc")
fun toSignedKc(amountInCents: Long): String = amountInCents.toSignedKc()

fun formatCentsForInput(priceInCents: Long): String {
    // Whole crowns drop the decimals, so 1500 gives "15", while 1550 gives "15,50" without
    // grouping. parseKcToCents reads both back unchanged.
    if (priceInCents % 100L == 0L) return (priceInCents / 100L).toString()
    val amount = BigDecimal.valueOf(priceInCents, 2)
    val symbols = DecimalFormatSymbols(Locale.forLanguageTag("cs-CZ")).apply {
        decimalSeparator = ','
    }
    return DecimalFormat("0.00", symbols).format(amount)
}

fun parseKcToCents(raw: String): Long? {
    // "1 234,5" becomes "1234.5", which is 123450 cents, while "1.234,50" becomes unparsable and
    // returns null.
    val normalized = raw
        .trim()
        .replace(" ", "")
        .replace("\u00A0", "")
        .replace(",", ".")
    if (normalized.isEmpty()) return null
    val amount = normalized.toBigDecimalOrNull() ?: return null
    if (amount.compareTo(BigDecimal.ZERO) < 0) return null
    // More than two decimals, such as "1.234", or a value beyond Long range makes longValueExact
    // throw, which gives null.
    return amount.movePointRight(2).let { scaled ->
        try {
            scaled.longValueExact()
        } catch (_: ArithmeticException) {
            null
        }
    }
}

fun Double.formatVatPercent(): String = "${formatPercentForInput(this)} %"

fun formatPercentForInput(ratePercent: Double): String {
    // toPlainString avoids the 2E+1 form that stripTrailingZeros gives for 20. With it, 21.0 gives
    // "21" and 12.5 gives "12,5".
    val rounded = BigDecimal.valueOf(ratePercent).stripTrailingZeros()
    return if (rounded.scale() <= 0) rounded.toPlainString() else rounded.toPlainString().replace('.', ',')
}

fun parseVatPercent(raw: String): Double? {
    val normalized = raw.trim().replace("%", "").replace(" ", "").replace(",", ".")
    if (normalized.isEmpty()) return null
    val value = normalized.toBigDecimalOrNull() ?: return null
    // Both ends of the 0 to 100 range are allowed, and "21 %" gives 21.0.
    if (value < BigDecimal.ZERO || value > BigDecimal.valueOf(100L)) return null
    return value.toDouble()
}

/**
 * The forms split into exactly 1, 2 to 4, and everything else, including 0, negative counts and
 * 22.
 */
fun pieceLabel(count: Int): String = when {
    count == 1 -> "1 kus"
    count in 2..4 -> "$count kusy"
    else -> "$count kusů"
}

fun productCountLabel(count: Int): String = when {
    count == 1 -> "1 produkt"
    count in 2..4 -> "$count produkty"
    else -> "$count produktů"
}

fun openOrderCountLabel(count: Int): String = when {
    count == 1 -> "1 otevřený účet"
    count in 2..4 -> "$count otevřené účty"
    else -> "$count otevřených účtů"
}

private val dateTimeFormatter: DateTimeFormatter =
    DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm", Locale.forLanguageTag("cs-CZ"))

private val shortDateTimeFormatter: DateTimeFormatter =
    DateTimeFormatter.ofPattern("dd.MM. HH:mm", Locale.forLanguageTag("cs-CZ"))

private val timeFormatter: DateTimeFormatter =
    DateTimeFormatter.ofPattern("HH:mm", Locale.forLanguageTag("cs-CZ"))

/**
 * Uses the device's current default zone.
 */
fun formatDateTime(epochMillis: Long): String {
    return Instant.ofEpochMilli(epochMillis)
        .atZone(ZoneId.systemDefault())
        .format(dateTimeFormatter)
}

fun formatTime(epochMillis: Long): String {
    return Instant.ofEpochMilli(epochMillis)
        .atZone(ZoneId.systemDefault())
        .format(timeFormatter)
}

fun formatOrderOpenedTime(epochMillis: Long): String {
    val zone = ZoneId.systemDefault()
    val eventTime = Instant.ofEpochMilli(epochMillis).atZone(zone)
    val today = LocalDate.now(zone)
    // A time on the same day in that zone shows only the time, and other days add the day and
    // month.
    return if (eventTime.toLocalDate() == today) {
        eventTime.format(timeFormatter)
    } else {
        eventTime.format(shortDateTimeFormatter)
    }
}

private val combiningDiacriticsRegex = "\\p{InCombiningDiacriticalMarks}+".toRegex()

/**
 * NFD splits accented letters into a base letter plus combining marks, which the regex removes, so
 * "Káva " gives "kava".
 */
fun normalizeForSearch(text: String): String =
    Normalizer.normalize(text, Normalizer.Form.NFD)
        .replace(combiningDiacriticsRegex, "")
        .lowercase()
        .trim()

fun matchesProductSearch(product: Product, query: String): Boolean {
    val normalizedQuery = normalizeForSearch(query)
    // A query that is blank after normalization matches every product. Otherwise the name or the
    // category name must contain it.
    if (normalizedQuery.isEmpty()) return true
    return normalizeForSearch(product.name).contains(normalizedQuery) ||
        normalizeForSearch(product.categoryName).contains(normalizedQuery)
}
