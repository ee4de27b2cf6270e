/*
 * A count-change callback fixed to one denomination and one currency option; each call writes the
 * new count into the shared snapshot map through setCount, which recomposes readers.
 */
package com.example.mojepokladna.ui.shift

import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.example.mojepokladna.model.CashDenomination

internal class BanknoteCountChangeLambda(private val denom: CashDenomination, private val countsByKey: SnapshotStateMap<String, Int>, private val selectedOption: CashCountCurrencyOption) : (Int) -> Unit {
    override fun invoke(count: Int) {
        setCount(countsByKey, selectedOption, denom, count)
    }
}
