package com.example.mojepokladna.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.unit.dp

import com.example.mojepokladna.model.AppSettings
import com.example.mojepokladna.model.BusinessInfo

@Composable
fun CompanySettingsSection(
    appSettings: AppSettings,
    isTablet: Boolean,
    onVatPayerChange: (Boolean) -> Unit,
    onSaveCompanyInfo: (companyName: String, companyStreet: String, companyCityZip: String, ico: String, dic: String, hasDifferentEstablishment: Boolean, establishmentName: String, establishmentAddress: String, registrationOrContact: String, receiptFooter: String) -> Unit,
    onShowMessage: (String) -> Unit
) {
    // The initializer reads appSettings only when there is no saved state. Later changes to the
    // stored settings reach the drafts through the effect below.
    var companyNameDraft by rememberSaveable { mutableStateOf(appSettings.companyName) }
    var companyStreetDraft by rememberSaveable { mutableStateOf(appSettings.companyStreet) }
    var companyCityZipDraft by rememberSaveable { mutableStateOf(appSettings.companyCityZip) }
    var icoDraft by rememberSaveable { mutableStateOf(appSettings.ico) }
    var dicDraft by rememberSaveable { mutableStateOf(appSettings.dic) }
    var hasDifferentEstablishmentDraft by rememberSaveable { mutableStateOf(appSettings.hasDifferentEstablishment) }
    var establishmentNameDraft by rememberSaveable { mutableStateOf(appSettings.establishmentName) }
    var establishmentAddressDraft by rememberSaveable { mutableStateOf(appSettings.establishmentAddress) }
    var registrationOrContactDraft by rememberSaveable { mutableStateOf(appSettings.registrationOrContact) }
    var receiptFooterDraft by rememberSaveable { mutableStateOf(appSettings.receiptFooter) }

    // Resync the drafts whenever the stored settings change
    LaunchedEffect(
        appSettings.companyName,
        appSettings.companyStreet,
        appSettings.companyCityZip,
        appSettings.ico,
        appSettings.dic,
        appSettings.hasDifferentEstablishment,
        appSettings.establishmentName,
        appSettings.establishmentAddress,
        appSettings.registrationOrContact,
        appSettings.receiptFooter
    ) {
        // A change to any one stored field reassigns every draft, so unsaved edits in the other
        // fields are replaced as well. The effect also runs when the section first enters
        // composition. After a save that stores the trimmed values, this pulls the trimmed text
        // back into the fields and the save button turns disabled.
        companyNameDraft = appSettings.companyName
        companyStreetDraft = appSettings.companyStreet
        companyCityZipDraft = appSettings.companyCityZip
        icoDraft = appSettings.ico
        dicDraft = appSettings.dic
        hasDifferentEstablishmentDraft = appSettings.hasDifferentEstablishment
        establishmentNameDraft = appSettings.establishmentName
        establishmentAddressDraft = appSettings.establishmentAddress
        registrationOrContactDraft = appSettings.registrationOrContact
        receiptFooterDraft = appSettings.receiptFooter
    }

    // The VAT flag has no draft. It is read straight from the stored settings, so the preview, the
    // chip and the DIČ field's visibility all follow the persisted value.
    val currentVatPayer = appSettings.isVatPayer
    // Built from the trimmed drafts so the preview shows what a save would store. The one
    // exception is a blank footer, which is shown with the default thank-you text while the saved
    // footer stays empty.
    val previewInfo = BusinessInfo(
        companyName = companyNameDraft.trim(),
        companyStreet = companyStreetDraft.trim(),
        companyCityZip = companyCityZipDraft.trim(),
        ico = icoDraft.trim(),
        dic = dicDraft.trim(),
        hasDifferentEstablishment = hasDifferentEstablishmentDraft,
        establishmentName = establishmentNameDraft.trim(),
        establishmentAddress = establishmentAddressDraft.trim(),
        registrationOrContact = registrationOrContactDraft.trim(),
        receiptFooter = receiptFooterDraft.trim().ifEmpty { "Děkujeme za návštěvu" }
    )
    // Drafts are trimmed before comparing, so whitespace-only edits do not enable saving: stored
    // "Kavárna" against a draft of "Kavárna  " is clean. The VAT flag is not part of this check
    // because its chip persists on its own. Hidden DIČ and establishment drafts still count. The
    // footer is compared without the preview fallback, so clearing it counts as a change.
    val companyInfoIsDirty =
        companyNameDraft.trim() != appSettings.companyName ||
            companyStreetDraft.trim() != appSettings.companyStreet ||
            companyCityZipDraft.trim() != appSettings.companyCityZip ||
            icoDraft.trim() != appSettings.ico ||
            dicDraft.trim() != appSettings.dic ||
            hasDifferentEstablishmentDraft != appSettings.hasDifferentEstablishment ||
            establishmentNameDraft.trim() != appSettings.establishmentName ||
            establishmentAddressDraft.trim() != appSettings.establishmentAddress ||
            registrationOrContactDraft.trim() != appSettings.registrationOrContact ||
            receiptFooterDraft.trim() != appSettings.receiptFooter

    val sanitizedIco = icoDraft.filter { it.isDigit() }
    // Blank is allowed. Otherwise the trimmed text must be exactly 8 digits and nothing else: "
    // 12345678 " passes, "1234 5678" fails because the filtered digits differ from the trimmed
    // text, and "1234567" fails on length. The flag only styles the field and picks its hint; it
    // does not gate the save button.
    val icoError = icoDraft.isNotBlank() && (sanitizedIco.length != 8 || sanitizedIco != icoDraft.trim())

    Box(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        contentAlignment = Alignment.TopCenter
    ) {
        // Caps the form at 760dp, and the outer Box centers it, so wide screens get a centered
        // column instead of stretched fields.
        Column(
            modifier = Modifier
                .widthIn(max = 760.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
            ) {
                BusinessReceiptPreview(
                    info = previewInfo,
                    fallbackVatPayer = currentVatPayer,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp)
                )
            }

            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
            ) {
                Column(
                    modifier = Modifier.padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    SettingsSectionHeader(
                        title = "Firma",
                        description = "Tyto údaje se propisují do tisku účtenky a v nastavení mají být celé viditelné najednou."
                    )

                    SettingsMessageBlock(
                        message = "Tato možnost změní nastavení zálohy DPH pro nově vytvořené i archivované účtenky. Doklady, u kterých už nařízení zálohy DPH bylo uloženo, se nemění.",
                        tone = SettingsNoticeTone.Warning
                    )

                    // Persists through onVatPayerChange on every tap, outside the draft and save
                    // flow, so the save button is not needed for this flag.
                    FilterChip(
                        selected = currentVatPayer,
                        onClick = { onVatPayerChange(!currentVatPayer) },
                        label = { Text("Jsme plátci DPH") },
                        modifier = Modifier.fillMaxWidth()
                    )

                    OutlinedTextField(
                        value = companyNameDraft,
                        onValueChange = { companyNameDraft = it },
                        label = { Text("Název firmy / jméno provozovatele") },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth()
                    )

                    OutlinedTextField(
                        value = companyStreetDraft,
                        onValueChange = { companyStreetDraft = it },
                        label = { Text("Ulice a číslo popisné") },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth()
                    )

                    OutlinedTextField(
                        value = companyCityZipDraft,
                        onValueChange = { companyCityZipDraft = it },
                        label = { Text("Město a PSČ") },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth()
                    )

                    OutlinedTextField(
                        value = icoDraft,
                        onValueChange = { icoDraft = it },
                        label = { Text("IČ") },
                        singleLine = true,
                        isError = icoError,
                        supportingText = {
                            Text(
                                when {
                                    // The error hint takes priority. A blank value never sets the
                                    // error, so the second branch covers empty or whitespace-only
                                    // input.
                                    icoError -> "IČ musí mít 8 číslic. Doplněné jsou jen číslice."
                                    icoDraft.isBlank() -> "8 číslic, nebo nech prázdné"
                                    else -> "Uloží se jen číslice IČ."
                                }
                            )
                        },
                        modifier = Modifier.fillMaxWidth()
                    )

                    // Hiding the field leaves dicDraft as it is; the value is still compared for
                    // the dirty check and passed on save.
                    if (currentVatPayer) {
                        OutlinedTextField(
                            value = dicDraft,
                            onValueChange = { dicDraft = it },
                            label = { Text("DIČ") },
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                }
            }

            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
            ) {
                Column(
                    modifier = Modifier.padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    SettingsSectionHeader(
                        title = "Firma a adresa v účtence",
                        description = "Tyto údaje se propisují do účtenky a ve čtyřsloupcovém režimu mají být vidět bez rozklikávání."
                    )

                    SettingsMessageBlock(
                        message = "Nová účtenka přebírá tato nastavení podle obchodního režimu v okamžiku vytvoření. Ranní uzávěrka zpětně nepřepisuje historii.",
                        tone = SettingsNoticeTone.Info
                    )

                    FilterChip(
                        selected = hasDifferentEstablishmentDraft,
                        onClick = { hasDifferentEstablishmentDraft = !hasDifferentEstablishmentDraft },
                        label = { Text("Prodejní místo je jiné než sídlo firmy") },
                        modifier = Modifier.fillMaxWidth()
                    )

                    // Turning the chip off only hides these fields. Their drafts keep their text
                    // and are still compared and saved.
                    if (hasDifferentEstablishmentDraft) {
                        OutlinedTextField(
                            value = establishmentNameDraft,
                            onValueChange = { establishmentNameDraft = it },
                            label = { Text("Název provozovny") },
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth()
                        )

                        OutlinedTextField(
                            value = establishmentAddressDraft,
                            onValueChange = { establishmentAddressDraft = it },
                            label = { Text("Adresa provozovny") },
                            singleLine = false,
                            minLines = 2,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }

                    OutlinedTextField(
                        value = registrationOrContactDraft,
                        onValueChange = { registrationOrContactDraft = it },
                        label = { Text("Spisová značka / kontakt (volitelné)") },
                        singleLine = false,
                        minLines = 2,
                        modifier = Modifier.fillMaxWidth()
                    )

                    OutlinedTextField(
                        value = receiptFooterDraft,
                        onValueChange = { receiptFooterDraft = it },
                        label = { Text("Poděkování / patička účtenky") },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth()
                    )

                    // Every text value is passed trimmed, and the footer is passed without the
                    // preview fallback, so a blank footer is saved as empty. The message is shown
                    // right after the callback returns, with no result read from it.
                    Button(
                        onClick = {
                            val vatDraftChanged = currentVatPayer != appSettings.isVatPayer
                            val vatMessage = "Plátce DPH: ${if (currentVatPayer) "Ano" else "Ne"}"
                            onSaveCompanyInfo(
                                companyNameDraft.trim(),
                                companyStreetDraft.trim(),
                                companyCityZipDraft.trim(),
                                icoDraft.trim(),
                                dicDraft.trim(),
                                hasDifferentEstablishmentDraft,
                                establishmentNameDraft.trim(),
                                establishmentAddressDraft.trim(),
                                registrationOrContactDraft.trim(),
                                receiptFooterDraft.trim()
                            )
                            onShowMessage(
                                if (vatDraftChanged) {
                                    "$vatMessage měla to včetně ostatních údajů o firmě"
                                } else {
                                    "Údaje o firmě uložené"
                                }
                            )
                        },
                        enabled = companyInfoIsDirty,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text("Uložit údaje o firmě")
                    }
                }
            }

            // This adds to the column's 16dp spacing, leaving 32dp below the last card before the
            // outer padding.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
