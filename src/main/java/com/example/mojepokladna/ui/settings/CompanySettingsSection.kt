/*
 * Lets the operator edit the company details that are printed on receipts and shows a live
 * receipt-header preview built from them. The main CompanySettingsSection keeps a draft of each
 * stored field and resyncs those drafts when the stored values change. Its save button is enabled
 * only while a trimmed draft differs from storage, and it sends trimmed values through one
 * callback. A second CompanySettingsSection overload has no save step: it pushes every edit
 * straight out as a copied AppSettings. Both overloads build a BusinessInfo from the current field
 * values and pass it to ReceiptHeaderPreviewCard, which derives the printed lines and hands them
 * to a private layout composable. The other helpers are card bodies, field composables and small
 * setters that act on MutableState objects owned by their callers, plus a static design preview.
 */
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
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ReceiptLong
import androidx.compose.material.icons.filled.Business
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.Store
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.TextButton
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.example.mojepokladna.model.AppSettings
import com.example.mojepokladna.model.BusinessInfo
import com.example.mojepokladna.ui.theme.MojePokladnaTheme

/**
 * Stored-settings-driven company section. Text fields edit local drafts only, and nothing is
 * stored until the save button calls onSaveCompanyInfo. The VAT chip is the exception: it calls
 * onVatPayerChange at once and is never part of the dirty check. Drafts survive configuration
 * changes through rememberSaveable.
 */
