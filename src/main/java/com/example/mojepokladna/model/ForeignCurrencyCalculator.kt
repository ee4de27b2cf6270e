/*
 * Converts between CZK cents and foreign cents using BigDecimal with half-up rounding. It also
 * checks whether a foreign cash payment covers a CZK total and builds quick-pay presets and
 * denomination lists. calculatePayment uses both conversion functions, and every amount it handles
 * or returns is in cents. The preset and denomination helpers are separate lookups keyed on the
 * upper-cased currency code.
 */
package com.example.mojepokladna.model

import java.math.BigDecimal
import java.math.RoundingMode

object ForeignCurrencyCalculator {

    /**
     * Computes czk × 100 ÷ rate, rounded half-up: 10000 CZK cents at rate 2500 give 400 foreign
     * cents. A zero amount or a non-positive rate gives 0. longValueExact throws
     * ArithmeticException if the result exceeds the Long range.
     */
    fun convertCzkToForeignCents(czkInCents: Long, exchangeRateToCzkInCents: Long): Long {
        if (czkInCents == 0L || exchangeRateToCzkInCents <= 0L) return 0L
        return BigDecimal.valueOf(czkInCents)
            .multiply(BigDecimal.valueOf(100))
            .divide(BigDecimal.valueOf(exchangeRateToCzkInCents), 0, RoundingMode.HALF_UP)
            .longValueExact()
    }

    /**
     * Works the other way, computing foreign × rate ÷ 100, so 400 at rate 2500 gives 10000, and it
     * keeps the same guard for zero amounts and non-positive rates.
     */
    fun convertForeignToCzkCents(foreignInCents: Long, exchangeRateToCzkInCents: Long): Long {
        if (foreignInCents == 0L || exchangeRateToCzkInCents <= 0L) return 0L
        return BigDecimal.valueOf(foreignInCents)
            .multiply(BigDecimal.valueOf(exchangeRateToCzkInCents))
            .divide(BigDecimal.valueOf(100), 0, RoundingMode.HALF_UP)
            .longValueExact()
    }

    /**
     * Reports whether the payment is covered, the shortfall in both currencies, and the change in
     * the currency chosen by returnInCzk.
     */
    fun calculatePayment(
        totalCzkInCents: Long,
        receivedForeignInCents: Long,
        exchangeRateToCzkInCents: Long,
        returnInCzk: Boolean
    ): ForeignPaymentCalculation {
        // Negative inputs are clamped to 0 before any arithmetic.
        val safeTotalCzk = totalCzkInCents.coerceAtLeast(0L)
        val safeReceivedForeign = receivedForeignInCents.coerceAtLeast(0L)

        // With no usable rate nothing can be converted, so the payment is reported as insufficient
        // with the whole CZK total missing, even when that total is 0.
        if (exchangeRateToCzkInCents <= 0L) {
            return ForeignPaymentCalculation(
                totalCzkInCents = safeTotalCzk,
                requiredForeignInCents = 0L,
                receivedForeignInCents = safeReceivedForeign,
                receivedInCzkInCents = 0L,
                returnInCzk = returnInCzk,
                isSufficient = false,
                missingForeignInCents = 0L,
                missingCzkInCents = safeTotalCzk,
                changeInSelectedCurrencyCents = 0L
            )
        }

        // Rounding can reach 0 for tiny totals: 1 CZK cent at rate 2500 is 0.04, which rounds to
        // 0.
        val totalForeign = convertCzkToForeignCents(safeTotalCzk, exchangeRateToCzkInCents)
        // A non-zero CZK total must require at least one foreign cent.
        val requiredForeign = if (safeTotalCzk > 0L) totalForeign.coerceAtLeast(1L) else 0L
        val receivedCzk = convertForeignToCzkCents(safeReceivedForeign, exchangeRateToCzkInCents)

        // The payment counts as covered if either currency's comparison passes, so a rounding
        // shortfall on one side does not reject it. A zero total is always covered, and a zero
        // receipt never covers a positive total.
        val fullyCovered = safeTotalCzk == 0L ||
            (safeReceivedForeign > 0L && (safeReceivedForeign >= requiredForeign || receivedCzk >= safeTotalCzk))

        // Example: a total of 10000 at rate 2500 with 399 received gives receivedCzk 9975, so 1
        // foreign cent and 25 CZK cents are missing.
        val missingForeign = if (fullyCovered) 0L else (requiredForeign - safeReceivedForeign).coerceAtLeast(0L)
        val missingCzk = if (fullyCovered) 0L else (safeTotalCzk - receivedCzk).coerceAtLeast(0L)
        // Change follows returnInCzk: 500 received against that 10000 total gives either 2500 CZK
        // cents or 100 foreign cents.
        val overpaid = when {
            !fullyCovered -> 0L
            returnInCzk -> (receivedCzk - safeTotalCzk).coerceAtLeast(0L)
            else -> (safeReceivedForeign - requiredForeign).coerceAtLeast(0L)
        }

        return ForeignPaymentCalculation(
            totalCzkInCents = safeTotalCzk,
            requiredForeignInCents = requiredForeign,
            receivedForeignInCents = safeReceivedForeign,
            receivedInCzkInCents = receivedCzk,
            returnInCzk = returnInCzk,
            isSufficient = fullyCovered,
            missingForeignInCents = missingForeign,
            missingCzkInCents = missingCzk,
            changeInSelectedCurrencyCents = overpaid
        )
    }

