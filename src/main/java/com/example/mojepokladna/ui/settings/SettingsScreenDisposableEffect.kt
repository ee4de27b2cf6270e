package com.example.mojepokladna.ui.settings

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/**
 * As an extension on DisposableEffectScope, this can only be called within a DisposableEffect
 * block.
 */
fun DisposableEffectScope.SettingsScreenDisposableEffect(): DisposableEffectResult {
    // Nothing to release when the effect leaves composition
    return onDispose {
    }
}
