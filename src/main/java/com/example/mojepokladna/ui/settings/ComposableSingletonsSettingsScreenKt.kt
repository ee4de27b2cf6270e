/*
 * Holds fixed Compose lambdas for the settings screen's buttons, dialog fields and list header,
 * each created once as a val on a singleton so every caller reuses the same instance. The receiver
 * type decides where each lambda fits: RowScope ones go into slots typed as row-scoped content,
 * the LazyItemScope one into a lazy list item, and the receiverless ones into plain slots such as
 * text field labels and placeholders. Typography and colors are read from MaterialTheme when the
 * lambda composes, so they follow whatever theme wraps the call site. A preview renders
 * SettingsScreen from SampleCatalog data, with a fresh SnackbarHostState and callbacks that ignore
 * their arguments.
 */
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
     * Has no receiver, so it fits a plain composable slot. It sets a content description so
     * accessibility services can announce the back action, unlike the Add icons below, which pass
     * null because their row already shows a text label.
     */
    internal val backToSettingsIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Zpět do Nastavení",
        )
    }

    /**
     * Sets no style, so it takes the text style that the surrounding slot provides rather than the
     * titleMedium used by most button texts here.
     */
    internal val understoodText: @Composable RowScope.() -> Unit = {
        Text("Rozumím")
    }

    /**
     * This cancel and confirm pair belongs to VAT-rate migration, and the category pair below has
     * identical text. They are kept as separate vals, so rewording one dialog leaves the other
     * unchanged.
     */
    internal val vatRateMigrateCancelText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Zrušit",
            style = MaterialTheme.typography.titleMedium,
        )
    }

    internal val vatRateMigrateConfirmText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Převést a archivovat",
            style = MaterialTheme.typography.titleMedium,
        )
    }

    internal val categoryMigrateCancelText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Zrušit",
            style = MaterialTheme.typography.titleMedium,
        )
    }

    internal val categoryMigrateConfirmText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Převést a archivovat",
            style = MaterialTheme.typography.titleMedium,
        )
    }

    /**
     * maxLines = 1 keeps the label on one line in a narrow row, and with no overflow given, any
     * extra text is clipped rather than wrapped.
     */
    internal val openCompanyButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Firma",
            maxLines = 1,
        )
    }

    /**
     * Places the icon, an 8 dp spacer and the text in the caller's row, in that order, so the
     * spacer width is the gap between icon and label. The category and product buttons repeat this
     * layout, so a spacing change must be made in all three.
     */
    internal val newVatRateButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.Add, contentDescription = null)
        Spacer(Modifier.width(8.dp))
        Text(
            text = "Nová sazba",
            style = MaterialTheme.typography.titleMedium,
        )
    }

    internal val newCategoryButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.Add, contentDescription = null)
        Spacer(Modifier.width(8.dp))
        Text(
            text = "Nová kategorie",
            style = MaterialTheme.typography.titleMedium,
        )
    }

    /**
     * The LazyItemScope receiver limits this to a lazy list item block. Its padding is 8 dp above
     * and 2 dp below, which pulls the header toward the entries that follow it, and
     * onSurfaceVariant renders it in a muted color.
     */
    internal val archivedCategoriesHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "Archivované kategorie",
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.padding(top = 8.dp, bottom = 2.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }

    /**
     * Label and placeholder lambdas take no receiver and set no style, so the text field that
     * hosts them decides their typography and color.
     */
    internal val categoryNameLabel: @Composable () -> Unit = {
        Text(
            text = "Název kategorie",
        )
    }

    internal val categoryNamePlaceholder: @Composable () -> Unit = {
        Text(
            text = "např. Káva",
        )
    }

    internal val categoryDialogCancelText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Zrušit",
            style = MaterialTheme.typography.titleMedium,
        )
    }

    internal val categoryDialogSaveText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Uložit",
            style = MaterialTheme.typography.titleMedium,
        )
    }

    internal val newProductButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.Add, contentDescription = null)
        Spacer(Modifier.width(8.dp))
        Text(
            text = "Nový produkt",
            style = MaterialTheme.typography.titleMedium,
        )
    }

    /**
     * Unstyled, unlike the dialog buttons, so it keeps the default text style of its row slot.
     */
    internal val clearSearchText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Vymazat hledání",
        )
    }

    /**
     * Uses titleSmall, one step below the titleMedium of the button texts.
     */
    internal val groupByCategoryLabel: @Composable () -> Unit = {
        Text(
            text = "Seskupit podle kategorií",
            style = MaterialTheme.typography.titleSmall,
        )
    }

    internal val vatRateNameLabel: @Composable () -> Unit = {
        Text(
            text = "Název sazby",
        )
    }

    internal val vatRateNamePlaceholder: @Composable () -> Unit = {
        Text(
            text = "např. Základní",
        )
    }

    /**
     * The percent sign in the label and the bare number in the placeholder below suggest that a
     * plain number, such as 21, is typed without a % sign.
     */
    internal val vatRatePercentLabel: @Composable () -> Unit = {
        Text(
            text = "Sazba (%)",
        )
    }

    internal val vatRatePercentPlaceholder: @Composable () -> Unit = {
        Text(
            text = "např. 21",
        )
    }

    internal val vatRateDialogCancelText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Zrušit",
            style = MaterialTheme.typography.titleMedium,
        )
    }

    internal val vatRateDialogSaveText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Uložit",
            style = MaterialTheme.typography.titleMedium,
        )
    }

    internal val productNameLabel: @Composable () -> Unit = {
        Text(
            text = "Název produktu",
        )
    }

    internal val productNamePlaceholder: @Composable () -> Unit = {
        Text(
            text = "např. Espresso",
        )
    }

    internal val productCategoryLabel: @Composable () -> Unit = {
        Text(
            text = "Kategorie",
        )
    }

    internal val productPriceLabel: @Composable () -> Unit = {
        Text(
            text = "Cena (Kč)",
        )
    }

    /**
     * The placeholder uses a comma as the decimal separator, which shows users the format the
     * price field expects.
     */
    internal val productPricePlaceholder: @Composable () -> Unit = {
        Text(
            text = "např. 55,00",
        )
    }

    internal val productVatRateLabel: @Composable () -> Unit = {
        Text(
            text = "Sazba DPH",
        )
    }

    /**
     * The product dialog has its own cancel and save texts, separate from the category and
     * VAT-rate dialog pairs even though the wording is the same.
     */
    internal val productDialogCancelText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Zrušit",
            style = MaterialTheme.typography.titleMedium,
        )
    }

    internal val productDialogSaveText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Uložit",
            style = MaterialTheme.typography.titleMedium,
        )
    }

    /**
     * Náhled obrazovky [SettingsScreen] s ukázkovými daty.
     */
    internal val screenPreview: @Composable () -> Unit = {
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
