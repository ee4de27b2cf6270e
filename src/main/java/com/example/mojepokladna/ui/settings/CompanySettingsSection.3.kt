package com.example.mojepokladna.ui.settings

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ReceiptLong
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType

/**
 * Edits pass through writeIco only after filtering, so pasting "CZ 123-45" stores "12345";
 * anything past 12 digits is dropped.
 */
@Composable
private fun CompanyIcoField(
    hasVat: Boolean,
    state: MutableState<String>,
    s: String,
    fieldModifier: Modifier,
) {
    val icoText = readIco(state)
    OutlinedTextField(
        value = icoText,
        onValueChange = { input ->
            // Jen číslice, nejvýše 12 znaků.
            writeIco(state, input.filter(Char::isDigit).take(12))
        },
        modifier = fieldModifier,
        label = { Text("IČO (volitelné u neplátce DPH)") },
        placeholder = { Text("12345678") },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        trailingIcon = if (hasVat) {
            { Icon(Icons.AutoMirrored.Filled.ReceiptLong, contentDescription = null) }
        } else null,
        supportingText = {
            Text(
                text = when {
                    hasVat -> "České IČO má 8 číslic (zadáno ${s.length})"
                    // hasVat is checked first, so the blank-field notice appears only for a
                    // non-payer.
                    readIco(state).isBlank() -> "Povinný údaj na dokladu (8 číslic)"
                    else -> "Formát IČO v pořádku"
                },
                color = when {
                    hasVat -> MaterialTheme.colorScheme.secondary
                    else -> MaterialTheme.colorScheme.onSurfaceVariant
                },
            )
        },
    )
}

/**
 * Input is only uppercased, with no filtering or length cap, so "cz123" is stored as "CZ123". The
 * field is disabled unless hasVat is set.
 */
@Composable
private fun DicField(
    state: MutableState<String>,
    hasVat: Boolean,
    fieldModifier: Modifier,
) {
    val dic = readDic(state)
    OutlinedTextField(
        value = dic,
        onValueChange = { it ->
            val normalized = it.uppercase()
            writeDic(state, normalized)
        },
        modifier = fieldModifier,
        enabled = hasVat,
        label = { Text(if (hasVat) "DIČ (plátce DPH)" else "DIČ (neaktivní)") },
        placeholder = { Text("CZ12345678") },
        singleLine = true,
        trailingIcon = null,
        supportingText = {
            Text(
                text = when {
                    hasVat -> "Zobrazí se v hlavičce dokladů"
                    else -> "Neaktivní – na dokladech se vytiskne „Neplátce DPH“"
                },
                color = when {
                    // Primary colour is used only for a VAT payer whose DIČ is still blank.
                    hasVat && readDic(state).isBlank() -> MaterialTheme.colorScheme.primary
                    else -> MaterialTheme.colorScheme.onSurfaceVariant
                },
            )
        },
    )
}
