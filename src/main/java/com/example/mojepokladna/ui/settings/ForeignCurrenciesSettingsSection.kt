@file:OptIn(ExperimentalLayoutApi::class)

package com.example.mojepokladna.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.example.mojepokladna.model.ForeignChangeCurrencyMode
import com.example.mojepokladna.model.ForeignCurrency
import com.example.mojepokladna.model.formatCentsForInput
import com.example.mojepokladna.model.formatExchangeRateKc
import com.example.mojepokladna.model.parseKcToCents
import com.example.mojepokladna.model.sanitizeCurrencyCode

private typealias Texts = ComposableSingletons.ForeignCurrenciesSettingsSection

/**
 * The change mode for foreign cash, each currency with its rate and on/off switch, and the dialog
 * that adds or edits a currency (a custom one can be deleted there).
 */
@Composable
internal fun ForeignCurrenciesSettingsSection(
    foreignCurrencies: List<ForeignCurrency>,
    selectedMode: ForeignChangeCurrencyMode,
    onModeChanged: (ForeignChangeCurrencyMode) -> Unit,
    onCurrencyEdited: (String, Boolean) -> Unit,
    onCurrencyAdded: (String, String, String, Long, Boolean) -> Unit,
    onCurrencyDeleted: (String) -> Unit,
) {
    var dialogOpen by rememberSaveable { mutableStateOf(false) }
    var editedCode by rememberSaveable { mutableStateOf<String?>(null) }
    val editedCurrency = editedCode?.let { code -> foreignCurrencies.find { it.code == code } }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            ForeignChangeCurrencyMode.entries.forEach { mode ->
                FilterChip(
                    selected = selectedMode == mode,
                    onClick = { onModeChanged(mode) },
                    label = { Text(mode.label) },
                )
            }
        }
        foreignCurrencies.forEach { currency ->
            Card(
                onClick = {
                    editedCode = currency.code
                    dialogOpen = true
                },
                modifier = Modifier.fillMaxWidth(),
            ) {
                Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text("${currency.code} · ${currency.name}", fontWeight = FontWeight.SemiBold)
                        Text(
                            "1 ${currency.symbol} = ${formatExchangeRateKc(currency.exchangeRateDouble)}",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                    Switch(checked = currency.isEnabled, onCheckedChange = { onCurrencyEdited(currency.code, it) })
                }
            }
        }
        Button(
            onClick = {
                editedCode = null
                dialogOpen = true
            },
            content = Texts.addCurrencyButtonContent,
        )
    }

    if (dialogOpen) {
        val currency = editedCurrency
        ForeignCurrencyDialog(
            currency = currency,
            onDismiss = { dialogOpen = false },
            onSave = { code, name, symbol, rateInCents ->
                dialogOpen = false
                onCurrencyAdded(code, name, symbol, rateInCents, currency?.isEnabled ?: true)
            },
            onDelete = if (currency != null && !currency.isDefaultBuiltIn()) {
                {
                    dialogOpen = false
                    onCurrencyDeleted(currency.code)
                }
            } else {
                null
            },
        )
    }
}

@Composable
private fun ForeignCurrencyDialog(
    currency: ForeignCurrency?,
    onDismiss: () -> Unit,
    onSave: (String, String, String, Long) -> Unit,
    onDelete: (() -> Unit)?,
) {
    var code by rememberSaveable { mutableStateOf(currency?.code.orEmpty()) }
    var name by rememberSaveable { mutableStateOf(currency?.name.orEmpty()) }
    var symbol by rememberSaveable { mutableStateOf(currency?.symbol.orEmpty()) }
    var rateText by rememberSaveable { mutableStateOf(currency?.let { formatCentsForInput(it.exchangeRateToCzkInCents) }.orEmpty()) }
    val rateInCents = parseKcToCents(rateText)
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(currency?.code ?: "Přidat vlastní měnu") },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The code names the currency, so an existing one keeps it.
                OutlinedTextField(
                    value = code,
                    onValueChange = { code = sanitizeCurrencyCode(it) },
                    enabled = currency == null,
                    label = Texts.codeLabel,
                    placeholder = Texts.codePlaceholder,
                    singleLine = true,
                )
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    label = Texts.nameLabel,
                    placeholder = Texts.namePlaceholder,
                    singleLine = true,
                )
                OutlinedTextField(
                    value = symbol,
                    onValueChange = { symbol = it },
                    label = Texts.symbolLabel,
                    placeholder = Texts.symbolPlaceholder,
                    singleLine = true,
                )
                OutlinedTextField(
                    value = rateText,
                    onValueChange = { rateText = it },
                    label = { Text("Směnný kurz (Kč)") },
                    placeholder = Texts.ratePlaceholder,
                    isError = rateText.isNotBlank() && rateInCents == null,
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                )
                if (onDelete != null) {
                    OutlinedButton(onClick = onDelete, content = Texts.deleteCurrencyButtonContent)
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = { if (rateInCents != null) onSave(code, name, symbol, rateInCents) },
                enabled = code.length == 3 && name.isNotBlank() && rateInCents != null,
                content = Texts.saveText,
            )
        },
        dismissButton = { TextButton(onClick = onDismiss, content = Texts.cancelText) },
    )
}
