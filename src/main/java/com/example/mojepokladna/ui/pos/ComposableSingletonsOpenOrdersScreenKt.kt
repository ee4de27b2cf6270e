/*
 * Holds fixed Compose content lambdas for the open orders screen and hands them out through
 * getters. Each lambda is built once, when the object is first accessed, and stored in a private
 * field, so every getter call returns that same instance rather than a new closure. Most lambdas
 * take a RowScope receiver and lay out an icon, a fixed-width spacer and a Czech label, though
 * some are text only. The rest are plain composables for a badge, a text field label and
 * placeholder, and a warning icon. None captures outside variables, so callers can fetch them in
 * any order.
 */
package com.example.mojepokladna.ui.pos

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.FlashOn
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

// Shared button contents, labels and icons used by the open orders screen.
internal object ComposableSingletonsOpenOrdersScreenKt {
  /**
   * The icon has no content description because the label beside it already names the action, and
   * the 6 dp spacer keeps the two apart.
   */
  private var quickSaleContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.FlashOn, contentDescription = null)
    Spacer(Modifier.width(6.dp))
    Text("Rychlý prodej", style = MaterialTheme.typography.titleMedium)
  }

  private var newOrderContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.Add, contentDescription = null)
    Spacer(Modifier.width(6.dp))
    Text("Nový účet / Stůl", style = MaterialTheme.typography.titleMedium)
  }

  /**
   * Same label as newOrderContent but limited to one line, so on a narrow button the text ends in
   * an ellipsis instead of wrapping onto a second line.
   */
  private var newOrderSingleLineContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.Add, contentDescription = null)
    Spacer(Modifier.width(6.dp))
    Text(
        "Nový účet / Stůl",
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = MaterialTheme.typography.titleMedium,
    )
  }

  /**
   * Shorter form of quickSaleContent, with a one-word label and a 4 dp gap instead of 6 dp, for
   * tighter layouts.
   */
  private var quickContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.FlashOn, contentDescription = null)
    Spacer(Modifier.width(4.dp))
    Text("Rychlý", style = MaterialTheme.typography.titleMedium)
  }

  /**
   * Identical to newOrderContent except for an 8 dp gap between icon and label.
   */
  private var newOrderWideContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.Add, contentDescription = null)
    Spacer(Modifier.width(8.dp))
    Text("Nový účet / Stůl", style = MaterialTheme.typography.titleMedium)
  }

  private var goToQuickSaleContent: @Composable RowScope.() -> Unit = {
    Text("Přejít na Rychlý prodej", style = MaterialTheme.typography.titleMedium)
  }

  /**
   * Takes no RowScope receiver, so it fits any composable slot; the 8 dp horizontal and 4 dp
   * vertical padding is applied inside the lambda, around the text.
   */
  private var activeBadgeContent: @Composable () -> Unit = {
    Text(
        "Aktivní",
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelMedium,
    )
  }

  /**
   * Here the icon is shrunk to 18 dp and the label is one line with an ellipsis, as in
   * cancelContent below, so a long label cannot make the row taller.
   */
  private var renameContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.Edit, contentDescription = null, modifier = Modifier.size(18.dp))
    Spacer(Modifier.width(6.dp))
    Text("Přejmenovat", overflow = TextOverflow.Ellipsis, maxLines = 1)
  }

  private var cancelContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.DeleteOutline, contentDescription = null, modifier = Modifier.size(18.dp))
    Spacer(Modifier.width(6.dp))
    Text("Zrušit", overflow = TextOverflow.Ellipsis, maxLines = 1)
  }

  private var customNameLabel: @Composable () -> Unit = {
    Text("Vlastní název účtu / stolu")
  }

  private var customNamePlaceholder: @Composable () -> Unit = {
    Text("např. Stůl 5, Terasa – Petr")
  }

  /**
   * Text-only contents with no icon or spacer. The word matches cancelContent, but this one uses
   * the titleMedium style.
   */
  private var dialogCancelContent: @Composable RowScope.() -> Unit = {
    Text("Zrušit", style = MaterialTheme.typography.titleMedium)
  }

  private var cancelOrderConfirmContent: @Composable RowScope.() -> Unit = {
    Text("Zrušit účet", style = MaterialTheme.typography.titleMedium)
  }

  private var keepOrderContent: @Composable RowScope.() -> Unit = {
    Text("Ponechat", style = MaterialTheme.typography.titleMedium)
  }

  /**
   * With a null content description, accessibility services skip this icon, so its meaning must
   * come from nearby text; the tint follows the theme's error color.
   */
  private var warningIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.Warning, contentDescription = null, tint = MaterialTheme.colorScheme.error)
  }

  /**
   * Each getter returns the stored field, so repeated calls across recompositions give the
   * identical lambda reference. The RowScope ones must be invoked with a Row scope receiver, such
   * as a button's content slot.
   */
  internal fun getQuickSaleContent(): @Composable RowScope.() -> Unit {
    return quickSaleContent
  }

  internal fun getNewOrderContent(): @Composable RowScope.() -> Unit {
    return newOrderContent
  }

  internal fun getNewOrderSingleLineContent(): @Composable RowScope.() -> Unit {
    return newOrderSingleLineContent
  }

  internal fun getQuickContent(): @Composable RowScope.() -> Unit {
    return quickContent
  }

  internal fun getNewOrderWideContent(): @Composable RowScope.() -> Unit {
    return newOrderWideContent
  }

  internal fun getGoToQuickSaleContent(): @Composable RowScope.() -> Unit {
    return goToQuickSaleContent
  }

  /**
   * Badge, label, placeholder and warning icon getters return receiverless lambdas that any
   * composable context can call.
   */
  internal fun getActiveBadgeContent(): @Composable () -> Unit {
    return activeBadgeContent
  }

  internal fun getRenameContent(): @Composable RowScope.() -> Unit {
    return renameContent
  }

  internal fun getCancelContent(): @Composable RowScope.() -> Unit {
    return cancelContent
  }

  internal fun getCustomNameLabel(): @Composable () -> Unit {
    return customNameLabel
  }

  internal fun getCustomNamePlaceholder(): @Composable () -> Unit {
    return customNamePlaceholder
  }

  internal fun getDialogCancelContent(): @Composable RowScope.() -> Unit {
    return dialogCancelContent
  }

  internal fun getCancelOrderConfirmContent(): @Composable RowScope.() -> Unit {
    return cancelOrderConfirmContent
  }

  internal fun getKeepOrderContent(): @Composable RowScope.() -> Unit {
    return keepOrderContent
  }

  internal fun getWarningIcon(): @Composable () -> Unit {
    return warningIcon
  }
}
