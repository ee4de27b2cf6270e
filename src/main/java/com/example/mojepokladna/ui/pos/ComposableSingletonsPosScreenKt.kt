/*
 * Holds fixed pieces of Compose UI content for the point-of-sale screen as lambda values on one
 * object, so each lambda is created once and can be handed by reference to buttons, dialogs and
 * fields. Lambdas with a RowScope receiver fit content slots that run inside a Row, such as button
 * content. Plain () -> Unit lambdas fit slots such as dialog titles or field labels. None of them
 * takes parameters or reads state other than MaterialTheme, so the Czech text is fixed and only
 * theme typography and colors can change it at composition. Each Text call names all its
 * arguments, so changing the look means editing style, color, maxLines, overflow or fontWeight
 * right there.
 */
package com.example.mojepokladna.ui.pos

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/** Static composable content pieces (button labels, dialog titles, notices) used by the POS screen. */
internal object ComposableSingletonsPosScreenKt {

    /**
     * The RowScope receiver lets this be passed as Row-based content, such as a button label.
     * maxLines Int.MAX_VALUE means the text wraps without a line limit. This value is identical to
     * clearCartCancelText.
     */
    val cancelText: @Composable RowScope.() -> Unit = {
        Text(
            "Zrušit",
            style = MaterialTheme.typography.titleMedium,
            overflow = TextOverflow.Clip,
            softWrap = true,
            color = Color.Unspecified,
            maxLines = Int.MAX_VALUE,
            fontStyle = null,
            textAlign = null,
            textDecoration = null,
            onTextLayout = null,
            letterSpacing = TextUnit.Unspecified,
            lineHeight = TextUnit.Unspecified,
            fontFamily = null,
            fontWeight = null,
            modifier = Modifier
        )
    }

    /**
     * The "Hotovo" (Done) label uses titleLarge, a step above the titleMedium used by the cancel
     * and clear-cart labels, which gives it more weight among the actions. With maxLines at
     * Int.MAX_VALUE it wraps onto more lines rather than cutting text in a narrow button.
     */
    val doneText: @Composable RowScope.() -> Unit = {
        Text(
            "Hotovo",
            style = MaterialTheme.typography.titleLarge,
            overflow = TextOverflow.Clip,
            softWrap = true,
            color = Color.Unspecified,
            maxLines = Int.MAX_VALUE,
            fontStyle = null,
            textAlign = null,
            textDecoration = null,
            onTextLayout = null,
            letterSpacing = TextUnit.Unspecified,
            lineHeight = TextUnit.Unspecified,
            fontFamily = null,
            fontWeight = null,
            modifier = Modifier
        )
    }

    /**
     * Has no RowScope receiver, so it fits a slot that takes plain composable content, such as a
     * dialog title. The headlineSmall style sets it apart from the title-sized button labels in
     * the same dialog. The question text wraps freely because maxLines is unlimited.
     */
    val clearCartDialogTitle: @Composable () -> Unit = {
        Text(
            "Vymazat položky z účtu?",
            style = MaterialTheme.typography.headlineSmall,
            overflow = TextOverflow.Clip,
            softWrap = true,
            color = Color.Unspecified,
            maxLines = Int.MAX_VALUE,
            fontStyle = null,
            textAlign = null,
            textDecoration = null,
            onTextLayout = null,
            letterSpacing = TextUnit.Unspecified,
            lineHeight = TextUnit.Unspecified,
            fontFamily = null,
            fontWeight = null,
            modifier = Modifier
        )
    }

    /**
     * The onSurfaceVariant color gives this secondary action a muted look next to the main payment
     * labels. This value is identical to signedOutManualCardEntryText, and each must be edited separately.
     */
    val manualCardEntryText: @Composable RowScope.() -> Unit = {
        Text(
            "Zapsat ručně bez terminálu",
            style = MaterialTheme.typography.bodyLarge,
            overflow = TextOverflow.Clip,
            softWrap = true,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            maxLines = Int.MAX_VALUE,
            fontStyle = null,
            textAlign = null,
            textDecoration = null,
            onTextLayout = null,
            letterSpacing = TextUnit.Unspecified,
            lineHeight = TextUnit.Unspecified,
            fontFamily = null,
            fontWeight = null,
            modifier = Modifier
        )
    }

    /**
     * This holds the same "Zrušit" label and style as cancelText, but it is a separate
     * value.
     */
    val clearCartCancelText: @Composable RowScope.() -> Unit = {
        Text(
            "Zrušit",
            style = MaterialTheme.typography.titleMedium,
            overflow = TextOverflow.Clip,
            softWrap = true,
            color = Color.Unspecified,
            maxLines = Int.MAX_VALUE,
            fontStyle = null,
            textAlign = null,
            textDecoration = null,
            onTextLayout = null,
            letterSpacing = TextUnit.Unspecified,
            lineHeight = TextUnit.Unspecified,
            fontFamily = null,
            fontWeight = null,
            modifier = Modifier
        )
    }

