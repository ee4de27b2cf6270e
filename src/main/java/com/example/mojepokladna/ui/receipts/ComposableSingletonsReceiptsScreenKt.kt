package com.example.mojepokladna.ui.receipts

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.AssignmentReturn
import androidx.compose.material.icons.automirrored.filled.ReceiptLong
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Holds composable lambdas that capture no state, so each one is a single shared instance. Passing
 * the same instance on every recomposition lets Compose treat that content parameter as unchanged.
 */
object `ComposableSingletons$ReceiptsScreenKt` {
    internal val `lambda$859485905` : @Composable() () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            // A null description marks the icon as decorative, so accessibility services skip it.
            Icon(Icons.AutoMirrored.Filled.ReceiptLong, null,
                Modifier.size(28.dp))
        }
    }

    /**
     * This icon has its own description because nothing else in the lambda labels it.
     */
    internal val `lambda$_1973130017` : @Composable() () -> Unit = {
        Icon(Icons.Filled.Close, "Vymazat hledání")
    }

    /**
     * Limiting the hint to one line with an ellipsis stops a long hint from wrapping when the
     * width is narrow.
     */
    internal val `lambda$826373057` : @Composable() () -> Unit = {
        Text("Hledat číslo dokladu, položku, důvod…", overflow = TextOverflow.Ellipsis,
            maxLines = 1)
    }

    internal val `lambda$502364674` : @Composable() () -> Unit = {
        Icon(Icons.Filled.Search, null)
    }

    internal val `lambda$1087722618` : @Composable() () -> Unit = {
        Icon(Icons.Filled.DateRange, null, Modifier.size(18.dp))
    }

    internal val `lambda$396818649` : @Composable() () -> Unit = {
        Icon(Icons.Filled.ArrowDropDown, null, Modifier.size(18.dp))
    }

    internal val `lambda$498355179` : @Composable() () -> Unit = {
        Icon(Icons.Filled.Check, null, Modifier.size(18.dp))
    }

    internal val `lambda$1345490531` : @Composable() () -> Unit = {
        Icon(Icons.Filled.FilterList, null, Modifier.size(18.dp))
    }

    /**
     * Same icon and size as `lambda$396818649`, but it is a separate instance.
     */
    internal val `lambda$_1188260094` : @Composable() () -> Unit = {
        Icon(Icons.Filled.ArrowDropDown, null, Modifier.size(18.dp))
    }

    internal val `lambda$1899064724` : @Composable() () -> Unit = {
        Icon(Icons.Filled.Check, null, Modifier.size(18.dp))
    }

    internal val `lambda$591466242` : @Composable() () -> Unit = {
        Icon(Icons.Filled.Payments, null, Modifier.size(18.dp))
    }

    internal val `lambda$_1942284383` : @Composable() () -> Unit = {
        Icon(Icons.Filled.ArrowDropDown, null, Modifier.size(18.dp))
    }

    internal val `lambda$1145040435` : @Composable() () -> Unit = {
        Icon(Icons.Filled.Check, null, Modifier.size(18.dp))
    }

    /**
     * With the RowScope receiver, this content is placed inside the caller's Row, so multiple
     * children sit side by side.
     */
    internal val `lambda$_921918242` : @Composable RowScope.() -> Unit = {
        Text("Zrušit filtry")
    }

    internal val `lambda$771951882` : @Composable RowScope.() -> Unit = {
        Text("Použít rozsah")
    }

    internal val `lambda$1439333772` : @Composable RowScope.() -> Unit = {
        Text("Zrušit")
    }

    /**
     * Padding is set on the start, top and end only. The gap below comes from whatever the caller
     * places after it.
     */
    internal val `lambda$921322514` : @Composable () -> Unit = {
        Text("Vyberte období Od – Do", Modifier.padding(start = 24.dp, top = 16.dp, end
            = 24.dp),
            style = MaterialTheme.typography.titleMedium)
    }

    internal val `lambda$_184807883` : @Composable RowScope.() -> Unit = {
        Text("Zrušit filtry")
    }

    internal val `lambda$824001381` : @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Zpět na seznam dokladů")
    }

    /**
     * The label is cut to one line instead of making the row taller.
     */
    internal val `lambda$_2052840459` : @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.Share, null)
        Spacer(Modifier.width(6.dp))
        Text("Sdílet PDF", fontWeight = FontWeight.SemiBold, overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.titleMedium)
    }

    internal val `lambda$726041620` : @Composable RowScope.() -> Unit = {
        Icon(Icons.AutoMirrored.Filled.AssignmentReturn, null)
        Spacer(Modifier.width(8.dp))
        Text("Vrátit položky", fontWeight = FontWeight.SemiBold, overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.titleMedium)
    }

    /**
     * This differs from `lambda$726041620` only in its 6.dp gap, so the two cannot be swapped
     * without changing the spacing.
     */
    internal val `lambda$34531389` : @Composable RowScope.() -> Unit = {
        Icon(Icons.AutoMirrored.Filled.AssignmentReturn, null)
        Spacer(Modifier.width(6.dp))
        Text("Vrátit položky", fontWeight = FontWeight.SemiBold, overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.titleMedium)
    }
}
