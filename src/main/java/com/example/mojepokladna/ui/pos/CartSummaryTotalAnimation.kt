/*
 * Pulses the total more gently than the badge: snaps the scale to 1, tweens it to 1.07 over 110
 * ms, then bounces back, so a completed run ends at 1.
 */
package com.example.mojepokladna.ui.pos

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween

internal suspend fun animateTotalScale(totalScale: Animatable<Float, AnimationVector1D>) {
    totalScale.snapTo(1f)
    totalScale.animateTo(1.07f, tween(110))
    totalScale.animateTo(1f, spring(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = Spring.StiffnessMedium))
}
