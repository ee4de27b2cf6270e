/*
 * Holds fixed composable lambdas that fill icon and text slots on the receipts screen: the search
 * field pieces, the date, type and payment filter icons, the date-range dialog title, the dialog
 * button labels, a back icon and the contents of the share and refund buttons. Each value is a
 * lambda stored once in the object, so every read returns the same instance. None of them holds or
 * reads state. They only draw Material icons and theme-styled text, so they can be used in any
 * order. Decorative icons pass a null content description, and screen readers skip them. Only the
 * clear-search and back icons carry a spoken label.
 */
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

object `ComposableSingletons$ReceiptsScreenKt` {
    /**
     * The Box centres the 28.dp icon in whatever space the caller's slot gives it.
     */
    internal val emptyListIcon : @Composable() () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            Icon(Icons.AutoMirrored.Filled.ReceiptLong, null,
                Modifier.size(28.dp))
        }
    }

    /**
     * Unlike most icons here, this one has a content description, so a screen reader can announce
     * the control it sits in.
     */
    internal val clearSearchIcon : @Composable() () -> Unit = {
        Icon(Icons.Filled.Close, "Vymazat hledání")
    }

    /**
     * maxLines = 1 with an ellipsis stops a long hint from wrapping and growing the field. The
     * text is cut at the edge instead.
     */
    internal val searchPlaceholder : @Composable() () -> Unit = {
        Text("Hledat číslo dokladu, položku, důvod…", overflow = TextOverflow.Ellipsis,
            maxLines = 1)
    }

    internal val searchIcon : @Composable() () -> Unit = {
        Icon(Icons.Filled.Search, null)
    }

    /**
     * Every filter icon below uses 18.dp, which is smaller than the Material3 default icon size of
     * 24.dp.
     */
    internal val dateFilterIcon : @Composable() () -> Unit = {
        Icon(Icons.Filled.DateRange, null, Modifier.size(18.dp))
    }

    internal val dateFilterDropdownIcon : @Composable() () -> Unit = {
        Icon(Icons.Filled.ArrowDropDown, null, Modifier.size(18.dp))
    }

    /**
     * The three check icons are drawn the same way, but each filter keeps its own instance.
     */
    internal val dateFilterCheckIcon : @Composable() () -> Unit = {
        Icon(Icons.Filled.Check, null, Modifier.size(18.dp))
    }

    internal val typeFilterIcon : @Composable() () -> Unit = {
        Icon(Icons.Filled.FilterList, null, Modifier.size(18.dp))
    }

    /**
     * Same icon and size as `dateFilterDropdownIcon`, but it is a separate instance.
     */
    internal val typeFilterDropdownIcon : @Composable() () -> Unit = {
        Icon(Icons.Filled.ArrowDropDown, null, Modifier.size(18.dp))
    }

    internal val typeFilterCheckIcon : @Composable() () -> Unit = {
        Icon(Icons.Filled.Check, null, Modifier.size(18.dp))
    }

    internal val paymentFilterIcon : @Composable() () -> Unit = {
        Icon(Icons.Filled.Payments, null, Modifier.size(18.dp))
    }

    internal val paymentFilterDropdownIcon : @Composable() () -> Unit = {
        Icon(Icons.Filled.ArrowDropDown, null, Modifier.size(18.dp))
    }

    internal val paymentFilterCheckIcon : @Composable() () -> Unit = {
        Icon(Icons.Filled.Check, null, Modifier.size(18.dp))
    }

    /**
     * The RowScope receiver means this and the other RowScope lambdas can only be passed to
     * Row-based slots, such as Material3 button content.
     */
    internal val resetFiltersText : @Composable RowScope.() -> Unit = {
        Text("Zrušit filtry")
    }

    internal val applyRangeText : @Composable RowScope.() -> Unit = {
        Text("Použít rozsah")
    }

    internal val cancelText : @Composable RowScope.() -> Unit = {
        Text("Zrušit")
    }

    /**
     * Padding is set on the start, top and end only. With no bottom padding, the content below
     * sits directly under the title.
     */
    internal val dateRangeTitle : @Composable () -> Unit = {
        Text("Vyberte období Od – Do", Modifier.padding(start = 24.dp, top = 16.dp, end
            = 24.dp),
            style = MaterialTheme.typography.titleMedium)
    }

    /**
     * This has the same text as resetFiltersText but is a separate value, so editing one leaves
     * the other unchanged.
     */
    internal val emptyListResetFiltersText : @Composable RowScope.() -> Unit = {
        Text("Zrušit filtry")
    }

    /**
     * The auto-mirrored arrow flips in right-to-left layouts. The content description tells screen
     * readers where the button leads.
     */
    internal val backIcon : @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Zpět na seznam dokladů")
    }

    /**
     * The RowScope lays out the icon, the 6.dp gap and the label in one row. The single-line
     * ellipsis keeps the label from wrapping when the button is narrow.
     */
    internal val sharePdfButtonContent : @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.Share, null)
        Spacer(Modifier.width(6.dp))
        Text("Sdílet PDF", fontWeight = FontWeight.SemiBold, overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.titleMedium)
    }

    /**
     * This uses the same layout as sharePdfButtonContent except for its 8.dp gap.
     */
    internal val refundItemsButtonContent : @Composable RowScope.() -> Unit = {
        Icon(Icons.AutoMirrored.Filled.AssignmentReturn, null)
        Spacer(Modifier.width(8.dp))
        Text("Vrátit položky", fontWeight = FontWeight.SemiBold, overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.titleMedium)
    }

    /**
     * This differs from `refundItemsButtonContent` only in its 6.dp gap, so the two cannot be swapped
     * without changing the spacing.
     */
    internal val compactRefundItemsButtonContent : @Composable RowScope.() -> Unit = {
        Icon(Icons.AutoMirrored.Filled.AssignmentReturn, null)
        Spacer(Modifier.width(6.dp))
        Text("Vrátit položky", fontWeight = FontWeight.SemiBold, overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.titleMedium)
    }
}
