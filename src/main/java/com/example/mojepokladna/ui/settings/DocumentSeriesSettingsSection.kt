@file:OptIn(ExperimentalLayoutApi::class)

package com.example.mojepokladna.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Box
import com.example.mojepokladna.model.DefaultReceiptSeriesPresets
import com.example.mojepokladna.model.DefaultStornoSeriesPresets
import com.example.mojepokladna.model.DocumentNumberGenerator
import com.example.mojepokladna.model.DocumentSeries
import com.example.mojepokladna.model.DocumentSeriesPreset
import com.example.mojepokladna.model.DocumentType
import com.example.mojepokladna.model.ResetPeriod
import com.example.mojepokladna.model.sanitizeRegisterCode

private typealias Singletons = ComposableSingletonsDocumentSeriesSettingsSectionKt

/**
 * The register code, the receipt numbering and the storno series (its own numbering or shared
 * with receipts).
 */
@Composable
internal fun DocumentSeriesSettingsSection(
    registerCode: String,
    receiptSeries: DocumentSeries,
    stornoSeries: DocumentSeries,
    useSideLayout: Boolean,
    onSaveRegisterCode: (String) -> Unit,
    onSaveSeries: (DocumentType, String, ResetPeriod, Long, Boolean) -> Unit,
    onStornoSeriesEnabledChange: (Boolean) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        RegisterCodeCard(registerCode, useSideLayout, onSaveRegisterCode)
        DocumentSeriesEditorCard(receiptSeries, registerCode, DefaultReceiptSeriesPresets, onSaveSeries)
        Card(modifier = Modifier.fillMaxWidth()) {
            Box(modifier = Modifier.padding(16.dp)) {
                SwitchRow("Samostatná číselná řada pro storno doklady", stornoSeries.isEnabled, onStornoSeriesEnabledChange)
            }
        }
        if (stornoSeries.isEnabled) {
            DocumentSeriesEditorCard(stornoSeries, registerCode, DefaultStornoSeriesPresets, onSaveSeries)
        }
    }
}

@Composable
private fun RegisterCodeCard(registerCode: String, useSideLayout: Boolean, onSaveRegisterCode: (String) -> Unit) {
    var code by rememberSaveable(registerCode) { mutableStateOf(registerCode) }
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            OutlinedTextField(
                value = code,
                onValueChange = { code = sanitizeRegisterCode(it) },
                label = Singletons.registerCodeLabel,
                placeholder = Singletons.registerCodePlaceholder,
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            Button(
                onClick = { onSaveRegisterCode(code) },
                enabled = code.isNotEmpty() && code != registerCode,
                content = if (useSideLayout) Singletons.saveRegisterCodeButtonContent else Singletons.saveCodeButtonContent,
            )
        }
    }
}

/**
 * Pattern (presets, insertable tokens), reset period and the next sequence number of one series,
 * with the number the next document would get.
 */
@Composable
private fun DocumentSeriesEditorCard(
    series: DocumentSeries,
    registerCode: String,
    presets: List<DocumentSeriesPreset>,
    onSaveSeries: (DocumentType, String, ResetPeriod, Long, Boolean) -> Unit,
) {
    var pattern by rememberSaveable(series.pattern) { mutableStateOf(series.pattern) }
    var resetPeriod by rememberSaveable(series.resetPeriod) { mutableStateOf(series.resetPeriod) }
    val defaultNextNumber = DocumentNumberGenerator.previewNext(series, registerCode).sequenceNumber
    var nextNumberText by rememberSaveable(defaultNextNumber) { mutableStateOf(defaultNextNumber.toString()) }
    val nextNumber = nextNumberText.toLongOrNull()
    val validation = DocumentNumberGenerator.validatePattern(pattern, resetPeriod)
    val messages = validation.errors + validation.warnings

    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(series.documentType.defaultName, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                presets.forEach { preset ->
                    val selected = pattern == preset.pattern && resetPeriod == preset.resetPeriod
                    FilterChip(
                        selected = selected,
                        onClick = {
                            pattern = preset.pattern
                            resetPeriod = preset.resetPeriod
                        },
                        label = { Text("${preset.title} (${preset.example})") },
                        leadingIcon = if (selected) Singletons.presetSelectedIcon else null,
                    )
                }
            }
            OutlinedTextField(
                value = pattern,
                onValueChange = { pattern = it },
                label = Singletons.patternLabel,
                isError = !validation.isValid,
                supportingText = if (messages.isNotEmpty()) {
                    { Text(messages.joinToString("\n")) }
                } else {
                    null
                },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                DocumentNumberGenerator.INSERTABLE_TOKENS.forEach { token ->
                    AssistChip(
                        onClick = { pattern += token },
                        label = { Text(token) },
                        leadingIcon = Singletons.insertTokenIcon,
                    )
                }
            }
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                ResetPeriod.entries.forEach { period ->
                    FilterChip(
                        selected = resetPeriod == period,
                        onClick = { resetPeriod = period },
                        label = { Text(period.label) },
                        leadingIcon = if (resetPeriod == period) Singletons.resetPeriodSelectedIcon else null,
                    )
                }
            }
            Text(resetPeriod.description, color = MaterialTheme.colorScheme.onSurfaceVariant)
            OutlinedTextField(
                value = nextNumberText,
                onValueChange = { nextNumberText = it.filter(Char::isDigit) },
                label = Singletons.nextNumberLabel,
                isError = nextNumber == null || nextNumber < 1L,
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                modifier = Modifier.fillMaxWidth(),
            )
            Text(
                DocumentNumberGenerator.format(pattern, nextNumber ?: 1L, registerCode),
                style = MaterialTheme.typography.titleLarge,
                fontFamily = FontFamily.Monospace,
            )
            Button(
                onClick = {
                    if (nextNumber != null) onSaveSeries(series.documentType, pattern, resetPeriod, nextNumber, series.isEnabled)
                },
                enabled = validation.isValid && nextNumber != null && nextNumber >= 1L,
            ) {
                Text("Uložit")
            }
        }
    }
}
