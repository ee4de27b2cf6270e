/*
 * Shows a snackbar saying that products were converted and the DPH rate was archived, labelled
 * with the converted count.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.material3.SnackbarHostState

import com.example.mojepokladna.data.OperationResult
import com.example.mojepokladna.model.productCountLabel

internal suspend fun showArchivedSnackbar(snackbarHostState: SnackbarHostState, result: OperationResult<Int>) {
    // Only a Success result may be passed here, because the unchecked cast throws for any other
    // subtype.
    val count = (result as OperationResult.Success).data
    snackbarHostState.showSnackbar(
        "Převedeno (${productCountLabel(count)}) a sazba byla archivována",
    )
}
