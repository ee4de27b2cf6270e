package com.example.mojepokladna.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.mojepokladna.data.SampleCatalog
import com.example.mojepokladna.sumup.SumUpTerminalStatus

/**
 * Sdílené composable lambdy obrazovky nastavení.
 */
object ComposableSingletonsSettingsScreenKt {

    /**
     * Kept in an object so one lambda instance is reused on every recomposition. The
     * contentDescription is the only text accessibility services can read for this icon-only
     * content.
     */
    internal val lambda2096190010: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Zpět do Nastavení",
        )
    }

    /**
     * The RowScope receiver means this can only fill a Row-based content slot, such as a button's.
     */
    internal val lambda13903125: @Composable RowScope.() -> Unit = {
        Text("Rozumím")
    }

    /**
     * Each "Zrušit" lambda is a separate instance, so editing this text leaves the other cancel
     * labels unchanged.
     */
    internal val lambdaMinus1337654223: @Composable RowScope.() -> Unit = {
        Text(
            text = "Zrušit",
            style = MaterialTheme.typography.titleMedium,
        )
    }

    /**
     * Shares its text and style with the lambda below but is a separate instance, so the two can
     * drift apart if only one is edited.
     */
    internal val lambda1098482212: @Composable RowScope.() -> Unit = {
        Text(
            text = "Převést a archivovat",
            style = MaterialTheme.typography.titleMedium,
        )
    }

    internal val lambdaMinus2016836431: @Composable RowScope.() -> Unit = {
        Text(
            text = "Zrušit",
            style = MaterialTheme.typography.titleMedium,
        )
    }

    internal val lambdaMinus1646898716: @Composable RowScope.() -> Unit = {
        Text(
            text = "Převést a archivovat",
            style = MaterialTheme.typography.titleMedium,
        )
    }

    /**
     * maxLines = 1 keeps this label on one line, so longer text is cut off instead of wrapping.
     */
    internal val lambdaMinus416727129: @Composable RowScope.() -> Unit = {
        Text(
            text = "Firma",
            maxLines = 1,
        )
    }

    /**
     * The icon's contentDescription is null because the Text beside it carries the meaning, so the
     * label is not read twice. The Spacer puts an 8 dp gap between icon and text.
     */
    internal val lambda859894177: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.Add, contentDescription = null)
        Spacer(Modifier.width(8.dp))
        Text(
            text = "Nová sazba",
            style = MaterialTheme.typography.titleMedium,
        )
    }

    internal val lambdaMinus99947119: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.Add, contentDescription = null)
        Spacer(Modifier.width(8.dp))
        Text(
            text = "Nová kategorie",
            style = MaterialTheme.typography.titleMedium,
        )
    }

    /**
     * The LazyItemScope receiver limits this to an item of a lazy list. With 8 dp above and 2 dp
     * below, the heading sits closer to the rows that follow it.
     */
    internal val lambda1886217459: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "Archivované kategorie",
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.padding(top = 8.dp, bottom = 2.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }

    /**
     * The no-receiver type matches a text field's label slot. The lambda below is the matching
     * placeholder.
     */
    internal val lambdaMinus1817624122: @Composable () -> Unit = {
        Text(
            text = "Název kategorie",
        )
    }

    /**
     * Example text for an empty field. It is a hint only and sets no value.
     */
    internal val lambdaMinus595021497: @Composable () -> Unit = {
        Text(
            text = "např. Káva",
        )
    }

    internal val lambdaMinus1602343905: @Composable RowScope.() -> Unit = {
        Text(
            text = "Zrušit",
            style = MaterialTheme.typography.titleMedium,
        )
    }

    internal val lambda424874316: @Composable RowScope.() -> Unit = {
        Text(
            text = "Uložit",
            style = MaterialTheme.typography.titleMedium,
        )
    }

    internal val lambda1222847548: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.Add, contentDescription = null)
        Spacer(Modifier.width(8.dp))
        Text(
            text = "Nový produkt",
            style = MaterialTheme.typography.titleMedium,
        )
    }

    /**
     * This is plain text in a RowScope slot, so the control that hosts it supplies any icon.
     */
    internal val lambda655633820: @Composable RowScope.() -> Unit = {
        Text(
            text = "Vymazat hledání",
        )
    }

    /**
     * titleSmall, unlike the titleMedium used by the action labels, keeps this toggle caption
     * visually lighter.
     */
    internal val lambdaMinus824739489: @Composable () -> Unit = {
        Text(
            text = "Seskupit podle kategorií",
            style = MaterialTheme.typography.titleSmall,
        )
    }

    internal val lambdaMinus1884508118: @Composable () -> Unit = {
        Text(
            text = "Název sazby",
        )
    }

    internal val lambda1580810185: @Composable () -> Unit = {
        Text(
            text = "např. Základní",
        )
    }

    /**
     * The "(%)" marks the field as a percentage, so the hint below shows 21 rather than 0.21.
     */
    internal val lambda1070260193: @Composable () -> Unit = {
        Text(
            text = "Sazba (%)",
        )
    }

    internal val lambdaMinus1653472320: @Composable () -> Unit = {
        Text(
            text = "např. 21",
        )
    }

    internal val lambdaMinus1555445775: @Composable RowScope.() -> Unit = {
        Text(
            text = "Zrušit",
            style = MaterialTheme.typography.titleMedium,
        )
    }

    internal val lambda1474734948: @Composable RowScope.() -> Unit = {
        Text(
            text = "Uložit",
            style = MaterialTheme.typography.titleMedium,
        )
    }

    internal val lambda1532522235: @Composable () -> Unit = {
        Text(
            text = "Název produktu",
        )
    }

    internal val lambdaMinus1341654758: @Composable () -> Unit = {
        Text(
            text = "např. Espresso",
        )
    }

    internal val lambdaMinus193890031: @Composable () -> Unit = {
        Text(
            text = "Kategorie",
        )
    }

    internal val lambdaMinus421487310: @Composable () -> Unit = {
        Text(
            text = "Cena (Kč)",
        )
    }

    /**
     * The hint writes the price with a decimal comma and two decimals, as in 55,00.
     */
    internal val lambdaMinus841606255: @Composable () -> Unit = {
        Text(
            text = "např. 55,00",
        )
    }

    internal val lambdaMinus1646298680: @Composable () -> Unit = {
        Text(
            text = "Sazba DPH",
        )
    }

    internal val lambdaMinus670001735: @Composable RowScope.() -> Unit = {
        Text(
            text = "Zrušit",
            style = MaterialTheme.typography.titleMedium,
        )
    }

    internal val lambda1054413036: @Composable RowScope.() -> Unit = {
        Text(
            text = "Uložit",
            style = MaterialTheme.typography.titleMedium,
        )
    }

    /**
     * Náhled obrazovky [SettingsScreen] s ukázkovými daty.
     */
    internal val lambdaMinus803357061: @Composable () -> Unit = {
        val previewState = SettingsUiState(
            activeVatRates = SampleCatalog.previewVatRates,
            vatRates = SampleCatalog.previewVatRates,
            activeCategories = SampleCatalog.previewCategories,
            categories = SampleCatalog.previewCategories,
            products = SampleCatalog.previewProducts,
        )
        val snackState = SnackbarHostState()
        SettingsScreen(
            uiState = previewState,
            snackbarHostState = snackState,
            onCreateVatRate = { _, _ -> },
            onUpdateVatRate = { _, _, _, _ -> },
            onArchiveVatRate = { _, _ -> },
            onMigrateVatRate = { _, _ -> },
            onCreateCategory = { _, _ -> },
            onUpdateCategory = { _, _, _, _, _ -> },
            onArchiveCategory = { _, _ -> },
            onMoveCategory = { _, _ -> },
            onMigrateCategory = { _, _ -> },
            onDeleteCategory = {},
            onCreateProduct = { _, _, _, _, _ -> },
            onUpdateProduct = { _, _, _, _, _, _ -> },
            onArchiveProduct = { _, _ -> },
            sumUpStatus = SumUpTerminalStatus(),
        )
    }
}