@Composable
fun CompanySettingsSection(
    appSettings: AppSettings,
    isTablet: Boolean,
    onVatPayerChange: (Boolean) -> Unit,
    onSaveCompanyInfo: (companyName: String, companyStreet: String, companyCityZip: String, ico: String, dic: String, hasDifferentEstablishment: Boolean, establishmentName: String, establishmentAddress: String, registrationOrContact: String, receiptFooter: String) -> Unit,
    onShowMessage: (String) -> Unit
) {
    // Each draft is seeded from appSettings only on first composition, because rememberSaveable
    // ignores new initial values after that. Later changes to appSettings reach the drafts only
    // through the LaunchedEffect below.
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

    // Stored values the drafts were last synced from, kept across recreation so restored drafts
    // are not replaced when the effect runs again on re-entry.
    val storedCompanyKey = listOf(
        appSettings.companyName,
        appSettings.companyStreet,
        appSettings.companyCityZip,
        appSettings.ico,
        appSettings.dic,
        appSettings.hasDifferentEstablishment.toString(),
        appSettings.establishmentName,
        appSettings.establishmentAddress,
        appSettings.registrationOrContact,
        appSettings.receiptFooter
    ).joinToString("\u0000")
    // Starts equal to the current key, so the first run of the effect returns early and keeps any
    // drafts restored from saved state. Fields are joined with a NUL character, so a first two
    // fields of "ab","c" and "a","bc" give different keys, as long as no field itself contains
    // that character.
    var syncedCompanyKey by rememberSaveable { mutableStateOf(storedCompanyKey) }

    // Resync the drafts whenever the stored settings change
    LaunchedEffect(storedCompanyKey) {
        // A change to any one stored field reassigns every draft, so unsaved edits in the other
        // fields are replaced as well. The effect also runs when the section first enters
        // composition, but the drafts are reassigned only when the stored values differ from the
        // ones last synced. After a save that stores the trimmed values, this pulls the trimmed text
        // back into the fields and the save button turns disabled.
        if (syncedCompanyKey == storedCompanyKey) return@LaunchedEffect
        // The new key is recorded before the drafts are reassigned. A later restart with the same
        // key, such as after recreation, then takes the early return instead of overwriting drafts
        // edited since.
        syncedCompanyKey = storedCompanyKey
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

    // The VAT flag is read straight from storage and is never drafted. Toggling the chip therefore
    // changes the preview, the DIČ field visibility and the save message only after the caller
    // stores the new value and this section recomposes.
    val currentVatPayer = appSettings.isVatPayer
    // Built from the trimmed drafts so the preview shows what a save would store. A blank footer
    // is shown with the default thank-you text, which is also what the repository stores for it.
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
        footer = receiptFooterDraft.trim().ifEmpty { "Děkujeme za návštěvu" }
    )
    // Dirty means a trimmed draft differs from its stored value, or the establishment flag
    // differs. Typing "Shop " over a stored "Shop" leaves the button disabled, because "Shop
    // ".trim() equals "Shop". A stored value that itself has surrounding spaces compares unequal
    // to every trimmed draft, so it keeps the section dirty.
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

    // sanitizedIco keeps only digit characters and is used only for validation. The save path
    // still passes icoDraft.trim(), not this filtered value.
    val sanitizedIco = icoDraft.filter { it.isDigit() }
    // Flags an error when a non-blank draft lacks exactly eight digits or contains anything but
    // digits after trimming. "12345678" passes, and so does " 12345678 ", because trimming matches
    // the filtered text. "1234 5678" fails because the filtered "12345678" differs from the
    // trimmed draft. "1234567" fails on length. An empty or all-space draft is never an error. The
    // error only marks the field and does not disable saving.
    val icoError = icoDraft.isNotBlank() && (sanitizedIco.length != 8 || sanitizedIco != icoDraft.trim())

    // verticalScroll comes before padding, so the 16dp padding sits inside the scrolled content
    // and scrolls with it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        contentAlignment = Alignment.TopCenter
    ) {
        // widthIn caps the column at 760dp, and fillMaxWidth then fills up to that cap. On wider
        // screens the Box's TopCenter alignment centres the capped column.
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
                // The preview receives the drafts, not the stored values, so each keystroke
                // recomposes it with trimmed text. Only its VAT part follows the stored flag.
                ReceiptHeaderPreviewCard(
                    business = previewInfo,
                    isVatPayer = currentVatPayer,
                    showFooter = true,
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
                // Same card layout as the other two cards: 24dp inner padding and 12dp between
                // children.
                Column(
                    modifier = Modifier.padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    SettingsSectionHeader(
                        title = "Firma",
                        description = "Tyto údaje se propisují do tisku účtenky a v nastavení mají být celé viditelné najednou."
                    )

                    // Informational block only; it has no effect on which callbacks run or what is
                    // saved.
                    SettingsMessageBlock(
                        message = "Tato možnost změní nastavení zálohy DPH pro nově vytvořené i archivované účtenky. Doklady, u kterých už nařízení zálohy DPH bylo uloženo, se nemění.",
                        tone = SettingsNoticeTone.Warning
                    )

                    // The chip bypasses the drafts: onVatPayerChange receives the negation of the
                    // stored flag immediately. companyInfoIsDirty never looks at the VAT flag, so
                    // this chip cannot enable or disable the save button.
                    FilterChip(
                        selected = currentVatPayer,
                        onClick = { onVatPayerChange(!currentVatPayer) },
                        label = { Text("Jsme plátci DPH") },
                        modifier = Modifier.fillMaxWidth()
                    )

                    // Text fields write raw input into their drafts. Trimming happens only in the
                    // dirty check, the preview and the save call.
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
                                    // Cases are checked in order: the error message wins, then the
                                    // blank-field hint, and otherwise the third message.
                                    icoError -> "IČ musí mít 8 číslic. Doplněné jsou jen číslice."
                                    icoDraft.isBlank() -> "8 číslic, nebo nech prázdné"
                                    else -> "Uloží se jen číslice IČ."
                                }
                            )
                        },
                        modifier = Modifier.fillMaxWidth()
                    )

                    // Hiding the DIČ field for non-payers does not clear dicDraft. Its value still
                    // takes part in the dirty check and is still passed to onSaveCompanyInfo.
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

                    // The toggle flips only the draft. That enables the save button and changes
                    // the preview's establishment layout before anything is stored.
                    FilterChip(
                        selected = hasDifferentEstablishmentDraft,
                        onClick = { hasDifferentEstablishmentDraft = !hasDifferentEstablishmentDraft },
                        label = { Text("Prodejní místo je jiné než sídlo firmy") },
                        modifier = Modifier.fillMaxWidth()
                    )

                    // Turning the flag off hides these fields but keeps their drafts, which are
                    // still compared and saved. Turning it back on shows the earlier text again.
                    if (hasDifferentEstablishmentDraft) {
                        OutlinedTextField(
                            value = establishmentNameDraft,
                            onValueChange = { establishmentNameDraft = it },
                            label = { Text("Název provozovny") },
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth()
                        )

                        // This field and the registration field below are multi-line (minLines 2,
                        // not single-line), so line breaks can be typed. The preview reads them
                        // through BusinessInfo's line-list properties.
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

                    // The footer draft may be blank. The preview fills in the default text, while
                    // the save call below passes the blank trimmed value as it is.
                    OutlinedTextField(
                        value = receiptFooterDraft,
                        onValueChange = { receiptFooterDraft = it },
                        label = { Text("Poděkování / patička účtenky") },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth()
                    )

                    // Every text value is passed trimmed, and the footer is passed without the
                    // preview fallback; the repository stores the default text for a blank footer.
                    // The message is shown right after the callback returns, with no result read
                    // from it.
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

            // Together with the column's 16dp spacing, this spacer leaves 32dp below the last
            // card, plus the Box's 16dp bottom padding.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * Overload with no save step: every edit becomes a copied AppSettings passed to onSettingsChange,
 * untrimmed. All ten states are keyed on settings, so whenever a different settings value arrives,
 * each state is rebuilt from it.
 */
@Composable
fun CompanySettingsSection(settings: AppSettings, onSettingsChange: (AppSettings) -> Unit) {
    // remember(settings) compares keys with equals. Only a settings value unequal to the previous
    // one recreates these states; an equal copy keeps the local text.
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
    // Keyed on all ten values, the effect restarts after each edit. On first composition the copy
    // equals settings, so nothing is sent. Typing one character into the name field produces one
    // call carrying the new name and the other nine values as they stand.
    LaunchedEffect(companyName.value, companyStreet.value, companyCityZip.value, ico.value, dic.value, hasDifferentEstablishment.value, establishmentName.value, establishmentAddress.value, registrationOrContact.value, receiptFooter.value) {
        val next = settings.copy(companyName = companyName.value, companyStreet = companyStreet.value, companyCityZip = companyCityZip.value, ico = ico.value, dic = dic.value, hasDifferentEstablishment = hasDifferentEstablishment.value, establishmentName = establishmentName.value, establishmentAddress = establishmentAddress.value, registrationOrContact = registrationOrContact.value, receiptFooter = receiptFooter.value)
        // The equality check stops a copy identical to settings from being sent, for example on
        // the first run or once the caller's value already matches the local states.
        if (next != settings) onSettingsChange(next)
    }
    // The card starts collapsed. Its preview and fields are composed only after the header is
    // tapped, while the states and effect above exist either way.
    PosSectionCard(title = "Provozovatel", description = "Údaje přidané pod logo v PDF doklady a v tiskovém náhledu. Automatický tisk zůstává objektem.", icon = Icons.Filled.Store, initiallyExpanded = false) {
        // Built from the local states rather than from settings, so the preview follows typing on
        // every recomposition.
        val previewInfo = BusinessInfo(companyName = companyName.value, companyStreet = companyStreet.value, companyCityZip = companyCityZip.value, ico = ico.value, dic = dic.value, hasDifferentEstablishment = hasDifferentEstablishment.value, establishmentName = establishmentName.value, establishmentAddress = establishmentAddress.value, registrationOrContact = registrationOrContact.value, footer = receiptFooter.value)
        // Live preview of the receipt header built from the values being edited
        Card {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Filled.Receipt, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                    Column {
                        Text(text = "Živý náhled hlavičky účtenky", color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                        Text(text = "Takto se údaje vytisknou na dokladech, uzávěrce i v PDF.", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                    }
                }
                // Unlike the main section, values here are passed untrimmed and the footer gets no
                // default text. A blank footer therefore shows no footer lines in this preview.
                ReceiptHeaderPreviewCard(previewInfo, settings.isVatPayer, true)
            }
        }
        OutlinedTextField(value = companyName.value, onValueChange = { companyName.value = it }, singleLine = true, label = { Text("Název firmy / provozovny") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(value = companyStreet.value, onValueChange = { companyStreet.value = it }, singleLine = true, label = { Text("Ulice a číslo") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(value = companyCityZip.value, onValueChange = { companyCityZip.value = it }, singleLine = true, label = { Text("PSČ a město") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(value = ico.value, onValueChange = { ico.value = it }, singleLine = true, label = { Text("IČ") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(value = dic.value, onValueChange = { dic.value = it }, singleLine = true, label = { Text("DIČ, pokud existuje") }, modifier = Modifier.fillMaxWidth())
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // The checkbox writes the flag directly. That state controls whether the two
            // establishment fields below are shown and is one of the effect's keys.
            Checkbox(checked = hasDifferentEstablishment.value, onCheckedChange = { hasDifferentEstablishment.value = it })
            Text("Má jiné sídlo nebo místo podnikání")
        }
        // Hidden fields keep their state, and their values stay in every copy sent to
        // onSettingsChange.
        if (hasDifferentEstablishment.value) {
            OutlinedTextField(value = establishmentName.value, onValueChange = { establishmentName.value = it }, singleLine = true, label = { Text("Název / označení místa podnikání") }, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(value = establishmentAddress.value, onValueChange = { establishmentAddress.value = it }, minLines = 2, label = { Text("Adresa místa podnikání") }, modifier = Modifier.fillMaxWidth())
        }
        OutlinedTextField(value = registrationOrContact.value, onValueChange = { registrationOrContact.value = it }, minLines = 2, label = { Text("Zápis v rejstříku / kontakt") }, modifier = Modifier.fillMaxWidth())
        OutlinedTextField(value = receiptFooter.value, onValueChange = { receiptFooter.value = it }, minLines = 2, label = { Text("Text pod doklad volitelně") }, modifier = Modifier.fillMaxWidth())
    }
}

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
    // Although the function extends ColumnScope, everything is drawn inside its own padded Column.
    // Every editable value lives in a MutableState owned by the caller, which sees edits as soon
    // as they are written.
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

        // splitFields chooses the layout. When true, IČO and DIČ sit side by side, each taking
        // half the row through weight(1f); otherwise they stack at full width. Both layouts write
        // the same two states.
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

        // The whole row is clickable with the switch role and asks for the negated flag. The
        // Switch inside reports its new checked value through the same callback. Both paths
        // request the same change, and neither flips anything locally.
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
                // The description depends only on the vatPayer parameter, so it changes only after
                // the caller passes the new value back in.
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
            Switch(
                checked = vatPayer,
                onCheckedChange = onVatPayerChange
            )
        }

        // Same split as above: with splitFields the hint and rate rows share one row at half width
        // each; otherwise each fills the width.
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
 * The field edits hintState. The line below shows the separate hint parameter and appears only
 * when showHint is true. The 64dp minimum height keeps the column at least that tall with or
 * without the hint line.
 */
@Composable
private fun companyHintRow(
    modifier: Modifier,
    showHint: Boolean,
    hintState: MutableState<String>,
    hint: String
) {
    Column(modifier = modifier.heightIn(min = 64.dp)) {
        OutlinedTextField(
            value = hintState.value,
            onValueChange = { hintState.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Text u QR platby") },
            singleLine = true
        )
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
 * The explanatory text under the rate field is always shown; only its wording depends on vatPayer.
 */
@Composable
private fun vatRateRow(
    modifier: Modifier,
    rateState: MutableState<String>,
    vatPayer: Boolean
) {
    Column(modifier = modifier.heightIn(min = 64.dp)) {
        // Input keeps digits only, at most three of them: "21 %" becomes "21", "12,5" becomes
        // "125", and "1000" becomes "100". The field is disabled for non-payers, but rateState
        // keeps its value.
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

/**
 * The field reads and writes state through readIco and writeIco. Supporting text is chosen with
 * hasVat checked first, so a VAT payer always sees a count, and that count is the length of
 * enteredIco, not of the field state. For non-payers, blank state shows the required-format line,
 * and any non-blank text shows the format-OK line.
 */
@Composable
private fun CompanyIcoField(
    hasVat: Boolean,
    state: MutableState<String>,
    enteredIco: String,
    fieldModifier: Modifier,
) {
    val icoText = readIco(state)
    // Pasted text is reduced before it is stored: "CZ 123 456 78" becomes "12345678", and a
    // 15-digit paste keeps its first 12 digits. KeyboardType.Number only changes the keyboard
    // shown; the filter does the limiting.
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
                    hasVat -> "České IČO má 8 číslic (zadáno ${enteredIco.length})"
                    readIco(state).isBlank() -> "Povinný údaj na dokladu (8 číslic)"
                    else -> "Formát IČO v pořádku"
                },
                color = when {
                    // Colour follows the same first branch: secondary for VAT payers,
                    // onSurfaceVariant otherwise.
                    hasVat -> MaterialTheme.colorScheme.secondary
                    else -> MaterialTheme.colorScheme.onSurfaceVariant
                },
            )
        },
    )
}

/**
 * Input is uppercased on every change, so "cz12345678" is stored as "CZ12345678"; nothing is
 * filtered or trimmed. The field is disabled for non-payers but keeps its value.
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
                    // The primary colour appears only when a VAT payer has left DIČ blank; the
                    // message text stays the same in that case.
                    hasVat && readDic(state).isBlank() -> MaterialTheme.colorScheme.primary
                    else -> MaterialTheme.colorScheme.onSurfaceVariant
                },
            )
        },
    )
}

// Helpers of the company settings section: the flag toggles, the animated form content,
// the save action, the save button content and the receipt header preview card.
// The preview content (ReceiptHeaderPreviewCardContent) is declared further down in this file.
private fun toggleFlag(state: MutableState<Boolean>) {
    // Reads then writes the same state, so two calls in a row flip the flag twice and return it to
    // where it started.
    state.value = !state.value
}

/**
 * Assigns the reported value instead of negating it, so repeated calls with the same value leave
 * the state unchanged.
 */
private fun onFlagSwitched(state: MutableState<Boolean>, it: Boolean) {
    state.value = it
}

/**
 * The AnimatedVisibilityScope receiver means this can only be called from inside an
 * AnimatedVisibility content lambda. Both fields edit caller-owned text states.
 */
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

        // minLines 1 with maxLines 3 lets the second field grow from one to three visible lines
        // before it scrolls internally.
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

/**
 * Plain assignment with no trimming; saveCompanySettings trims when it builds its save call.
 */
private fun onRegistrationOrContactChanged(state: MutableState<String>, it: String) {
    state.value = it
}

/**
 * Plain assignment for the footer. The blank-footer default is applied later by
 * saveCompanySettings, which also writes that default back into this state.
 */
private fun onFooterValueChanged(state: MutableState<String>, it: String) {
    state.value = it
}

/**
 * RowScope matches a Button content lambda: a 20dp icon, an 8dp gap, then the label.
 */
@Composable
private fun RowScope.SaveButtonContent(hasUnsavedChanges: Boolean) {
    Icon(
        imageVector = Icons.Filled.Save,
        contentDescription = null,
        modifier = Modifier.size(20.dp)
    )
    Spacer(modifier = Modifier.width(8.dp))
    // The label follows hasUnsavedChanges, so the button reads as either a save action or a saved
    // state.
    Text(
        text = if (hasUnsavedChanges) "Uložit údaje firmy" else "Údaje firmy jsou uloženy",
        style = MaterialTheme.typography.titleMedium
    )
}

/**
 * Reads every state once, trims the text values and passes them by position. The sixth argument is
 * isVatPayer and the seventh is the establishment flag, so the two Booleans must stay in that
 * order. The message is sent right after onSave returns, whatever onSave did.
 */
private fun saveCompanySettings(
    onSave: (String, String, String, String, String, Boolean, Boolean, String, String, String, String) -> Unit,
    onMessage: (String) -> Unit,
    isVatPayer: Boolean,
    companyNameState: MutableState<String>,
    companyStreetState: MutableState<String>,
    companyCityZipState: MutableState<String>,
    icoState: MutableState<String>,
    dicState: MutableState<String>,
    footerState: MutableState<String>,
    hasDifferentEstablishmentState: MutableState<Boolean>,
    establishmentNameState: MutableState<String>,
    establishmentAddressState: MutableState<String>,
    registrationOrContactState: MutableState<String>
) {
    // A blank or whitespace-only footer becomes the default thank-you text; otherwise it is just
    // trimmed, so "  Díky  " becomes "Díky".
    val safeFooter = footerState.value.trim().ifEmpty {
        "Děkujeme za návštěvu"
    }

    // Writing the result back makes the field show exactly what was saved, including the default
    // text when the footer was blank.
    footerState.value = safeFooter

    onSave(
        companyNameState.value.trim(),
        companyStreetState.value.trim(),
        companyCityZipState.value.trim(),
        icoState.value.trim(),
        dicState.value.trim(),
        isVatPayer,
        hasDifferentEstablishmentState.value,
        establishmentNameState.value.trim(),
        establishmentAddressState.value.trim(),
        registrationOrContactState.value.trim(),
        safeFooter
    )
    onMessage("Údaje firmy a provozovny byly uloženy")
}

/**
 * Turns a BusinessInfo into display values and hands them to ReceiptHeaderPreviewCardContent
 * inside a tinted, outlined Surface. Name, establishment name, IČO and DIČ are trimmed here.
 * Address and registration lines come from BusinessInfo's line properties as they are. showFooter
 * defaults to false, so callers opt in to the footer.
 */
@Composable
fun ReceiptHeaderPreviewCard(
    business: BusinessInfo,
    isVatPayer: Boolean,
    showFooter: Boolean = false,
    modifier: Modifier = Modifier
) {
    // A blank company name falls back to a fixed title, so the preview never starts with an empty
    // line.
    val name = business.companyName.trim().ifEmpty { "Markuj" }
    val seatAddress = business.seatAddressLines
    val establishment = business.establishmentName.trim()
    val venue = business.establishmentAddressLines
    val registrationOrContactLines = business.registrationOrContactLines
    val ico = business.ico.trim()
    val dic = business.dic.trim()
    // The footer is split into lines, each trimmed, with empty ones dropped. "Děkujeme\n\n  Na
    // shledanou " gives ["Děkujeme", "Na shledanou"]; an all-blank footer gives an empty list.
    val footerLines = business.footer
        .lines()
        .map { it.trim() }
        .filter { it.isNotEmpty() }

    // The 0.45 alpha on surfaceVariant lets the surrounding container colour show through, and a
    // 1dp outlineVariant border marks the card's edge.
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.45f),
        border = BorderStroke(
            width = 1.dp,
            color = MaterialTheme.colorScheme.outlineVariant
        )
    ) {
        // The establishment name goes in as branch and the establishment address lines as
        // branches. Which of them appear is decided inside the content composable.
        ReceiptHeaderPreviewCardContent(
            title = name,
            info = business,
            seatAddressLines = seatAddress,
            branch = establishment,
            branches = venue,
            vatPayer = isVatPayer,
            ico = ico,
            extraLines = registrationOrContactLines,
            showFooterDivider = showFooter,
            footerLines = footerLines,
            dic = dic
        )
    }
}

/**
 * Only the different-address flag, the two extra address fields, the premises address and the
 * document series can be edited here. addressLine, city, postalCode, companyId and taxId are
 * caller states that are only forwarded to onSave. onSave's Boolean result goes to onSaved
 * unchanged.
 */
@Composable
internal fun ColumnScope.PremisesCardContent(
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

        // The row and the switch both set addressDiffers: the row negates the current value, and
        // the switch assigns its new checked value. Either way the state and the switch stay in
        // step.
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
            Switch(
                checked = addressDiffers.value,
                onCheckedChange = {
                    addressDiffers.value = it
                },
            )
        }

        // AnimatedVisibility animates the two fields in and out. While hidden, their states keep
        // their text, and it is still sent to onSave.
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

        // maxLines = 3 without singleLine lets the text wrap to three visible lines before
        // scrolling inside the field.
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

        // Values are passed raw and untrimmed, in the order of the onSave parameter list. vatPayer
        // is the plain parameter, not a state.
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

/**
 * saveEnabled drives both the button's enabled flag and this label, so a disabled button shows a
 * fill-in prompt instead of the save wording.
 */
@Composable
private fun saveSettingsButtonContent(saveEnabled: Boolean) {
    Text(if (saveEnabled) "Uložit údaje" else "Doplňte firemní údaje")
}

/**
 * Centered, monospace header lines of the receipt as they are printed: title, seat and branch
 * lines, tax identification, extra lines and an optional footer below a divider.
 */
@Composable
private fun ReceiptHeaderPreviewCardContent(
    title: String,
    info: BusinessInfo,
    seatAddressLines: List<String>,
    branch: String,
    branches: List<String>,
    vatPayer: Boolean,
    ico: String,
    extraLines: List<String>,
    showFooterDivider: Boolean,
    footerLines: List<String>,
    dic: String
) {
    // Lines are centred with 2dp between them, and every Text below uses a monospace font.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Monospace,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium
        )
        // The layout switches on info.hasEffectiveEstablishment, read from the BusinessInfo itself
        // rather than from the separate line parameters. When it is true, the seat address is
        // folded onto one labelled line and the establishment is shown after it.
        if (info.hasEffectiveEstablishment) {
            if (seatAddressLines.isNotEmpty()) {
                // All seatAddressLines share one line. For example, ["A", "B"] gives "Sídlo: A, B".
                // An empty list draws no "Sídlo:" line at all.
                Text(
                    text = "Sídlo: " + seatAddressLines.joinToString(", "),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontFamily = FontFamily.Monospace,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // With an establishment name, a bold "Provozovna: <name>" line comes first, followed
            // by each branch line on its own line.
            if (branch.isNotEmpty()) {
                Text(
                    text = "Provozovna: $branch",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily.Monospace,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall
                )
                for (line in branches) {
                    Text(
                        text = line,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontFamily = FontFamily.Monospace,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            } else if (branches.isNotEmpty()) {
                // Without a name, the branch lines are joined: ["Street 1", "Town"] gives
                // "Provozovna: Street 1, Town". If the name and the lines are both empty, no
                // establishment line appears.
                Text(
                    text = "Provozovna: " + branches.joinToString(", "),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily.Monospace,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        } else {
            // Without an effective establishment, each seat address line gets its own line with no
            // "Sídlo:" label, and branch and branches are never shown.
            for (line in seatAddressLines) {
                Text(
                    text = line,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontFamily = FontFamily.Monospace,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        // For a VAT payer, IČO and DIČ are joined with "  •  ", for example "IČO: 12345678  •
        // DIČ: CZ12345678". With only one present, just that part is shown; with neither, the line
        // is skipped.
        if (vatPayer) {
            // IČO and DIČ share one line when the operator is a VAT payer
            val taxLine = buildList {
                if (ico.isNotEmpty()) {
                    add("IČO: $ico")
                }
                if (dic.isNotEmpty()) {
                    add("DIČ: $dic")
                }
            }.joinToString("  •  ")
            if (taxLine.isNotEmpty()) {
                Text(
                    text = taxLine,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.Monospace,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        } else {
            // For a non-payer, DIČ is never shown even when filled in, and IČO appears only when
            // present.
            if (ico.isNotEmpty()) {
                Text(
                    text = "IČO: $ico",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.Monospace,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // This line is drawn for every non-payer, whatever the other fields hold.
            Text(
                text = "Neplátce DPH",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily.Monospace,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall
            )
        }
        // Registration or contact lines come after the tax lines, one Text per list entry.
        for (line in extraLines) {
            Text(
                text = line,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontFamily = FontFamily.Monospace,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall
            )
        }
        // Divider and footer appear only when requested and when at least one non-blank footer
        // line exists, so a blank footer leaves no divider on its own.
        if (showFooterDivider && footerLines.isNotEmpty()) {
            HorizontalDivider(
                modifier = Modifier.padding(vertical = 6.dp),
                color = MaterialTheme.colorScheme.outlineVariant
            )
            for (line in footerLines) {
                Text(
                    text = line,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontFamily = FontFamily.Monospace,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}

/**
 * Static design preview. Every value is hard-coded and every callback does nothing, so the
 * controls do not respond to input. The test tags let UI tests find the fields by name.
 */
@Preview(name = "Company Settings Section")
@Composable
private fun CompanySettingsSectionPreview() {
    // Wrapping in the app theme makes MaterialTheme colours, shapes and typography resolve as they
    // do in the app.
    MojePokladnaTheme {
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surfaceContainer
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(
                    text = "Údaje provozovatele",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onSurface
                )
                Spacer(modifier = Modifier.height(12.dp))

                SectionLabel(text = "Procesní údaje tržby (povinné)", emphasized = true)
                Spacer(modifier = Modifier.height(6.dp))

                OutlinedTextField(
                    value = "Jan Novák",
                    onValueChange = {},
                    label = { Text("Jméno a příjmení (povinné)") },
                    singleLine = true,
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("settings_company_name_field")
                )

                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = "Doplňující údaje účtenky",
                    style = MaterialTheme.typography.titleSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                Text(
                    text = "Obchodní název pro tisk a text pod QR kód.",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )

                Spacer(modifier = Modifier.height(8.dp))

                SectionLabel(text = "Identifikace provozovny na účtence")

                OutlinedTextField(
                    value = "Prodejna Ukázková 1",
                    onValueChange = {},
                    label = { Text("Název provozovny pro účtenku") },
                    singleLine = true,
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("settings_receipt_company_line_field")
                )
                Text(
                    text = "Pokud vyplníte, zobrazuje se na účtence jako název obchodu / provozovny. Pokud necháte prázdné, tiskne se obchodní název z pole nahoře (Jméno a příjmení).",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )

                // Three fixed options with a no-op onSelected, so the shown value never changes
                // from its hard-coded selection.
                LabeledDropdownField(
                    label = "Provozovna (název pro účtenku)",
                    value = "Hlavní provozovna",
                    options = listOf(
                        "Skladová provozovna",
                        "Doplňková provozovna",
                        "Hlavní provozovna"
                    ),
                    testTag = "settings_receipt_branch_dropdown",
                    helperText = "Vyberte konkrétní provozovnu z uložených provozoven. Pokud je potřeba název změnit, upravte seznam provozoven níže.",
                    onSelected = {}
                )

                Spacer(modifier = Modifier.height(8.dp))

                SectionLabel(text = "Osobní údaje provozovatele")

                Spacer(modifier = Modifier.height(16.dp))

                // --- Switch: Plátce DPH ---
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text("Plátce DPH", fontWeight = FontWeight.Medium)
                        Text(
                            text = "Zobrazuji IČO a DIČ na účtence",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                    Switch(
                        checked = true,
                        onCheckedChange = {},
                        modifier = Modifier.testTag("settings_vat_payer_switch")
                    )
                }

                Spacer(modifier = Modifier.height(12.dp))

                OutlinedTextField(
                    value = "12345678",
                    onValueChange = {},
                    label = { Text("IČ (povinné)") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )

                Spacer(modifier = Modifier.height(8.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("Daňové identifikační údaje")
                    Switch(
                        checked = true,
                        onCheckedChange = {},
                        modifier = Modifier.testTag("settings_tax_info_switch")
                    )
                }

                Spacer(modifier = Modifier.height(8.dp))

                OutlinedTextField(
                    value = "CZ12345678",
                    onValueChange = {},
                    enabled = true,
                    label = { Text("DIČ (volitelné)") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )

                Spacer(modifier = Modifier.height(8.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("Kontaktní údaje")
                    Switch(
                        checked = true,
                        onCheckedChange = {},
                        modifier = Modifier.testTag("settings_contacts_switch")
                    )
                }

                Spacer(modifier = Modifier.height(8.dp))

                OutlinedTextField(
                    value = "+420000000000",
                    onValueChange = {},
                    enabled = true,
                    label = { Text("Telefonní číslo (volitelné)") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )

                Spacer(modifier = Modifier.height(8.dp))

                OutlinedTextField(
                    value = "info@obchod.example",
                    onValueChange = {},
                    enabled = true,
                    label = { Text("E-mail (volitelné)") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )

                Spacer(modifier = Modifier.height(8.dp))

                OutlinedTextField(
                    value = "",
                    onValueChange = {},
                    enabled = true,
                    label = { Text("Číslo účtu (volitelné)") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )

                // This spacer is sized by padding instead of height: 6dp above and 6dp below give
                // 12dp in total.
                Spacer(modifier = Modifier.padding(vertical = 6.dp))
                Text("Provozovny / provozovny", fontWeight = FontWeight.Medium)
                Text(
                    text = "Seznam provozoven pro výběr na účtence.",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )

                Spacer(modifier = Modifier.height(6.dp))
                OutlinedTextField(
                    value = "",
                    onValueChange = {},
                    label = { Text("Nová provozovna") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                        .testTag("settings_establishments_input_field")
                )

                Spacer(modifier = Modifier.height(4.dp))
                // Four hard-coded rows, each with a name taking the remaining width and a delete
                // button whose onClick does nothing.
                LazyColumn(
                    modifier = Modifier.fillMaxWidth(),
                    contentPadding = PaddingValues(vertical = 4.dp)
                ) {
                    item {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text("Sklad 1", modifier = Modifier.weight(1f))
                            TextButton(
                                onClick = {},
                                modifier = Modifier.testTag("settings_establishment_delete_button")
                            ) {
                                Text("Smazat", color = MaterialTheme.colorScheme.error)
                            }
                        }
                    }
                    item {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text("Sklad 2", modifier = Modifier.weight(1f))
                            TextButton(
                                onClick = {},
                                modifier = Modifier.testTag("settings_establishment_delete_button")
                            ) {
                                Text("Smazat", color = MaterialTheme.colorScheme.error)
                            }
                        }
                    }
                    item {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text("Budicovice", modifier = Modifier.weight(1f))
                            TextButton(
                                onClick = {},
                                modifier = Modifier.testTag("settings_establishment_delete_button")
                            ) {
                                Text("Smazat", color = MaterialTheme.colorScheme.error)
                            }
                        }
                    }
                    item {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text("test", modifier = Modifier.weight(1f))
                            TextButton(
                                onClick = {},
                                modifier = Modifier.testTag("settings_establishment_delete_button")
                            ) {
                                Text("Smazat", color = MaterialTheme.colorScheme.error)
                            }
                        }
                    }
                }
            }
        }
    }
}

// Read and write the IČO / DIČ field states of CompanyIcoField and DicField.
private fun readIco(state: MutableState<String>): String = state.value

/**
 * Stores the value as given. Filtering to digits happens in CompanyIcoField's onValueChange before
 * this call.
 */
private fun writeIco(state: MutableState<String>, value: String) {
    state.value = value
}

private fun readDic(state: MutableState<String>): String = state.value

/**
 * Stores the value as given. Uppercasing happens in DicField's onValueChange before this call.
 */
private fun writeDic(state: MutableState<String>, value: String) {
    state.value = value
}

/**
 * A card with an icon, title and description; a tap on the header shows or hides the content.
 */
@Composable
private fun PosSectionCard(
    title: String,
    description: String,
    icon: ImageVector,
    initiallyExpanded: Boolean,
    content: @Composable ColumnScope.() -> Unit
) {
    // initiallyExpanded is read only when the saved state is first created. Later changes to that
    // argument do not move expanded, which also survives recreation through rememberSaveable.
    var expanded by rememberSaveable { mutableStateOf(initiallyExpanded) }
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth().clickable { expanded = !expanded },
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                Column {
                    Text(text = title, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                    Text(text = description, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                }
            }
            // Collapsing removes the content from composition, so state remembered inside the
            // content is discarded until the next expand composes it again.
            if (expanded) {
                content()
            }
        }
    }
}

/**
 * emphasized switches between a bold label in the primary colour and a medium-weight label in
 * onSurfaceVariant.
 */
@Composable
private fun SectionLabel(text: String, emphasized: Boolean = false) {
    Text(
        text = text,
        style = MaterialTheme.typography.titleSmall,
        fontWeight = if (emphasized) FontWeight.Bold else FontWeight.Medium,
        color = if (emphasized) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
    )
}

/**
 * The test tag is applied to the dropdown through its modifier, not to the wrapping Column.
 * optionLabel shows each option string as it is, and the helper text is always shown below.
 */
@Composable
private fun LabeledDropdownField(
    label: String,
    value: String,
    options: List<String>,
    testTag: String,
    helperText: String,
    onSelected: (String) -> Unit
) {
    Column {
        SettingsDropdownField(
            label = { Text(label) },
            value = value,
            options = options,
            optionLabel = { it },
            onSelected = onSelected,
            modifier = Modifier.testTag(testTag)
        )
        Text(
            text = helperText,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
