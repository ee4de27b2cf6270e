/*
 * Holds the fixed texts, icons and button contents that the shift screen and its dialogs reuse,
 * with all visible labels in Czech. The receiver type decides where each lambda can go.
 * LazyItemScope lambdas are items of a lazy list, RowScope lambdas fill button rows, and plain
 * lambdas fill single slots such as a label, a placeholder, an icon or a badge. Most button
 * contents follow one pattern: an icon, then a Spacer, then a Text. The Spacer is 6dp or 8dp wide,
 * and the Text usually stays on one line with an ellipsis. None of the lambdas captures state, and
 * each reads its typography from MaterialTheme at composition time. The fields are mutable vars,
 * so a caller gets whatever lambda the field holds when it reads it.
 */
package com.example.mojepokladna.ui.shift

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.AddCircleOutline
import androidx.compose.material.icons.filled.Calculate
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.RemoveCircleOutline
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Shared composable lambdas without captures used by the shift screen.
 */
object ComposableSingletonsShiftScreenKt {

    /**
     * This lambda renders the same text and style as openShiftTitle, but the two are separate
     * objects, so changing one leaves the other as it is.
     */
    internal var noShiftTitle: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "Směna a hotovost",
            style = MaterialTheme.typography.headlineSmall,
            color = MaterialTheme.colorScheme.onBackground,
        )
    }

    /**
     * This lambda is identical to noShiftTitle. Keep the two in step if the heading should stay
     * the same in both states.
     */
    internal var openShiftTitle: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "Směna a hotovost",
            style = MaterialTheme.typography.headlineSmall,
            color = MaterialTheme.colorScheme.onBackground,
        )
    }

    /**
     * The Box centres the 32dp icon within whatever size the enclosing slot gives it.
     */
    internal var walletIcon: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            Icon(
                imageVector = Icons.Filled.AccountBalanceWallet,
                contentDescription = null,
                modifier = Modifier.size(32.dp),
            )
        }
    }

    /**
     * This button uses titleLarge, while the other action buttons here use titleMedium, so its
     * label is larger. It sets no maxLines, so a long label can wrap.
     */
    internal var openShiftButtonContent: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Filled.LockOpen, contentDescription = null)
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = "Otevřít směnu",
            style = MaterialTheme.typography.titleLarge,
        )
    }

    internal var closedShiftsTitle: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "Uzavřené směny",
            style = MaterialTheme.typography.titleLarge,
            color = MaterialTheme.colorScheme.onBackground,
        )
    }

    /**
     * The padding is applied to the Text itself, so any container drawn around it keeps 10dp of
     * space on the sides and 4dp above and below.
     */
    internal var openedBadgeText: @Composable () -> Unit = {
        Text(
            text = "Otevřeno",
            style = MaterialTheme.typography.labelLarge,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
        )
    }

    /**
     * This button has a 6dp gap, narrower than the 8dp of the wider buttons. Its single-line label
     * is cut with an ellipsis when the button is narrow.
     */
    internal var cashInButtonContent: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Filled.AddCircleOutline, contentDescription = null)
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = "Vklad",
            style = MaterialTheme.typography.titleMedium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }

    /**
     * This button matches cashInButtonContent in spacing and overflow; only the icon and text
     * differ.
     */
    internal var cashOutButtonContent: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Filled.RemoveCircleOutline, contentDescription = null)
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = "Výběr",
            style = MaterialTheme.typography.titleMedium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }

    internal var cashCountButtonContent: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Filled.Calculate, contentDescription = null)
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = "Výčetka platidel",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }

    /**
     * This is the standard variant: an 8dp gap and default text alignment. The wide variant below
     * changes only these two things.
     */
    internal var closeShiftButtonContent: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Filled.Lock, contentDescription = null)
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = "Uzavřít směnu",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }

    /**
     * This variant has a narrower 6dp gap and centres its text, but the text is still one line
     * with an ellipsis.
     */
    internal var wideCloseShiftButtonContent: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Filled.Lock, contentDescription = null)
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = "Uzavřít směnu",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }

    internal var xReportLabel: @Composable () -> Unit = {
        Text(
            text = "X-report",
            style = MaterialTheme.typography.labelMedium,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
        )
    }

    /**
     * This label has no maxLines, so it can wrap instead of being cut.
     */
    internal var sharePdfButtonContent: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Filled.Share, contentDescription = null)
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = "Sdílet PDF", style = MaterialTheme.typography.titleMedium)
    }

    /**
     * The lambda holds text only, but its RowScope receiver lets it go straight into a button's
     * content slot. The same holds for the cancel and save texts below.
     */
    internal var xReportCloseText: @Composable RowScope.() -> Unit = {
        Text(text = "Zavřít", style = MaterialTheme.typography.titleMedium)
    }

    /**
     * The currency shown here is fixed. This lambda does not react to any selected currency.
     */
    internal var czkCurrencyText: @Composable () -> Unit = {
        Text(text = "Kč (CZK)", fontWeight = FontWeight.SemiBold)
    }

    internal var noteLabel: @Composable () -> Unit = {
        Text(text = "Poznámka (povinná)")
    }

    internal var cashMovementCancelText: @Composable RowScope.() -> Unit = {
        Text(text = "Zrušit", style = MaterialTheme.typography.titleMedium)
    }

    internal var cashMovementSaveText: @Composable RowScope.() -> Unit = {
        Text(text = "Uložit", style = MaterialTheme.typography.titleMedium)
    }

    /**
     * This lambda is paired with countedCashPlaceholder as the label and placeholder of one input.
     */
    internal var countedCashLabel: @Composable () -> Unit = {
        Text(text = "Skutečně přepočítaná hotovost (Kč)")
    }

    internal var countedCashPlaceholder: @Composable () -> Unit = {
        Text(text = "Zadejte částku v šuplíku")
    }

    /**
     * This lambda uses the same icon as cashCountButtonContent but sets no maxLines or overflow,
     * so its longer label wraps instead of being cut.
     */
    internal var countWithCashCountButtonContent: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Filled.Calculate, contentDescription = null)
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = "Spočítat přes výčetku",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
        )
    }

    internal var closeShiftCancelText: @Composable RowScope.() -> Unit = {
        Text(text = "Zrušit", style = MaterialTheme.typography.titleMedium)
    }

    /**
     * This text is the same as in the two close-shift button contents, but here it appears without
     * an icon.
     */
    internal var closeShiftConfirmText: @Composable RowScope.() -> Unit = {
        Text(text = "Uzavřít směnu", style = MaterialTheme.typography.titleMedium)
    }
}
