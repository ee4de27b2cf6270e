/*
 * Passes the raw register code to the view model's repository and hands its result, success or
 * failure, straight to the callback.
 */
package com.example.mojepokladna.ui.settings

import com.example.mojepokladna.data.OperationResult

suspend fun updateRegisterCode(viewModel: SettingsViewModel, rawCode: String, onResult: (OperationResult<String>) -> Unit) {
    val result = viewModel.repository.updateRegisterCode(rawCode)
    onResult(result)
}
