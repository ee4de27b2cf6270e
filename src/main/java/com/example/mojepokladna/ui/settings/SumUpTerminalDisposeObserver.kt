/*
 * A Compose effect cleanup that detaches the given observer from the owner's lifecycle when
 * disposed, so the observer stops getting lifecycle events.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class SumUpTerminalDisposeObserver(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
