/*
 * Holds the parts of a beta-version warning dialog as stored composable lambdas: a confirm-button
 * label, a warning icon, a title, a scrollable disclaimer body and two preview bodies. Each value
 * is created once, when the object is first used, so callers get the same lambda instance every
 * time.
 */
package com.example.mojepokladna.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.WarningAmber
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Shared composable lambdas used by the beta disclaimer dialog and its previews.
internal object `ComposableSingletons$BetaDisclaimerDialogKt` {

    /**
     * The RowScope receiver lets this lambda serve as content laid out in a row, such as a button
     * label.
     */
    internal val confirmButtonContent: @Composable RowScope.() -> Unit = { Text("Rozumím, jdu testovat", style = MaterialTheme.typography.titleMedium) }

    /**
     * A null contentDescription makes accessibility services skip the icon.
     */
    internal val warningIcon = @Composable { Icon(Icons.Filled.WarningAmber, contentDescription = null, modifier = Modifier.size(32.dp)) }

    internal val titleText = @Composable { Text("Jan Novák upozorňuje", style = MaterialTheme.typography.headlineSmall) }

    /**
     * verticalScroll keeps all of the text reachable when the dialog is shorter than its content,
     * and rememberScrollState keeps the scroll position across recompositions.
     */
    internal val disclaimerText = @Composable { Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Medium weight and the onSurface color set this paragraph apart from the next one, which
        // uses onSurfaceVariant.
        Text(
            text = "Ahoj! Používáš testovací (beta) verzi aplikace Markuj od Jana Nováka. " +
                "Aplikace je poskytována „tak, jak je“ (AS IS) bez jakýchkoliv záruk.",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Medium
        )
        Text(
            text = "Jan Novák nenese žádnou odpovědnost za případné chyby, ztrátu dat, manko v " +
                "pokladně, chyby v tisku ani za správnost tvé daňové a účetní evidence. Veškerá " +
                "odpovědnost je jen na tobě – tak si účtenky a DPH raději občas zkontroluj.",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    } }

    /**
     * The onDismiss handler is empty, so dismissing the dialog in a preview does nothing.
     */
    internal val lightPreviewContent = @Composable { BetaDisclaimerDialog(onDismiss = {  }) }

    /**
     * This is the same as the light lambda, since the lambda itself sets no theme.
     */
    internal val darkPreviewContent = @Composable { BetaDisclaimerDialog(onDismiss = {  }) }
}
