/*
 * Holds the fixed Czech-language composable pieces of the foreign currencies settings section as
 * stored lambdas: button contents, text field labels and placeholders, plus a preview that renders
 * the whole section with sample data. Each piece is a val inside an object, so one lambda instance
 * is created once and shared by every caller instead of being rebuilt on each recomposition. None
 * of the pieces takes parameters, so anything that varies has to come from the section that places
 * them.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.example.mojepokladna.model.ForeignChangeCurrencyMode
import com.example.mojepokladna.model.ForeignCurrency

/**
 * Internal, so only code in this module can reach these shared lambdas.
 */
internal object ComposableSingletons {
    /**
     * Groups the lambdas of one section, so short names like saveText cannot clash with pieces
     * belonging to other sections.
     */
    object ForeignCurrenciesSettingsSection {
        /**
         * The RowScope receiver matches a row-based slot such as a Material3 Button's content. The
         * icon has no content description because the text beside it already names the action.
         */
        internal val addCurrencyButtonContent: @Composable RowScope.() -> Unit = {
            Icon(Icons.Filled.Add, contentDescription = null)
            Spacer(Modifier.width(8.dp))
            Text(
                "Přidat vlastní měnu",
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium
            )
        }

        /**
         * Asks for a three-letter ISO code, but nothing here checks what the user types.
         */
        internal val codeLabel: @Composable () -> Unit = {
            Text("Kód měny (ISO 3 písmena)")
        }

        internal val codePlaceholder: @Composable () -> Unit = {
            Text("např. GBP, CHF")
        }

        internal val nameLabel: @Composable () -> Unit = {
            Text("Název měny")
        }

        internal val namePlaceholder: @Composable () -> Unit = {
            Text("např. Britská libra")
        }

        internal val symbolLabel: @Composable () -> Unit = {
            Text("Symbol měny")
        }

        internal val symbolPlaceholder: @Composable () -> Unit = {
            Text("např. £, Fr, €")
        }

        /**
         * The sample rate uses a decimal comma, as Czech number formatting does.
         */
        internal val ratePlaceholder: @Composable () -> Unit = {
            Text("např. 25,00")
        }

        /**
         * A 6 dp gap and the smaller titleSmall style make this action look less prominent than
         * the add button's 8 dp gap and semi-bold titleMedium text.
         */
        internal val deleteCurrencyButtonContent: @Composable RowScope.() -> Unit = {
            Icon(Icons.Filled.Delete, contentDescription = null)
            Spacer(Modifier.width(6.dp))
            Text("Smazat vlastní měnu", style = MaterialTheme.typography.titleSmall)
        }

        /**
         * Cancel and save both use titleMedium, so the two actions look alike.
         */
        internal val cancelText: @Composable RowScope.() -> Unit = {
            Text("Zrušit", style = MaterialTheme.typography.titleMedium)
        }

        internal val saveText: @Composable RowScope.() -> Unit = {
            Text("Uložit", style = MaterialTheme.typography.titleMedium)
        }

        // Preview content: sample currencies with no-op callbacks
        internal val sectionPreview: @Composable () -> Unit = {
            val previewForeignCurrencies = listOf(
                ForeignCurrency("EUR", "Euro", "€", 2500L, true),
                ForeignCurrency("USD", "Americký dolar", "$", 2300L, false),
                ForeignCurrency("PLN", "Polský zlotý", "zł", 580L, false)
            )
            val previewSelectedMode = ForeignChangeCurrencyMode.CZK
            val previewOnModeChanged: (ForeignChangeCurrencyMode) -> Unit = {}
            val previewOnCurrencyEdited: (String, Boolean) -> Unit = { _, _ -> }
            val previewOnCurrencyAdded: (String, String, String, Long, Boolean) -> Unit = { _, _, _, _, _ -> }
            val previewOnCurrencyDeleted: (String) -> Unit = {}
            ForeignCurrenciesSettingsSection(
                previewForeignCurrencies,
                previewSelectedMode,
                previewOnModeChanged,
                previewOnCurrencyEdited,
                previewOnCurrencyAdded,
                previewOnCurrencyDeleted
            )
        }
    }
}
