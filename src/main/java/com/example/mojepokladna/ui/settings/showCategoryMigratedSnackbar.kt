/*
 * Reports a finished migration, with the moved count formatted by productCountLabel inside the
 * message.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.material3.SnackbarHostState

import com.example.mojepokladna.data.OperationResult
import com.example.mojepokladna.model.productCountLabel

internal suspend fun SnackbarHostState.showCategoryMigratedSnackbar(result: OperationResult<Int>) {
    // Only an OperationResult.Success may be passed here; any other result makes this cast throw.
    val count = (result as OperationResult.Success).data
    showSnackbar("Převedeno (${productCountLabel(count)}) a kategorie byla archivována")
}
