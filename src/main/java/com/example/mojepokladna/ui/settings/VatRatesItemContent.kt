/*
 * Renders the lazy grid cell at a given index as a VAT rate card. It looks up the rate and its
 * number of active products, then passes the card callbacks already bound to that rate.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.example.mojepokladna.model.VatRate

internal class VatRatesItemContent(
    private val items: List<VatRate>,
    private val activeProductCountByVatId: Map<Long, Int>,
    private val onEditClick: (VatRate) -> Unit,
    private val onActiveChange: (VatRate, Boolean) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        val rate = items[index]
        // A rate with no entry in the count map is shown with zero active products.
        val activeProductCount = activeProductCountByVatId[rate.id] ?: 0

        // Callbacks bound to this rate are kept across recompositions
        val onRateEditClick = remember(onEditClick, rate) { { onEditClick(rate) } }
        // Keyed on both the handler and the rate, so the lambda is rebuilt only when either one
        // changes.
        val onRateActiveChange = remember(onActiveChange, rate) {
            { active: Boolean -> onActiveChange(rate, active) }
        }

        VatRateCard(
            rate,
            activeProductCount,
            onRateEditClick,
            onRateActiveChange,
        )
    }
}
