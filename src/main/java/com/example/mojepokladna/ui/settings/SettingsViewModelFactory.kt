/*
 * Supplies the shared repository to SettingsViewModel when Android's ViewModelProvider asks for a
 * view model.
 */
package com.example.mojepokladna.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.mojepokladna.data.PosRepository

class SettingsViewModelFactory(
    private val repository: PosRepository,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The requested modelClass is ignored, so every call builds a SettingsViewModel.
        return SettingsViewModel(repository) as T
    }
}
