/*
 * Supplies the labels, placeholder text, save-button contents and small check and add icons used
 * by a document series settings section, as composable lambdas that callers pass into the slots of
 * text fields, buttons and chips. The two save-button lambdas take a RowScope receiver, so they
 * fit only slots that provide one, such as Button content. The file-level opt-in covers
 * experimental Material3 API use.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.example.mojepokladna.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Shared composable lambdas, created once and reused so callers don't allocate a new lambda on
 * each recomposition. None of them captures state.
 */
object ComposableSingletonsDocumentSeriesSettingsSectionKt {
    internal val registerCodeLabel: @Composable () -> Unit = {
        Text("Kód pokladny / zařízení")
    }

    /**
     * Places an 18dp save icon, a 6dp spacer, then the label. The null contentDescription makes
     * accessibility services skip the icon, so the text carries the meaning.
     */
    internal val saveCodeButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.Save,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(Modifier.width(6.dp))
        Text("Uložit kód")
    }

    internal val registerCodePlaceholder: @Composable () -> Unit = {
        Text("např. P1, 01, BAR")
    }

    /**
     * Uses the same icon size and spacing as saveCodeButtonContent, but its longer label is set in
     * titleMedium typography.
     */
    internal val saveRegisterCodeButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.Save,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(Modifier.width(6.dp))
        Text("Uložit kód pokladny", style = MaterialTheme.typography.titleMedium)
    }

    internal val patternLabel: @Composable () -> Unit = {
        Text("Šablona čísla dokladu")
    }

    /**
     * FilterChipDefaults.IconSize makes this icon match the size Material3 uses for filter chip
     * icons.
     */
    internal val presetSelectedIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Check,
            contentDescription = null,
            modifier = Modifier.size(FilterChipDefaults.IconSize)
        )
    }

    /**
     * Draws exactly what presetSelectedIcon draws, but as its own field for the reset-period
     * chips.
     */
    internal val resetPeriodSelectedIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Check,
            contentDescription = null,
            modifier = Modifier.size(FilterChipDefaults.IconSize)
        )
    }

    /**
     * At 16dp, this is slightly smaller than the 18dp save icons.
     */
    internal val insertTokenIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Add,
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
    }

    internal val nextNumberLabel: @Composable () -> Unit = {
        Text("Nastavit příští pořadové číslo")
    }
}
