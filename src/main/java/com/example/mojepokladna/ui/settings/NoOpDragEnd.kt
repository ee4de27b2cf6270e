package com.example.mojepokladna.ui.settings

// Action that intentionally does nothing.
internal object NoOpDragEnd : () -> Unit {
    /**
     * A single shared object, so every use is the same instance.
     */
    override fun invoke() = Unit
}
