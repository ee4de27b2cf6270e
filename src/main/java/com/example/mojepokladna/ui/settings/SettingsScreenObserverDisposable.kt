/*
 * Removes the given lifecycle observer from its owner's lifecycle when a Compose DisposableEffect
 * leaves composition or restarts, so the registration does not outlive the effect.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class SettingsScreenObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
