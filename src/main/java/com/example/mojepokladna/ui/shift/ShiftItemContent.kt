package com.example.mojepokladna.ui.shift

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.example.mojepokladna.model.CashMovement

/**
 * Same job as [CashMovementItemContent], which ShiftRoute uses; this one hands the row to it.
 */
private class ShiftItemContent(
    private val items: List<CashMovement>,
    private val currencySymbolsByCode: Map<String, String>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        CashMovementItemContent(items, currencySymbolsByCode)(itemScope, index)
    }
}
