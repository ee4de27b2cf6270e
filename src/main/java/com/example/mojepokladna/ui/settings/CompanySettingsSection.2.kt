package com.example.mojepokladna.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Business
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp

// Card content of the company settings section: the company detail fields,
// the VAT payer switch with its description, and the hint and VAT rate rows.
@Composable
private fun ColumnScope.CompanySettingsCardContent(
    nameState: MutableState<String>,
    splitFields: Boolean,
    idState: MutableState<String>,
    taxIdState: MutableState<String>,
    onVatPayerChange: (Boolean) -> Unit,
    vatPayer: Boolean,
    showHint: Boolean,
    hintState: MutableState<String>,
    hint: String,
    rateState: MutableState<String>
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.Filled.Business,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary
            )
            Text(
                text = "Údaje firmy / OSVČ",
                style = MaterialTheme.typography.titleLarge,
                color = MaterialTheme.colorScheme.onSurface
            )
        }

        HorizontalDivider()

        OutlinedTextField(
            value = nameState.value,
            onValueChange = { nameState.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Název firmy") },
            placeholder = { Text("Např. Vzorová firma s.r.o.") },
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Words
            ),
            singleLine = true
        )

        // Both branches bind the same states, so values typed in one layout stay when splitFields
        // changes. When split, each field takes half the width.
        if (splitFields) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                OutlinedTextField(
                    value = idState.value,
                    onValueChange = { idState.value = it },
                    modifier = Modifier.weight(1f),
                    label = { Text("IČO") },
                    placeholder = { Text("12345678") },
                    singleLine = true
                )
                OutlinedTextField(
                    value = taxIdState.value,
                    onValueChange = { taxIdState.value = it },
                    modifier = Modifier.weight(1f),
                    label = { Text("DIČ") },
                    placeholder = { Text("CZ12345678") },
                    singleLine = true
                )
            }
        } else {
            OutlinedTextField(
                value = idState.value,
                onValueChange = { idState.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("IČO") },
                placeholder = { Text("12345678") },
                singleLine = true
            )
            OutlinedTextField(
                value = taxIdState.value,
                onValueChange = { taxIdState.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("DIČ") },
                placeholder = { Text("CZ12345678") },
                singleLine = true
            )
        }

        HorizontalDivider()

        // The whole row toggles VAT payer status, not just the switch. The click passes the
        // negation of the current value, so the callback always gets the new state. Role.Switch
        // lets accessibility services announce the row as a switch.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 60.dp)
                .clickable(
                    role = Role.Switch,
                    onClick = { onVatPayerChange(!vatPayer) }
                )
                .padding(vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(3.dp)
            ) {
                Text(
                    text = "Jsem plátce DPH",
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.SemiBold
                )
                // The description follows the switch state, so it always matches the current
                // choice.
                Text(
                    text = if (vatPayer) {
                        "Na dokladech se zobrazuje DIČ a rozpis základu a DPH podle sazeb."
                    } else {
                        "Na nových dokladech se zobrazí „Neplátce DPH“ bez rozpisu DPH."
                    },
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            // Gets the same callback as the row click, so both paths report the new value the same
            // way.
            Switch(
                checked = vatPayer,
                onCheckedChange = onVatPayerChange
            )
        }

        // When split, the hint and rate columns sit side by side at equal width. Top alignment
        // keeps the labels level even when the texts below differ in height.
        if (splitFields) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                companyHintRow(Modifier.weight(1f), showHint, hintState, hint)
                vatRateRow(Modifier.weight(1f), rateState, vatPayer)
            }
        } else {
            companyHintRow(Modifier.fillMaxWidth(), showHint, hintState, hint)
            vatRateRow(Modifier.fillMaxWidth(), rateState, vatPayer)
        }
    }
}

/**
 * QR payment text field, with an optional hint below it.
 */
@Composable
private fun companyHintRow(
    modifier: Modifier,
    showHint: Boolean,
    hintState: MutableState<String>,
    hint: String
) {
    // The minimum height keeps this column close to the rate column's height when the hint below
    // is hidden.
    Column(modifier = modifier.heightIn(min = 64.dp)) {
        OutlinedTextField(
            value = hintState.value,
            onValueChange = { hintState.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Text u QR platby") },
            singleLine = true
        )
        // The hint line appears only when the caller asks for it. The text comes from the caller.
        if (showHint) {
            Text(
                text = hint,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}

/**
 * Default VAT rate field for new documents. It is editable only for VAT payers.
 */
@Composable
private fun vatRateRow(
    modifier: Modifier,
    rateState: MutableState<String>,
    vatPayer: Boolean
) {
    // The same minimum height as the hint column keeps the two columns even when shown side by
    // side.
    Column(modifier = modifier.heightIn(min = 64.dp)) {
        OutlinedTextField(
            value = rateState.value,
            onValueChange = {
                rateState.value = it.filter { char -> char.isDigit() }.take(3)
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Sazba DPH pro nový doklad (%)") },
            singleLine = true,
            enabled = vatPayer
        )
        Text(
            text = if (vatPayer) {
                "Výchozí sazba nového dokladu. Pevně stanovenou sazbu lze ručně změnit na daném dokladu."
            } else {
                "Nepoužije se, dokud není zapnutý na nových dokladech."
            },
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
