/*
 * Holds fixed composable lambdas for the statistics pane: button contents for printing, sharing,
 * CSV export and PDF, an empty-state icon, a custom-period icon, the date-range dialog title and
 * the dialog button labels. Each one is stateless and stored once in the object. It draws only
 * Material icons and theme-styled text, so it can fill a slot in any order. Several of these
 * values, such as the date-range title and the apply and cancel labels, repeat ones in the
 * receipts object but are separate instances.
 */
package com.example.mojepokladna.ui.receipts

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Mail
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material.icons.filled.Print
import androidx.compose.material.icons.filled.TableChart
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

object `ComposableSingletons$StatisticsPaneKt` {
    /**
     * This button uses the default 24.dp icon, an 8.dp gap and titleMedium text. The compact
     * buttons further down use 18.dp, 6.dp and titleSmall instead.
     */
    internal val systemPrintA4ButtonContent : @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.Print, null)
        Spacer(Modifier.width(8.dp))
        Text("Systémový tisk A4",
            style = MaterialTheme.typography.titleMedium)
    }

    /**
     * The text, padding and style match dateRangeTitle in the receipts object, yet changing one
     * does not change the other.
     */
    internal val dateRangeTitle : @Composable () -> Unit = {
        Text("Vyberte období Od – Do", Modifier.padding(start = 24.dp, top = 16.dp, end
            = 24.dp),
            style = MaterialTheme.typography.titleMedium)
    }

    /**
     * This has the same layout as systemPrintA4ButtonContent: the default icon size, an 8.dp gap
     * and titleMedium text.
     */
    internal val shareA4PdfButtonContent : @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.Mail, null)
        Spacer(Modifier.width(8.dp))
        Text("Odeslat / Sdílet PDF",
            style = MaterialTheme.typography.titleMedium)
    }

    /**
     * This uses the same 18.dp icon size, 6.dp gap and titleSmall SemiBold style as
     * `a4PdfButtonContent`.
     */
    internal val exportCsvButtonContent : @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.TableChart, null, Modifier.size(18.dp))
        Spacer(Modifier.width(6.dp))
        Text("Export CSV", fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleSmall)
    }

    /**
     * The Box centres the 28.dp chart icon in the space the empty-state slot gives it.
     */
    internal val emptyStatisticsIcon : @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            Icon(Icons.Filled.BarChart, null, Modifier.size(28.dp))
        }
    }

    internal val applyRangeText : @Composable RowScope.() -> Unit = {
        Text("Použít rozsah")
    }

    /**
     * Unlike cancelText, this label sets titleMedium explicitly instead of using the default text
     * style.
     */
    internal val closeText : @Composable RowScope.() -> Unit = {
        Text("Zavřít",
            style = MaterialTheme.typography.titleMedium)
    }

    /**
     * The 18.dp size matches the compact button icons, and the null description keeps it out of
     * screen-reader output.
     */
    internal val customPeriodIcon : @Composable () -> Unit = {
        Icon(Icons.Filled.CalendarMonth, null, Modifier.size(18.dp))
    }

    internal val cancelText : @Composable RowScope.() -> Unit = {
        Text("Zrušit")
    }

    internal val a4PdfButtonContent : @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.PictureAsPdf, null, Modifier.size(18.dp))
        Spacer(Modifier.width(6.dp))
        Text("A4 PDF / E-mail", fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleSmall)
    }
}
