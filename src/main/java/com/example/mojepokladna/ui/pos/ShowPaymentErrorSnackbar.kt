/*
 * Shows a payment operation's error message in a snackbar and suspends until the snackbar is
 * dismissed.
 */
package com.example.mojepokladna.ui.pos

import androidx.compose.material3.SnackbarHostState
import com.example.mojepokladna.data.OperationResult
import com.example.mojepokladna.model.PaymentOutcome

internal suspend fun showPaymentErrorSnackbar(
    snackbarHostState: SnackbarHostState,
    result: OperationResult<PaymentOutcome>
) {
    // An Error is required, because passing any other result throws at this cast.
    val error = result as OperationResult.Error
    snackbarHostState.showSnackbar(error.message)
}
