/*
 * Pops the badge: snaps the scale to 1, tweens it to 1.2 over 110 ms, then springs back to 1. The
 * snap makes every restart begin from normal size.
 */
package com.example.mojepokladna.ui.pos

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween

internal suspend fun animateBadgeScale(badgeScale: Animatable<Float, AnimationVector1D>) {
    badgeScale.snapTo(1f)
    badgeScale.animateTo(1.2f, tween(110))
    badgeScale.animateTo(1f, spring(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = Spring.StiffnessMedium))
}
