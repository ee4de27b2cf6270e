/*
 * Draws each coin row of a lazy list by index: it reads the denomination's current count for the
 * selected currency from the shared snapshot map, then draws a DenominationRow. Count edits are
 * written back to that map by a CoinCountChangeLambda that is remembered per currency option and
 * denomination.
 */
package com.example.mojepokladna.ui.shift

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.example.mojepokladna.model.CashDenomination

class CashCountCoinItemContent(private val items: List<CashDenomination>, private val selectedOption: CashCountCurrencyOption, private val countsByKey: SnapshotStateMap<String, Int>) {
    // Renders the denomination row at the given list position.
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val denom: CashDenomination = items[index]
        val count: Int = countOf(countsByKey, selectedOption, denom)
        val currencyCode: String = selectedOption.code
        val currencySymbol: String = selectedOption.symbol
        // A callback is built again only when the option or the denomination changes.
        val onCountChange: (Int) -> Unit = remember(selectedOption, denom) {
            CoinCountChangeLambda(denom, countsByKey, selectedOption)
        }
        DenominationRow(denom, count, currencyCode, currencySymbol, onCountChange)
    }
}
