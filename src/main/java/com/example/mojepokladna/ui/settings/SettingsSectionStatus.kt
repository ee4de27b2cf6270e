/*
 * Pairs a section's status text with a flag marking it for attention, which defaults to off.
 */
package com.example.mojepokladna.ui.settings

internal data class SettingsSectionStatus(
    val text: String,
    val isAttention: Boolean = false,
)
