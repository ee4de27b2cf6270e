/*
 * Shows the error message of a failed payment finalization in a snackbar.
 */
package com.example.mojepokladna.ui.pos

import androidx.compose.material3.SnackbarHostState
import com.example.mojepokladna.data.OperationResult
import com.example.mojepokladna.model.PaymentOutcome

internal suspend fun showFinalizePaymentErrorSnackbar(
    snackbarHostState: SnackbarHostState,
    result: OperationResult<PaymentOutcome>
) {
    // Callers must pass an Error, because any other result makes this cast throw.
    val err = result as OperationResult.Error
    snackbarHostState.showSnackbar(err.message)
}
