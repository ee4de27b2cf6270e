package com.example.mojepokladna.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.example.mojepokladna.model.BusinessInfo
import com.example.mojepokladna.ui.theme.MojePokladnaTheme

/**
 * Centered, monospace header lines of the receipt as they are printed: title, seat and branch
 * lines, tax identification, extra lines and an optional footer below a divider.
 */
@Composable
private fun ReceiptHeaderPreviewCardContent(
    title: String,
    info: BusinessInfo,
    establishments: List<String>,
    branch: String,
    branches: List<String>,
    vatPayer: Boolean,
    ico: String,
    extraLines: List<String>,
    showFooterDivider: Boolean,
    footerLines: List<String>,
    dic: String
) {
    // spacedBy puts 2 dp only between children. A title with three lines below it gets 6 dp of
    // gaps in total, and a title alone gets none.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Unlike every other line, the title has no empty check, so it is always drawn.
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Monospace,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium
        )
        // This flag gates the branch lines as well as the seat line, so clearing it hides branch
        // and branches too.
        if (info.hasEffectiveEstablishment) {
            if (establishments.isNotEmpty()) {
                // All establishments share one line. For example, ["A", "B"] gives "Sídlo: A, B".
                // An empty list draws no "Sídlo:" line at all.
                Text(
                    text = "Sídlo: " + establishments.joinToString(", "),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontFamily = FontFamily.Monospace,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // A non-empty branch decides the layout. It gets its own labelled line and branches
            // follow one per line. Only when branch is empty are branches joined onto the label
            // line below.
            if (branch.isNotEmpty()) {
                Text(
                    text = "Provozovna: $branch",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily.Monospace,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall
                )
                // Entries equal to branch are not skipped, so the chosen branch can appear twice:
                // once after the label and again in this list.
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
                // With no chosen branch, all branches share one labelled line. For example,
                // ["Sklad 1", "Sklad 2"] gives "Provozovna: Sklad 1, Sklad 2". An empty list draws
                // nothing.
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
            // Without an effective establishment, each establishment gets its own line with no
            // "Sídlo:" label, and branch and branches are never shown.
            for (line in establishments) {
                Text(
                    text = line,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontFamily = FontFamily.Monospace,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        if (vatPayer) {
            // IČO and DIČ share one line when the operator is a VAT payer
            val taxLine = buildList {
                // The order is fixed, IČO first and DIČ second, so the bullet only ever sits
                // between the two.
                if (ico.isNotEmpty()) {
                    add("IČO: $ico")
                }
                if (dic.isNotEmpty()) {
                    add("DIČ: $dic")
                }
            }.joinToString("  •  ")
            // If both ico and dic are empty, the joined string is empty and no line is drawn. With
            // only one value there is no separator: ico "12345678" alone gives "IČO: 12345678",
            // and adding dic "CZ12345678" gives "IČO: 12345678  •  DIČ: CZ12345678".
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
            // A non-payer never gets a DIČ line, even when dic is filled in. Only IČO is printed
            // here.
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
            // This is drawn for every non-payer, whether or not IČO is present.
            Text(
                text = "Neplátce DPH",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily.Monospace,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall
            )
        }
        // Extra lines always come after the tax block and before the footer, with one Text per
        // entry.
        for (line in extraLines) {
            Text(
                text = line,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontFamily = FontFamily.Monospace,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall
            )
        }
        // Both conditions are needed. Footer lines are dropped whenever the divider flag is off,
        // and an empty list never produces a lone divider.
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
 * All values are fixed and every callback is empty, so no field, switch or button in this preview
 * can change state.
 */
@Preview(name = "Company Settings Section")
@Composable
private fun CompanySettingsSectionPreview() {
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

                // The shown value is one of the options, so the dropdown starts on an existing
                // entry.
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
                    // Checked here, so the preview shows the VAT-payer state that the text beside
                    // it describes.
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

                // Padding on a Spacer gives it height. 6 dp above and 6 dp below makes 12 dp, the
                // same as the height(12.dp) spacers elsewhere.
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
                // The four rows are written out as fixed items, each holding a name and a delete
                // button.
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
                            // Every row uses this same test tag, so a lookup by the tag finds one
                            // node per row and a test has to pick one by index.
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
