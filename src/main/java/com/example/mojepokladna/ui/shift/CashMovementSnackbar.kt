/*
 * Shows a Czech snackbar confirming that a cash deposit or withdrawal was recorded.
 */
package com.example.mojepokladna.ui.shift

import androidx.compose.material3.SnackbarHostState

import com.example.mojepokladna.model.CashMovementType

internal suspend fun showCashMovementSnackbar(currencyCode: String, type: CashMovementType,
    snackbarHostState: SnackbarHostState) {
  // CZK adds no suffix, while a code such as EUR appends " (EUR)". Any type other than CASH_IN
  // gets the withdrawal text.
  val currencySuffix = if (currencyCode == "CZK") "" else " ($currencyCode)"
  val message = if (type == CashMovementType.CASH_IN)
      "Vklad hotovosti${currencySuffix} byl zapsán"
  else
      "Výběr hotovosti${currencySuffix} byl zapsán"
  snackbarHostState.showSnackbar(message)
}
