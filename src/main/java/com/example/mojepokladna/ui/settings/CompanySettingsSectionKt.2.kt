package com.example.mojepokladna.ui.settings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material3.Button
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
import androidx.compose.ui.unit.dp

/**
 * All field values live in caller-owned state, so edits survive recomposition and the caller sees
 * them. onSave's Boolean result is passed straight to onSaved.
 */
@Composable
internal fun ColumnScope.companySettingsCardContent(
    addressDiffers: MutableState<Boolean>,
    premisesAddress: MutableState<String>,
    documentSeries: MutableState<String>,
    onSave: (
        documentSeries: String,
        addressLine: String,
        city: String,
        postalCode: String,
        companyId: String,
        taxId: String,
        vatPayer: Boolean,
        addressDiffers: Boolean,
        addressLine2: String,
        addressNote: String,
        premisesAddress: String,
    ) -> Boolean,
    addressLine: MutableState<String>,
    city: MutableState<String>,
    postalCode: MutableState<String>,
    companyId: MutableState<String>,
    taxId: MutableState<String>,
    vatPayer: Boolean,
    addressLine2: MutableState<String>,
    addressNote: MutableState<String>,
    onSaved: (Boolean) -> Unit,
    saveEnabled: Boolean,
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(Icons.Filled.Storefront, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
            Text(
                "Provozovna a patička dokladu",
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleLarge,
            )
        }
        HorizontalDivider()

        // The whole row toggles the same state as the Switch, so tapping the text flips it too.
        // Role.Switch tells accessibility services it acts as a switch.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 60.dp)
                .clickable(role = Role.Switch) {
                    addressDiffers.value = !addressDiffers.value
                }
                .padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the texts the remaining width, which keeps the Switch at the row's
            // end even with long text.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(3.dp),
            ) {
                Text(
                    text = "Provozovna je na jiné adrese než sídlo",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    text = "Na účtence se vypíše jak místo prodeje (provozovna), tak sídlo firmy.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            // This assigns the reported value rather than inverting it, so the Switch and the row
            // stay consistent on the shared state.
            Switch(
                checked = addressDiffers.value,
                onCheckedChange = {
                    addressDiffers.value = it
                },
            )
        }

        // Hiding these fields does not clear them. Their values stay in state and are still passed
        // to onSave when addressDiffers is false.
        AnimatedVisibility(visible = addressDiffers.value) {
            // Premises address fields, shown only when the premises differ from the registered office.
            Column {
                OutlinedTextField(
                    value = addressLine2.value,
                    onValueChange = { addressLine2.value = it },
                    modifier = Modifier.fillMaxWidth(),
                )
                OutlinedTextField(
                    value = addressNote.value,
                    onValueChange = { addressNote.value = it },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }

        HorizontalDivider()

        // This field is shown whatever the toggle says. When it is empty, the placeholder shows
        // the registered-office text instead.
        OutlinedTextField(
            value = premisesAddress.value,
            onValueChange = { premisesAddress.value = it },
            label = { savedPremisesAddressLabel() },
            placeholder = { savedPremisesAddressPlaceholder() },
            modifier = Modifier.fillMaxWidth(),
            maxLines = 3,
        )

        OutlinedTextField(
            value = documentSeries.value,
            onValueChange = { documentSeries.value = it },
            label = { savedDocumentSeriesLabel() },
            placeholder = { savedDocumentSeriesPlaceholder() },
            modifier = Modifier.fillMaxWidth(),
            maxLines = 3,
        )

        // Values are read at click time, so the latest edits are saved. vatPayer is the plain
        // value from the last recomposition.
        Button(
            onClick = {
                val ok = onSave(
                    documentSeries.value,
                    addressLine.value,
                    city.value,
                    postalCode.value,
                    companyId.value,
                    taxId.value,
                    vatPayer,
                    addressDiffers.value,
                    addressLine2.value,
                    addressNote.value,
                    premisesAddress.value,
                )
                onSaved(ok)
            },
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 52.dp),
            enabled = saveEnabled,
        ) {
            // The caption doubles as the reason the button is disabled.
            saveSettingsButtonContent(saveEnabled)
        }
    }
}

@Composable
private fun savedPremisesAddressLabel() {
    Text("Adresa provozovny")
}

@Composable
private fun savedPremisesAddressPlaceholder() {
    Text("Sídlo firmy")
}

@Composable
private fun savedDocumentSeriesLabel() {
    Text("Číselná řada účtů")
}

@Composable
private fun savedDocumentSeriesPlaceholder() {
    Text("Číselná řada")
}

@Composable
private fun saveSettingsButtonContent(saveEnabled: Boolean) {
    Text(if (saveEnabled) "Uložit údaje" else "Doplňte firemní údaje")
}
