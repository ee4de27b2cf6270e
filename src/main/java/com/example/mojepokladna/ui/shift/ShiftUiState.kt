package com.example.mojepokladna.ui.shift

import com.example.mojepokladna.model.AppSettings
import com.example.mojepokladna.model.CashMovement
import com.example.mojepokladna.model.ForeignCurrency
import com.example.mojepokladna.model.Shift

/**
 * Kompletní stav ShiftScreen.
 */
data class ShiftUiState(
    val openShift: Shift? = null,          // null = žádná směna není otevřena
    val stats: OpenShiftStats = OpenShiftStats(),
    val movements: List<CashMovement> = emptyList(),
    val closedShifts: List<ClosedShiftSummary> = emptyList(),
    val appSettings: AppSettings = AppSettings(),
    val allForeignCurrencies: List<ForeignCurrency> = emptyList(),
    val enabledForeignCurrencies: List<ForeignCurrency> = emptyList()
)
