/*
 * Reports the result of saving the cash register code in a snackbar, echoing the saved code on
 * success or the error message otherwise.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.material3.SnackbarHostState

import com.example.mojepokladna.data.OperationResult

suspend fun cashRegisterCodeSnackbar(result: OperationResult<String>, snackbarHostState: SnackbarHostState) {
    when (result) {
        is OperationResult.Success -> snackbarHostState.showSnackbar("Kód pokladny uložen (${result.data})")
        is OperationResult.Error -> snackbarHostState.showSnackbar(result.message)
    }
}
