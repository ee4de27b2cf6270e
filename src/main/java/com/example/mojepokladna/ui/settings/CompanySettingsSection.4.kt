package com.example.mojepokladna.ui.settings

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.mojepokladna.model.BusinessInfo

// Helpers of the company settings section: the flag toggles, the animated form content,
// the save action, the save button content and the receipt header preview card.
// The preview content (receiptHeaderContent) is declared elsewhere in this file.
private fun toggleFlag(state: MutableState<Boolean>) {
    state.value = !state.value
}

private fun onFlagSwitched(state: MutableState<Boolean>, it: Boolean) {
    state.value = it
}

@Composable
private fun AnimatedVisibilityScope.AnimatedFormContent(
    firstFieldState: MutableState<String>,
    secondFieldState: MutableState<String>
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        OutlinedTextField(
            value = firstFieldState.value,
            onValueChange = { firstFieldState.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(text = "Fiktivní pole") },
            placeholder = { Text(text = "Placeholder") },
            singleLine = true
        )

        // This field grows from one to three lines as the text wraps.
        OutlinedTextField(
            value = secondFieldState.value,
            onValueChange = { secondFieldState.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(text = "Další fiktivní pole") },
            placeholder = { Text(text = "Placeholder víceřádkový") },
            singleLine = false,
            maxLines = 3,
            minLines = 1
        )
    }
}

private fun onFieldValue9Changed(state: MutableState<String>, it: String) {
    state.value = it
}

private fun onFooterValueChanged(state: MutableState<String>, it: String) {
    state.value = it
}

@Composable
private fun RowScope.SaveButtonContent(isFooterEditable: Boolean) {
    // The icon has no content description because the Text next to it carries the meaning.
    Icon(
        imageVector = Icons.Filled.Save,
        contentDescription = null,
        modifier = Modifier.size(20.dp)
    )
    Spacer(modifier = Modifier.width(8.dp))
    // The label follows isFooterEditable, so the button reads as either a save action or a saved
    // state.
    Text(
        text = if (isFooterEditable) "Uložit údaje firmy" else "Údaje firmy jsou uloženy",
        style = MaterialTheme.typography.titleMedium
    )
}

private fun saveCompanySettings(
    onSave: (String, String, String, String, String, Boolean, Boolean, String, String, String, String) -> Unit,
    onMessage: (String) -> Unit,
    isVatPayer: Boolean,
    field1State: MutableState<String>,
    field2State: MutableState<String>,
    field3State: MutableState<String>,
    field4State: MutableState<String>,
    field5State: MutableState<String>,
    footerState: MutableState<String>,
    showFooterState: MutableState<Boolean>,
    field7State: MutableState<String>,
    field8State: MutableState<String>,
    field9State: MutableState<String>
) {
    // A footer that is empty or only whitespace is replaced by the default text, so the saved
    // footer is never blank. For example, "  " becomes "Děkujeme za návštěvu" and " Díky " becomes
    // "Díky".
    val safeFooter = footerState.value.trim().ifEmpty {
        "Děkujeme za návštěvu"
    }

    // Writing the cleaned footer back makes the text field show exactly the value that is passed
    // to onSave.
    footerState.value = safeFooter

    // The arguments are positional, so this order must match the onSave parameters. The two
    // Booleans sit at positions 6 and 7, and the footer is last.
    onSave(
        field1State.value.trim(),
        field2State.value.trim(),
        field3State.value.trim(),
        field4State.value.trim(),
        field5State.value.trim(),
        isVatPayer,
        showFooterState.value,
        field7State.value.trim(),
        field8State.value.trim(),
        field9State.value.trim(),
        safeFooter
    )
    // The message is sent once onSave returns. onSave returns Unit, so nothing here tells a failed
    // save from a successful one.
    onMessage("Údaje firmy a provozovny byly uloženy")
}

@Composable
fun ReceiptHeaderPreviewCard(
    business: BusinessInfo,
    isVatPayer: Boolean,
    showFooter: Boolean = false,
    modifier: Modifier = Modifier
) {
    // A blank company name falls back to "Markuj", so the preview always shows a name.
    val name = business.companyName.trim().ifEmpty { "Markuj" }
    val seatAddress = business.seatAddressLines
    val establishment = business.establishmentName.trim()
    val venue = business.establishmentAddressLines
    val registrationOrEuLine = business.registrationOrContactLines
    val ico = business.ico.trim()
    val dic = business.dic.trim()
    // The footer is split into lines, each line is trimmed, and blank lines are dropped. For
    // example, "A\n\n B " gives ["A", "B"], and an empty footer gives an empty list.
    val footerLines = business.footer
        .lines()
        .map { it.trim() }
        .filter { it.isNotEmpty() }

    val baseCommonModifier = modifier
        .fillMaxWidth()

    val baseCommonShape = MaterialTheme.shapes.medium

    val baseCommonContainerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.45f)

    val baseCommonBorder = BorderStroke(
        width = 1.dp,
        color = MaterialTheme.colorScheme.outlineVariant
    )

    Surface(
        modifier = baseCommonModifier,
        shape = baseCommonShape,
        color = baseCommonContainerColor,
        border = baseCommonBorder
    ) {
        receiptHeaderContent(
            companyName = name,
            business = business,
            seatAddressLines = seatAddress,
            establishmentName = establishment,
            establishmentAddressLines = venue,
            isVatPayer = isVatPayer,
            ico = ico,
            registrationOrContactLines = registrationOrEuLine,
            showFooter = showFooter,
            footerLines = footerLines,
            dic = dic
        )
    }
}
