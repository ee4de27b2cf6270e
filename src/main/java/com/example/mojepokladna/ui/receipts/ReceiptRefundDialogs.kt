/*
 * Two dialogs drive the refund flow of a receipt. PartialRefundDialog keeps a map from original
 * item id to chosen quantity. On every recomposition it derives the piece count and refund total
 * from that map, and on confirm it hands them back as a PartialRefund action. RefundConfirmDialog
 * takes either a FullStorno or such a PartialRefund and collects a reason and a refund payment
 * method. Neither dialog performs the refund; each only returns its result through its callbacks.
 */
package com.example.mojepokladna.ui.receipts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.mojepokladna.model.PaymentMethod
import com.example.mojepokladna.model.QuickRefundReasons
import com.example.mojepokladna.model.Receipt
import com.example.mojepokladna.model.ReceiptRefundSummary
import com.example.mojepokladna.model.pieceLabel
import com.example.mojepokladna.model.toKc
import com.example.mojepokladna.ui.common.DefaultRefundItemContentType
import com.example.mojepokladna.ui.common.RefundItemContent
import com.example.mojepokladna.ui.common.RefundItemContentType
import com.example.mojepokladna.ui.common.RefundItemKey

/** Quantity picker of a partial return (the ui/common RefundItem* list pieces). */
@Composable
internal fun PartialRefundDialog(
    receipt: Receipt,
    summary: ReceiptRefundSummary,
    onDismiss: () -> Unit,
    onConfirm: (PendingReceiptRefundAction.PartialRefund) -> Unit
) {
    // Maps original item id to chosen quantity. The whole MutableState is passed to
    // RefundItemContent below, the only code here given write access. The map lives only while the
    // dialog stays in composition, so closing the dialog discards the selection.
    val selectedQuantities = remember { mutableStateOf<Map<Long, Int>>(emptyMap()) }
    // Fully refunded lines are left out, so they are neither listed nor counted in the total
    // below.
    val items = summary.refundableItems.filter { !it.isFullyRefunded }
    // Zero quantities are dropped so a line set back to 0 is not sent. For example, ids 5 and 7
    // with quantities 2 and 0 leave only id 5 with quantity 2.
    val selected = selectedQuantities.value.filterValues { it > 0 }
    val pieces = selected.values.sum()
    // The total in cents is unit price times chosen quantity, summed over the listed lines. For
    // example, 2 pieces at 4990 cents give 9980. A selected id that is not among the listed lines
    // adds nothing.
    val total = items.sumOf { it.originalItem.unitPriceInCents * (selected[it.originalItem.id] ?: 0) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Vrátit položky") },
        text = {
            val itemContent = RefundItemContent(items, selectedQuantities)
            LazyColumn {
                // Each row is keyed by its original item id, so ids must be unique within the list
                // for the lazy list to keep row state stable.
                items(
                    count = items.size,
                    key = RefundItemKey({ it.originalItem.id }, items),
                    contentType = RefundItemContentType(DefaultRefundItemContentType, items),
                    itemContent = { itemContent(this, it) }
                )
            }
        },
        confirmButton = {
            Button(
                onClick = {
                    onConfirm(
                        PendingReceiptRefundAction.PartialRefund(
                            receipt = receipt,
                            quantitiesByOriginalItemId = selected,
                            refundTotalInCents = total,
                            pieceCount = pieces,
                            isRemainingAll = pieces == summary.remainingPiecesCount
                        )
                    )
                },
                enabled = pieces > 0
            ) {
                // The button shows pieces and amount and stays disabled until at least one piece
                // is chosen. isRemainingAll is true only when the chosen count equals the
                // summary's remaining pieces count.
                Text("${pieceLabel(pieces)} • ${total.toKc()}")
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Zrušit") } }
    )
}

/**
 * Reason and refund method for a storno or a return. A card refund is offered only when it is
 * allowed in the settings and the original was paid by card.
 */
@Composable
internal fun RefundConfirmDialog(
    action: PendingReceiptRefundAction,
    allowCardRefund: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (PaymentMethod, String?) -> Unit
) {
    // This when has no else branch, so any new PendingReceiptRefundAction subtype needs a branch
    // here and in the title and summary texts below.
    val receipt = when (action) {
        is PendingReceiptRefundAction.FullStorno -> action.receipt
        is PendingReceiptRefundAction.PartialRefund -> action.receipt
    }
    // Starts empty, and confirm passes the text as it is. A dialog confirmed without a reason
    // therefore reports an empty string, not null.
    var reason by remember { mutableStateOf("") }
    // Cash is the default and appears in both method lists below, so the preselected chip is
    // always one that is shown.
    var paymentMethod by remember { mutableStateOf(PaymentMethod.CASH) }
    // For example, a card-paid receipt with card refunds allowed offers every PaymentMethod entry.
    // A card-paid receipt with card refunds disallowed, or any receipt not paid by card, offers
    // cash only.
    val methods = if (allowCardRefund && receipt.paymentMethod == PaymentMethod.CARD) {
        PaymentMethod.entries
    } else {
        listOf(PaymentMethod.CASH)
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Text(
                when (action) {
                    is PendingReceiptRefundAction.FullStorno -> "Storno dokladu ${receipt.receiptNumber}"
                    is PendingReceiptRefundAction.PartialRefund -> "Vratka k dokladu ${receipt.receiptNumber}"
                }
            )
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // A storno shows the receipt total. A partial refund shows its pieces and amount,
                // with a note when it takes everything that is left.
                Text(
                    when (action) {
                        is PendingReceiptRefundAction.FullStorno -> receipt.totalInCents.toKc()
                        is PendingReceiptRefundAction.PartialRefund ->
                            "${pieceLabel(action.pieceCount)} • ${action.refundTotalInCents.toKc()}" +
                                if (action.isRemainingAll) " (vše, co zbývá)" else ""
                    },
                    fontWeight = FontWeight.SemiBold
                )
                // A quick reason chip is selected only while the text equals that reason exactly.
                // Tapping a chip replaces the text, and editing the field afterwards deselects the
                // chip.
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    QuickRefundReasons.forEach { quick ->
                        FilterChip(selected = reason == quick, onClick = { reason = quick }, label = { Text(quick) })
                    }
                }
                // Free text shares the same state as the chips, so typing overrides any quick
                // reason picked before.
                OutlinedTextField(value = reason, onValueChange = { reason = it }, label = { Text("Důvod") })
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    methods.forEach { method ->
                        FilterChip(
                            selected = paymentMethod == method,
                            onClick = { paymentMethod = method },
                            label = { Text(method.label) }
                        )
                    }
                }
            }
        },
        confirmButton = { Button(onClick = { onConfirm(paymentMethod, reason) }) { Text("Potvrdit") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Zrušit") } }
    )
}
