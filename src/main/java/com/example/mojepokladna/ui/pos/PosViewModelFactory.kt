package com.example.mojepokladna.ui.pos

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.mojepokladna.data.PosRepository

/**
 * Builds every ViewModel request as a PosViewModel over the given repository, whatever modelClass
 * asks for, so the cast holds only when PosViewModel is requested.
 */
class PosViewModelFactory(private val repository: PosRepository) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return PosViewModel(repository) as T
    }
}
