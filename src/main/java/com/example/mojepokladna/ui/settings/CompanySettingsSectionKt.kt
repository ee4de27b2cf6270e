package com.example.mojepokladna.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material.icons.filled.Store
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.mojepokladna.model.AppSettings
import com.example.mojepokladna.model.BusinessInfo

@Composable
fun CompanySettingsSection(settings: AppSettings, onSettingsChange: (AppSettings) -> Unit) {
    // Keyed on settings, so each new settings value passed in recreates all ten states from it and
    // drops any local edit not yet sent up.
    val companyName = remember(settings) { mutableStateOf(settings.companyName) }
    val companyStreet = remember(settings) { mutableStateOf(settings.companyStreet) }
    val companyCityZip = remember(settings) { mutableStateOf(settings.companyCityZip) }
    val ico = remember(settings) { mutableStateOf(settings.ico) }
    val dic = remember(settings) { mutableStateOf(settings.dic) }
    val hasDifferentEstablishment = remember(settings) { mutableStateOf(settings.hasDifferentEstablishment) }
    val establishmentName = remember(settings) { mutableStateOf(settings.establishmentName) }
    val establishmentAddress = remember(settings) { mutableStateOf(settings.establishmentAddress) }
    val registrationOrContact = remember(settings) { mutableStateOf(settings.registrationOrContact) }
    val receiptFooter = remember(settings) { mutableStateOf(settings.receiptFooter) }
    // Runs on first composition and again whenever any edited field changes. A new key set cancels
    // the running effect and starts a fresh one.
    LaunchedEffect(companyName.value, companyStreet.value, companyCityZip.value, ico.value, dic.value, hasDifferentEstablishment.value, establishmentName.value, establishmentAddress.value, registrationOrContact.value, receiptFooter.value) {
        // copy keeps every AppSettings field this section does not edit. Establishment name and
        // address are copied even while the checkbox is off.
        val next = settings.copy(companyName = companyName.value, companyStreet = companyStreet.value, companyCityZip = companyCityZip.value, ico = ico.value, dic = dic.value, hasDifferentEstablishment = hasDifferentEstablishment.value, establishmentName = establishmentName.value, establishmentAddress = establishmentAddress.value, registrationOrContact = registrationOrContact.value, receiptFooter = receiptFooter.value)
        // On first composition the states equal settings, so nothing is sent. The same check stops
        // an unchanged value from being sent back to the caller.
        if (next != settings) onSettingsChange(next)
    }
    PosSectionCard(title = "Provozovatel", description = "Údaje přidané pod logo v PDF doklady a v tiskovém náhledu. Automatický tisk zůstává objektem.", icon = Icons.Filled.Store, initiallyExpanded = false) {
        // Built from the local states rather than from settings, so the preview follows typing on
        // every recomposition. hasDifferentEstablishment is not part of BusinessInfo and is passed
        // to the preview separately.
        val previewInfo = BusinessInfo(name = companyName.value, street = companyStreet.value, cityZip = companyCityZip.value, ico = ico.value, dic = dic.value, establishmentName = establishmentName.value, establishmentAddress = establishmentAddress.value, registrationOrContact = registrationOrContact.value, footerText = receiptFooter.value)
        // Live preview of the receipt header built from the values being edited
        Card {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Decorative only, since the title text next to it carries the meaning.
                    Icon(Icons.Filled.Receipt, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                    Column {
                        Text(text = "Živý náhled hlavičky účtenky", color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                        Text(text = "Takto se údaje vytisknou na dokladech, uzávěrce i v PDF.", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                    }
                }
                ReceiptHeaderPreviewCard(previewInfo, hasDifferentEstablishment.value, true)
            }
        }
        OutlinedTextField(value = companyName.value, onValueChange = { companyName.value = it }, singleLine = true, label = { Text("Název firmy / provozovny") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(value = companyStreet.value, onValueChange = { companyStreet.value = it }, singleLine = true, label = { Text("Ulice a číslo") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(value = companyCityZip.value, onValueChange = { companyCityZip.value = it }, singleLine = true, label = { Text("PSČ a město") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(value = ico.value, onValueChange = { ico.value = it }, singleLine = true, label = { Text("IČ") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(value = dic.value, onValueChange = { dic.value = it }, singleLine = true, label = { Text("DIČ, pokud existuje") }, modifier = Modifier.fillMaxWidth())
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            Checkbox(checked = hasDifferentEstablishment.value, onCheckedChange = { hasDifferentEstablishment.value = it })
            Text("Má jiné sídlo nebo místo podnikání")
        }
        // Hiding these fields does not clear them. Their values stay in state and keep being
        // written to settings.
        if (hasDifferentEstablishment.value) {
            OutlinedTextField(value = establishmentName.value, onValueChange = { establishmentName.value = it }, singleLine = true, label = { Text("Název / označení místa podnikání") }, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(value = establishmentAddress.value, onValueChange = { establishmentAddress.value = it }, minLines = 2, label = { Text("Adresa místa podnikání") }, modifier = Modifier.fillMaxWidth())
        }
        OutlinedTextField(value = registrationOrContact.value, onValueChange = { registrationOrContact.value = it }, minLines = 2, label = { Text("Zápis v rejstříku / kontakt") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(value = receiptFooter.value, onValueChange = { receiptFooter.value = it }, minLines = 2, label = { Text("Text pod doklad volitelně") }, modifier = Modifier.fillMaxWidth())
    }
}
