/*
 * A Compose effect cleanup whose dispose call does nothing.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.runtime.DisposableEffectResult

class SumUpTerminalDisposeNoop : DisposableEffectResult {
    override fun dispose() = Unit
}
