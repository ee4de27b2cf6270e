/*
 * Lets a Compose DisposableEffect return this object, so leaving composition removes the observer
 * from the owner's lifecycle and its events stop.
 */
package com.example.mojepokladna.ui.pos

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