    /**
     * The Icon gets a null contentDescription, so accessibility services treat it as decorative
     * and announce only the label. Its 20dp size and the 8dp spacer keep it compact beside the
     * text. Unlike the other button labels, this one is limited to one line with Ellipsis, so a
     * narrow button shows the long label cut off with an ellipsis instead of growing taller.
     */
    val openSumUpSettingsButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Settings, null, Modifier.size(20.dp))
        Spacer(Modifier.width(8.dp))
        Text(
            "Přejít do Nastavení / Přihlásit se",
            style = MaterialTheme.typography.titleMedium,
            overflow = TextOverflow.Ellipsis,
            softWrap = true,
            color = Color.Unspecified,
            maxLines = 1,
            fontStyle = null,
            textAlign = null,
            textDecoration = null,
            onTextLayout = null,
            letterSpacing = TextUnit.Unspecified,
            lineHeight = TextUnit.Unspecified,
            fontFamily = null,
            fontWeight = null,
            modifier = Modifier
        )
    }

    /**
     * Uses the same titleMedium style as clearCartCancelText, so the confirm and cancel buttons of
     * the clear-cart dialog show text of matching size.
     */
    val clearCartConfirmText: @Composable RowScope.() -> Unit = {
        Text(
            "Vymazat položky",
            style = MaterialTheme.typography.titleMedium,
            overflow = TextOverflow.Clip,
            softWrap = true,
            color = Color.Unspecified,
            maxLines = Int.MAX_VALUE,
            fontStyle = null,
            textAlign = null,
            textDecoration = null,
            onTextLayout = null,
            letterSpacing = TextUnit.Unspecified,
            lineHeight = TextUnit.Unspecified,
            fontFamily = null,
            fontWeight = null,
            modifier = Modifier
        )
    }

    /**
     * This value is identical to confirmForeignPaymentText, and each must be edited separately.
     */
    val confirmPaymentText: @Composable RowScope.() -> Unit = {
        Text(
            "Potvrdit platbu",
            style = MaterialTheme.typography.titleLarge,
            overflow = TextOverflow.Clip,
            softWrap = true,
            color = Color.Unspecified,
            maxLines = Int.MAX_VALUE,
            fontStyle = null,
            textAlign = null,
            textDecoration = null,
            onTextLayout = null,
            letterSpacing = TextUnit.Unspecified,
            lineHeight = TextUnit.Unspecified,
            fontFamily = null,
            fontWeight = null,
            modifier = Modifier
        )
    }

    /**
     * Passes no style, so Text falls back to LocalTextStyle.current, the style supplied by
     * whatever component hosts this label slot. The label therefore follows that host's sizing,
     * for example shrinking or growing with a field's label animation, rather than using a fixed
     * theme style.
     */
    val receivedCashLabel: @Composable () -> Unit = {
        Text(
            "Přijatá hotovost (Kč)",
            overflow = TextOverflow.Clip,
            softWrap = true,
            color = Color.Unspecified,
            maxLines = Int.MAX_VALUE,
            fontStyle = null,
            textAlign = null,
            textDecoration = null,
            onTextLayout = null,
            letterSpacing = TextUnit.Unspecified,
            lineHeight = TextUnit.Unspecified,
            fontFamily = null,
            fontWeight = null,
            modifier = Modifier
        )
    }

    /**
     * This holds the same "Potvrdit platbu" text and titleLarge style as confirmPaymentText.
     */
    val confirmForeignPaymentText: @Composable RowScope.() -> Unit = {
        Text(
            "Potvrdit platbu",
            style = MaterialTheme.typography.titleLarge,
            overflow = TextOverflow.Clip,
            softWrap = true,
            color = Color.Unspecified,
            maxLines = Int.MAX_VALUE,
            fontStyle = null,
            textAlign = null,
            textDecoration = null,
            onTextLayout = null,
            letterSpacing = TextUnit.Unspecified,
            lineHeight = TextUnit.Unspecified,
            fontFamily = null,
            fontWeight = null,
            modifier = Modifier
        )
    }

    /**
     * The Share icon gets no size modifier, so Icon uses its default 24dp, larger than the 20dp
     * settings icon. It has a null contentDescription, so only the text is announced. The label
     * may wrap onto several lines, unlike the one-line settings button.
     */
    val printReceiptButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Share, null)
        Spacer(Modifier.width(8.dp))
        Text(
            "Tisknout účtenku (sdílet PDF)",
            style = MaterialTheme.typography.titleMedium,
            overflow = TextOverflow.Clip,
            softWrap = true,
            color = Color.Unspecified,
            maxLines = Int.MAX_VALUE,
            fontStyle = null,
            textAlign = null,
            textDecoration = null,
            onTextLayout = null,
            letterSpacing = TextUnit.Unspecified,
            lineHeight = TextUnit.Unspecified,
            fontFamily = null,
            fontWeight = null,
            modifier = Modifier
        )
    }

    /**
     * This value is identical to manualCardEntryText, so changing one leaves the other as it is.
     */
    val signedOutManualCardEntryText: @Composable RowScope.() -> Unit = {
        Text(
            "Zapsat ručně bez terminálu",
            style = MaterialTheme.typography.bodyLarge,
            overflow = TextOverflow.Clip,
            softWrap = true,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            maxLines = Int.MAX_VALUE,
            fontStyle = null,
            textAlign = null,
            textDecoration = null,
            onTextLayout = null,
            letterSpacing = TextUnit.Unspecified,
            lineHeight = TextUnit.Unspecified,
            fontFamily = null,
            fontWeight = null,
            modifier = Modifier
        )
    }

    /**
     * fontWeight SemiBold overrides the weight that comes from titleSmall, so this label stands
     * out from the plain title styles. maxLines 1 with Ellipsis keeps it on a single line and
     * trims it with an ellipsis when space is short.
     */
    val returnInCzkLabel: @Composable () -> Unit = {
        Text(
            "Vrátit v Kč",
            style = MaterialTheme.typography.titleSmall,
            overflow = TextOverflow.Ellipsis,
            softWrap = true,
            color = Color.Unspecified,
            maxLines = 1,
            fontStyle = null,
            textAlign = null,
            textDecoration = null,
            onTextLayout = null,
            letterSpacing = TextUnit.Unspecified,
            lineHeight = TextUnit.Unspecified,
            fontFamily = null,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier
        )
    }

    // Notice shown when no SumUp account is signed in
    val sumUpSignedOutNotice: @Composable () -> Unit = {
        val outerModifier = Modifier
        val rowModifier = outerModifier.fillMaxWidth().padding(16.dp)
        val rowArrangement = Arrangement.spacedBy(12.dp)
        val rowAlignment = Alignment.Top

        Row(rowModifier, rowArrangement, rowAlignment) {
            // The icon and both texts use onErrorContainer. The notice reads correctly only on an
            // error-container colored background, and this lambda does not draw one itself, so the
            // caller must supply it. The null contentDescription leaves the heading text to carry
            // the meaning. Alignment.Top on the Row keeps the icon level with the first line when
            // the body text wraps.
            Icon(Icons.Default.ErrorOutline, null, tint = MaterialTheme.colorScheme.onErrorContainer)

            // A 4dp gap between heading and body is tighter than the 12dp gap between icon and
            // column, so the two texts read as one block.
            val columnArrangement = Arrangement.spacedBy(4.dp)
            // Alignment.Start lines both texts up on the leading edge, which follows layout
            // direction.
            val columnAlignment = Alignment.Start
            // This is the bare Modifier with no weight or width, so the Row measures the Column in
            // the width left after the icon and the 12dp gap, and the long body text wraps within
            // that width.
            val columnModifier = outerModifier

            // Arguments are passed by position in the order modifier, verticalArrangement,
            // horizontalAlignment. Reordering the three values would not compile, because their
            // types differ.
            Column(columnModifier, columnArrangement, columnAlignment) {
                // The heading uses SemiBold on titleMedium, which sets it above the body sentence
                // that follows.
                Text(
                    "Účet SumUp není přihlášen",
                    style = MaterialTheme.typography.titleMedium,
                    overflow = TextOverflow.Clip,
                    softWrap = true,
                    color = MaterialTheme.colorScheme.onErrorContainer,
                    maxLines = Int.MAX_VALUE,
                    fontStyle = null,
                    textAlign = null,
                    textDecoration = null,
                    onTextLayout = null,
                    letterSpacing = TextUnit.Unspecified,
                    lineHeight = TextUnit.Unspecified,
                    fontFamily = null,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier
                )
                // The body uses bodyMedium at the default weight with unlimited lines, so the full
                // instruction wraps rather than being cut. It tells the user to sign in to the
                // payment terminal account under Settings before starting a terminal payment.
                Text(
                    "Pro spuštění platby přes terminál SumUp se nejprve přihlaste v sekci Nastavení -> Platební terminál (SumUp).",
                    style = MaterialTheme.typography.bodyMedium,
                    overflow = TextOverflow.Clip,
                    softWrap = true,
                    color = MaterialTheme.colorScheme.onErrorContainer,
                    maxLines = Int.MAX_VALUE,
                    fontStyle = null,
                    textAlign = null,
                    textDecoration = null,
                    onTextLayout = null,
                    letterSpacing = TextUnit.Unspecified,
                    lineHeight = TextUnit.Unspecified,
                    fontFamily = null,
                    fontWeight = null,
                    modifier = Modifier
                )
            }
        }
    }
}
