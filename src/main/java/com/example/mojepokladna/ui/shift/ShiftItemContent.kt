package com.example.mojepokladna.ui.shift

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.example.mojepokladna.model.CashMovement

private class ShiftItemContent(
    private val items: List<CashMovement>,
    private val currencySymbolsByCode: Map<String, String>
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        val movement = items[index]
        // A currency code missing from the map yields null, which is passed to the card unchanged.
        val currencySymbol = currencySymbolsByCode[movement.currencyCode]

        CashMovementCard(
            movement = movement,
            currencySymbol = currencySymbol
        )
    }
}
