/*
 * Reusable composable lambdas for the cart panel's buttons, icons and total display. Each one is
 * stored in a val, so the same lambda instance is built once when the object initializes and can
 * be passed to callers' slot parameters. The lambdas keep no state of their own: they read only
 * theme values and, for the total, the Long they are given. The receiver type decides where each
 * fits: RowScope lambdas suit row-based slots such as button content, and the AnimatedContentScope
 * lambda suits AnimatedContent's content parameter.
 */
package com.example.mojepokladna.ui.pos

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.AssignmentReturn
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.FlashOn
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.example.mojepokladna.model.toKc

// Shared, state-free composable content used by the cart panel.
object ComposableSingletonsCartPanelKt {

    /**
     * The icon is pinned at 18 dp with a 6 dp gap, and the label is kept to one line with an
     * ellipsis, so a narrow panel truncates the label instead of wrapping it. The icon has no
     * contentDescription because the label beside it names the action.
     */
    internal val clearCartButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.DeleteSweep,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = "Vymazat položky",
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.titleSmall,
        )
    }

    /**
     * No size modifier is set, so the icon keeps Icon's default size, and the titleLarge label has
     * no line limit, so it can wrap.
     */
    internal val openShiftButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.LockOpen,
            contentDescription = null,
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = "Otevřít směnu",
            style = MaterialTheme.typography.titleLarge,
        )
    }

    /**
     * No style is given, so the label uses the text style supplied by the enclosing component.
     */
    internal val quickSaleButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.FlashOn,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(text = "Rychlý prodej", overflow = TextOverflow.Ellipsis, maxLines = 1)
    }

    /**
     * The explicit SemiBold weight overrides the weight that titleSmall would otherwise supply.
     */
    internal val cancelReturnModeButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = "Zrušit režim vratky",
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleSmall,
        )
    }

    /**
     * Because the icon stands alone without text, its contentDescription is what accessibility
     * services announce.
     */
    internal val moreOptionsIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.MoreVert, contentDescription = "Další možnosti košíku")
    }

    internal val returnModeText: @Composable () -> Unit = {
        Text(
            text = "Režim vratky",
            style = MaterialTheme.typography.bodyLarge,
        )
    }

    /**
     * The tint comes from the theme's error color, so it follows theme changes.
     */
    internal val returnModeIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.AssignmentReturn,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.error,
        )
    }

    internal val decreaseQuantityIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.Remove, contentDescription = "Snížit množství")
    }

    internal val increaseQuantityIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.Add, contentDescription = "Zvýšit množství")
    }

    /**
     * During a transition, AnimatedContent composes this lambda for both the old and the new
     * value, so each Long passed in may be either total.
     */
    internal val animatedTotalContent: @Composable AnimatedContentScope.(Long) -> Unit = { animatedTotal ->
        Text(
            text = animatedTotal.toKc(),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineSmall,
        )
    }
}
