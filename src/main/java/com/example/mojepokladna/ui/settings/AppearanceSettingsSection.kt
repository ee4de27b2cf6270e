/*
 * Lets the user choose the light/dark theme mode and the colour profile. The section keeps no
 * state of its own: both choices go out through callbacks, and the selection marks follow the
 * parameters passed back in. The file-level opt-in is needed because FlowRow is an experimental
 * layout API.
 */
@file:OptIn(ExperimentalLayoutApi::class)

package com.example.mojepokladna.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.mojepokladna.model.AppColorProfile
import com.example.mojepokladna.model.AppThemeMode
import com.example.mojepokladna.ui.theme.resolveColorScheme

/** The colour profile, each with its label, description and swatch, and the light / dark mode. */
@Composable
internal fun AppearanceSettingsSection(
    colorProfile: AppColorProfile,
    themeMode: AppThemeMode,
    onColorProfileChange: (AppColorProfile) -> Unit,
    onThemeModeChange: (AppThemeMode) -> Unit,
) {
    // The column scrolls, so every profile card stays reachable when there are more than fit on
    // screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // FlowRow wraps the mode chips onto a new line when they do not fit the width.
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // There is one chip per theme mode, and a tap reports that mode even if it is already
            // selected.
            AppThemeMode.entries.forEach { mode ->
                FilterChip(
                    selected = themeMode == mode,
                    onClick = { onThemeModeChange(mode) },
                    label = { Text(mode.label) },
                )
            }
        }
        // There is one card per colour profile. Tapping the card and tapping its radio button both
        // call the same callback.
        AppColorProfile.entries.forEach { profile ->
            Card(onClick = { onColorProfileChange(profile) }, modifier = Modifier.fillMaxWidth()) {
                Row(
                    modifier = Modifier.padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // The swatch always uses the light scheme's primary colour, so the preview
                    // does not change with the chosen theme mode.
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .clip(CircleShape)
                            .background(resolveColorScheme(profile, darkTheme = false).primary),
                    )
                    // The weight lets the text column take the width left between the swatch and
                    // the radio button.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(profile.label, fontWeight = FontWeight.SemiBold)
                        Text(profile.description, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                    // The radio button is selected only for the profile equal to the colorProfile
                    // passed in.
                    RadioButton(selected = profile == colorProfile, onClick = { onColorProfileChange(profile) })
                }
            }
        }
    }
}