    /**
     * The exact amount, labelled "Přesně", comes first, followed by five whole-unit amounts; EUR
     * and USD (matched case-insensitively) start at 5 and every other code starts at 10.
     */
    fun quickPaymentPresets(currency: ForeignCurrency, exactAmountInCents: Long): List<Pair<String, Long>> {
        val amounts = when (currency.code.uppercase()) {
            "EUR", "USD" -> listOf(5L, 10L, 20L, 50L, 100L)
            else -> listOf(10L, 20L, 50L, 100L, 200L)
        }
        // A blank symbol falls back to the currency code in every label.
        val symbol = currency.symbol.ifBlank { currency.code }
        return buildList {
            add("Přesně" to exactAmountInCents)
            // Each value is the whole amount times 100, so "10 €" maps to 1000.
            amounts.forEach { amount -> add("$amount $symbol" to amount * 100L) }
        }
    }

    /**
     * Returns denominations largest first, valued in that currency's cents. CZK and EUR have fixed
     * tables and ignore symbolOverride, while every other code gets a generic set from 100 down to
     * 1.
     */
    fun denominationsForCurrency(currencyCode: String, symbolOverride: String? = null): List<CashDenomination> {
        return when (currencyCode.uppercase()) {
            "CZK" -> listOf(
                CashDenomination(500_000L, "5 000 Kč", DenominationKind.BANKNOTE),
                CashDenomination(200_000L, "2 000 Kč", DenominationKind.BANKNOTE),
                CashDenomination(100_000L, "1 000 Kč", DenominationKind.BANKNOTE),
                CashDenomination(50_000L, "500 Kč", DenominationKind.BANKNOTE),
                CashDenomination(20_000L, "200 Kč", DenominationKind.BANKNOTE),
                CashDenomination(10_000L, "100 Kč", DenominationKind.BANKNOTE),
                CashDenomination(5_000L, "50 Kč", DenominationKind.COIN),
                CashDenomination(2_000L, "20 Kč", DenominationKind.COIN),
                CashDenomination(1_000L, "10 Kč", DenominationKind.COIN),
                CashDenomination(500L, "5 Kč", DenominationKind.COIN),
                CashDenomination(200L, "2 Kč", DenominationKind.COIN),
                CashDenomination(100L, "1 Kč", DenominationKind.COIN)
            )
            "EUR" -> listOf(
                CashDenomination(20_000L, "200 €", DenominationKind.BANKNOTE),
                CashDenomination(10_000L, "100 €", DenominationKind.BANKNOTE),
                CashDenomination(5_000L, "50 €", DenominationKind.BANKNOTE),
                CashDenomination(2_000L, "20 €", DenominationKind.BANKNOTE),
                CashDenomination(1_000L, "10 €", DenominationKind.BANKNOTE),
                CashDenomination(500L, "5 €", DenominationKind.BANKNOTE),
                CashDenomination(200L, "2 €", DenominationKind.COIN),
                CashDenomination(100L, "1 €", DenominationKind.COIN),
                CashDenomination(50L, "50 c", DenominationKind.COIN),
                CashDenomination(20L, "20 c", DenominationKind.COIN),
                CashDenomination(10L, "10 c", DenominationKind.COIN),
                CashDenomination(5L, "5 c", DenominationKind.COIN),
                CashDenomination(2L, "2 c", DenominationKind.COIN),
                CashDenomination(1L, "1 c", DenominationKind.COIN)
            )
            else -> {
                // A null or blank override falls back to defaultCurrencySymbol of the upper-cased
                // code.
                val symbol = symbolOverride?.takeIf { it.isNotBlank() } ?: defaultCurrencySymbol(currencyCode.uppercase())
                listOf(
                    CashDenomination(10_000L, "100 $symbol", DenominationKind.BANKNOTE),
                    CashDenomination(5_000L, "50 $symbol", DenominationKind.BANKNOTE),
                    CashDenomination(2_000L, "20 $symbol", DenominationKind.BANKNOTE),
                    CashDenomination(1_000L, "10 $symbol", DenominationKind.BANKNOTE),
                    CashDenomination(500L, "5 $symbol", DenominationKind.BANKNOTE),
                    CashDenomination(200L, "2 $symbol", DenominationKind.COIN),
                    CashDenomination(100L, "1 $symbol", DenominationKind.COIN)
                )
            }
        }
    }
}
