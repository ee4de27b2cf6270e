/*
 * Returns a copy of the settings state with only its foreign currency list replaced.
 */
package com.example.mojepokladna.ui.settings

import com.example.mojepokladna.model.ForeignCurrency

internal fun SettingsUiState.withForeignCurrencies(items: List<ForeignCurrency>): SettingsUiState {
    return copy(foreignCurrencies = items)
}
