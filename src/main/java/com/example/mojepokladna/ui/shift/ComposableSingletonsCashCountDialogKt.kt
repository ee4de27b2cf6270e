/*
 * Holds the fixed pieces of Compose UI that the cash count dialog reuses: the content of a reset
 * button, a close icon, the two section headings, and a sample call of the dialog itself. The
 * receiver type of each lambda decides where it fits. RowScope lambdas go into a button's row
 * content, LazyItemScope lambdas become lazy list items, and plain lambdas fill single slots. None
 * of them captures state. They read typography and colours from MaterialTheme when they compose,
 * so they follow whatever theme surrounds the call site. The fields are mutable vars, so each
 * caller uses whatever lambda the field holds when it reads it.
 */
package com.example.mojepokladna.ui.shift

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.example.mojepokladna.model.DenominationKind

/**
 * Shared composable lambdas without captures used by the cash count dialog.
 */
object ComposableSingletonsCashCountDialogKt {

    /**
     * The icon is fixed at 18dp and sits 4dp from the label. The label stays on one line and is
     * cut with an ellipsis on narrow buttons, so the button never grows taller.
     */
    internal var resetButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.Refresh,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = "Vynulovat",
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }

    /**
     * Unlike the reset icon, this icon has a non-null contentDescription, so screen readers
     * announce it.
     */
    internal var closeIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.Close, contentDescription = "Zavřít výčetku")
    }

    /**
     * The heading text comes from DenominationKind.BANKNOTE.label, so it changes whenever that
     * label changes. Its top padding is 2dp, against 8dp for the coin heading.
     */
    internal var banknoteHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = DenominationKind.BANKNOTE.label,
            style = MaterialTheme.typography.titleSmall,
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(top = 2.dp, bottom = 2.dp),
        )
    }

    /**
     * This heading has 8dp of top padding instead of 2dp, which gives it more space above it than
     * the banknote heading gets.
     */
    internal var coinHeader: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = DenominationKind.COIN.label,
            style = MaterialTheme.typography.titleSmall,
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(top = 8.dp, bottom = 2.dp),
        )
    }

    /**
     * The sample passes two currency options and empty onConfirm and onDismiss callbacks, so
     * confirming or dismissing this instance has no effect.
     */
    internal var sampleCashCountDialog: @Composable () -> Unit = {
        CashCountDialog(
            currencyOptions = listOf(
                CashCountCurrencyOption("CZK", "Česká koruna", "Kč", 350_000),
                CashCountCurrencyOption("EUR", "Euro", "€", 4_000),
            ),
            onConfirm = { },
            onDismiss = { },
        )
    }
}
