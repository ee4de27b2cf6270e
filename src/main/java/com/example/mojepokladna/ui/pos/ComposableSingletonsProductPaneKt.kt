/*
 * Holds the fixed pieces of UI that [ProductPane] shows as composable lambdas stored once in a
 * singleton object. These pieces are the all-categories label, search clearing, the return-mode
 * icon, text and cancel button, quick-sale switching, shift opening, an invalid-VAT badge and a
 * more-options icon. Because each field keeps one lambda instance, passing it as a slot parameter
 * hands [ProductPane] the same reference on every recomposition.
 */
package com.example.mojepokladna.ui.pos

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.AssignmentReturn
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Singleton lambdas for [ProductPane].
 */
object ComposableSingletonsProductPaneKt {
  /**
   * Stable lambda supplied to [ProductPane].
   */
  internal var allCategoriesLabel: @Composable () -> Unit = {
    Text(
      text = "Vše",
      style = MaterialTheme.typography.titleMedium,
    )
  }
    /**
     * The setter is private and nothing in this object reassigns it, so every read returns the
     * lambda created when the object initialises.
     */
    private set

  /**
   * Stable lambda supplied to [ProductPane].
   */
  internal var returnModeIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.AutoMirrored.Filled.AssignmentReturn,
      contentDescription = null,
      tint = MaterialTheme.colorScheme.error,
    )
  }
    /**
     * The tint is read from the theme's error colour when the icon composes, so it follows the
     * active color scheme; the null contentDescription leaves the icon unannounced by
     * accessibility services.
     */
    private set

  /**
   * Stable lambda supplied to [ProductPane].
   */
  internal var clearSearchButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = "Vymazat hledání")
  }
    /**
     * The RowScope receiver lets this be passed as the content of a button, whose children are
     * laid out in a row.
     */
    private set

  /**
   * Stable lambda supplied to [ProductPane].
   */
  internal var returnModeText: @Composable () -> Unit = {
    Text(
      text = "Režim vratky",
      style = MaterialTheme.typography.bodyLarge,
    )
  }
    private set

  /**
   * Stable lambda supplied to [ProductPane].
   */
  internal var switchToQuickSaleIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Filled.Close,
      contentDescription = "Přepnout na Rychlý prodej",
    )
  }
    /**
     * This icon and the more-options icon are the only ones here with a content description, so
     * accessibility services announce them.
     */
    private set

  /**
   * Stable lambda supplied to [ProductPane].
   */
  internal var cancelReturnModeButtonContent: @Composable RowScope.() -> Unit = {
    Text(
      text = "Zrušit",
      fontWeight = FontWeight.Bold,
      style = MaterialTheme.typography.titleSmall,
    )
  }
    private set

  /**
   * Stable lambda supplied to [ProductPane].
   */
  internal var openShiftButtonContent: @Composable RowScope.() -> Unit = {
    Icon(imageVector = Icons.Filled.LockOpen, contentDescription = null)
    Spacer(modifier = Modifier.width(6.dp))
    Text(
      text = "Otevřít",
      maxLines = 1,
      style = MaterialTheme.typography.titleMedium,
    )
  }
    /**
     * The icon, a 6 dp spacer and the text sit left to right in the button's row, and maxLines = 1
     * keeps the label from wrapping when the button is narrow.
     */
    private set

  /**
   * Stable lambda supplied to [ProductPane].
   */
  internal var invalidVatBadgeContent: @Composable () -> Unit = {
    Row(
      modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
      horizontalArrangement = Arrangement.spacedBy(4.dp),
      verticalAlignment = Alignment.CenterVertically,
      content = {
        Icon(
          imageVector = Icons.Filled.Warning,
          contentDescription = null,
          modifier = Modifier.size(16.dp),
        )
        Text(
          text = "Neplatné DPH",
          fontWeight = FontWeight.Bold,
          style = MaterialTheme.typography.labelMedium,
        )
      },
    )
  }
    /**
     * The inner Row adds 8 dp horizontal and 4 dp vertical padding, puts 4 dp between the 16 dp
     * warning icon and the bold label, and centres both vertically.
     */
    private set

  /**
   * Stable lambda supplied to [ProductPane].
   */
  internal var moreOptionsIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Filled.MoreVert,
      contentDescription = "Další možnosti",
    )
  }
    private set
}
