/*
 * Shows the error message of a failed split-payment finalization in a snackbar.
 */
package com.example.mojepokladna.ui.pos

import androidx.compose.material3.SnackbarHostState
import com.example.mojepokladna.data.OperationResult
import com.example.mojepokladna.model.PaymentOutcome

internal suspend fun showFinalizeSplitPaymentErrorSnackbar(
    snackbarHostState: SnackbarHostState,
    result: OperationResult<PaymentOutcome>
) {
    // Only an Error is valid here, because other results make the cast throw ClassCastException.
    val err = result as OperationResult.Error
    snackbarHostState.showSnackbar(err.message)
}
