/*
 * Reports the result of saving a document series as a snackbar, naming the document type's default
 * name on success and showing the error text on failure.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.material3.SnackbarHostState

import com.example.mojepokladna.data.OperationResult
import com.example.mojepokladna.model.DocumentType

suspend fun documentSeriesSavedSnackbar(
    result: OperationResult<Unit>,
    snackbarHostState: SnackbarHostState,
    documentType: DocumentType
) {
    when (result) {
        is OperationResult.Success -> snackbarHostState.showSnackbar("Číselná řada (${documentType.defaultName}) byla uložena")
        is OperationResult.Error -> snackbarHostState.showSnackbar(result.message)
    }
}
