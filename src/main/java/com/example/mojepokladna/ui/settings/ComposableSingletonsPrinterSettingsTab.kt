/*
 * Holds ready-made composable lambdas for the printer settings tab: labels, fixed sample texts,
 * paired minus/plus icons for stepper controls, an info row, a reset-button body, a close label
 * and a preview. Lambdas typed with a RowScope receiver can only be invoked inside a row scope,
 * such as a button's content. The preview runs in two steps: printerSettingsBoxPreview wraps
 * printerSettingsContent in BoxWithConstraints. That supplies the width, which picks the layout
 * before sample AppSettings and no-op callbacks are passed to PrinterSettingsTab.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.filled.RestartAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.mojepokladna.model.AppSettings
import com.example.mojepokladna.model.PrinterType
import com.example.mojepokladna.ui.navigation.TabletBreakpoint

/**
 * The Text uses nothing from RowScope; the receiver exists only so the lambda matches row-scoped
 * slots.
 */
internal val editButtonText: @Composable (RowScope.() -> Unit) = {
    Text("Upravit")
}

internal val ipAddressLabel: @Composable (() -> Unit) = {
    Text("IP adresa tiskárny")
}

/**
 * Shows fixed text rather than any value read from AppSettings.
 */
internal val ipAddressValue: @Composable (() -> Unit) = {
    Text("192.168.1.100")
}

internal val portLabel: @Composable (() -> Unit) = {
    Text("Port")
}

internal val portValue: @Composable (() -> Unit) = {
    Text("9100")
}

internal val ipAddressLabelField: @Composable (() -> Unit) = {
    Text("IP adresa tiskárny")
}

internal val ipAddressHint: @Composable (() -> Unit) = {
    Text("192.168.1.100")
}

internal val portLabelDefault: @Composable (() -> Unit) = {
    Text("Port (výchozí 9100)")
}

internal val portHint: @Composable (() -> Unit) = {
    Text("9100")
}

/**
 * Icon and text both use onSecondaryContainer, so they contrast with a secondary-container
 * background.
 */
internal val infoRow: @Composable (() -> Unit) = {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(14.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        // A null content description marks the icon as decorative, because the text next to it
        // carries the meaning.
        Icon(Icons.Filled.Info, null, tint = MaterialTheme.colorScheme.onSecondaryContainer)
        Text(
            "Při tisku se otevře standardní tiskový dialog systému Android, kde můžete vybrat Wi-Fi tiskárnu nebo dokument uložit jako PDF.",
            color = MaterialTheme.colorScheme.onSecondaryContainer,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * The same Remove and Add glyphs are reused for several steppers, so only the content description
 * tells screen-reader users which setting a button changes.
 */
internal val fewerLinesIcon: @Composable (() -> Unit) = {
    Icon(Icons.Filled.Remove, "Méně řádků")
}

internal val moreLinesIcon: @Composable (() -> Unit) = {
    Icon(Icons.Filled.Add, "Více řádků")
}

/**
 * Small padding keeps the badge tight around its bold label.
 */
internal val editedBadge: @Composable (() -> Unit) = {
    Text(
        "Upraveno",
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelSmall
    )
}

internal val narrowIcon: @Composable (() -> Unit) = {
    Icon(Icons.Filled.Remove, "Zúžit tisk")
}

internal val widenIcon: @Composable (() -> Unit) = {
    Icon(Icons.Filled.Add, "Rozšířit tisk")
}

/**
 * The caller supplies the modifier, so the surrounding row decides how much width this label
 * column gets.
 */
internal val offsetLabelColumn: @Composable ((Modifier) -> Unit) = { labelModifier ->
    Column(
        modifier = labelModifier,
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            "Horizontální posun obsahu",
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleSmall
        )
        // The hint asks for a negative offset, such as -8 to -16 px, to pull content that a 56mm
        // printer prints too far right back toward the left.
        Text(
            "Pokud 56mm tiskárna posouvá obsah doprava, zadejte zápornou hodnotu (např. -8 až -16 px).",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

internal val shiftLeftIcon: @Composable (() -> Unit) = {
    Icon(Icons.Filled.Remove, "Posunout doleva")
}

internal val shiftRightIcon: @Composable (() -> Unit) = {
    Icon(Icons.Filled.Add, "Posunout doprava")
}

internal val fewerCharsIcon: @Composable (() -> Unit) = {
    Icon(Icons.Filled.Remove, "Méně znaků")
}

internal val moreCharsIcon: @Composable (() -> Unit) = {
    Icon(Icons.Filled.Add, "Více znaků")
}

/**
 * An 18dp icon and an 8dp spacer sit before the text so the button body lines up as icon, gap,
 * label.
 */
internal val resetCalibrationButton: @Composable (RowScope.() -> Unit) = {
    Icon(Icons.Filled.RestartAlt, null, modifier = Modifier.size(18.dp))
    Spacer(Modifier.width(8.dp))
    Text("Obnovit výchozí kalibraci")
}

internal val closeLabel: @Composable (RowScope.() -> Unit) = {
    Text("Zavřít", style = MaterialTheme.typography.titleMedium)
}

/**
 * Builds fixed sample settings for previewing and passes them with empty callbacks, so any
 * interaction in the preview changes nothing.
 */
internal val printerSettingsContent: @Composable (BoxWithConstraintsScope.() -> Unit) = {
    val settings = AppSettings(
        companyName = "Kavárna MojePokladna s.r.o.",
        companyStreet = "Náměstí Míru 12",
        companyCityZip = "120 00 Praha 2",
        ico = "12345678",
        dic = "CZ12345678",
        printerType = PrinterType.BLUETOOTH_ESCPOS,
        bluetoothPrinterName = "RPP02N",
        bluetoothPrinterAddress = "00:11:22:33:44:55"
    )
    val useSettingsSideLayout = maxWidth >= TabletBreakpoint
    PrinterSettingsTab(
        settings,
        useSettingsSideLayout,
        null,
        {},
        {},
        { _, _ -> },
        { _, _ -> },
        {},
        {},
        {},
        {},
        {},
        {}
    ) {}
}

/**
 * BoxWithConstraints is required here because printerSettingsContent reads maxWidth from its
 * scope.
 */
internal val printerSettingsBoxPreview: @Composable (() -> Unit) = {
    BoxWithConstraints(content = printerSettingsContent)
}
