package com.example.mojepokladna.ui.pos

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.TableRestaurant
import androidx.compose.material3.Badge
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.mojepokladna.model.PosCartItem
import com.example.mojepokladna.model.formatVatPercent
import com.example.mojepokladna.model.pieceLabel
import com.example.mojepokladna.model.toKc
import com.example.mojepokladna.ui.pos.ComposableSingletonsCartPanelKt as Singletons

/**
 * Cart side of the POS: header, lines, totals with the VAT breakdown, and the actions.
 */
@Composable
internal fun CartPanel(
    state: PosUiState,
    onIncrement: (PosCartItem) -> Unit,
    onDecrement: (PosCartItem) -> Unit,
    onRemove: (PosCartItem) -> Unit,
    onClearCart: () -> Unit,
    onOpenShift: () -> Unit,
    onQuickSale: () -> Unit,
    onNavigateToOpenOrders: () -> Unit,
    onRefundModeChange: (Boolean) -> Unit,
    onPay: () -> Unit,
    onSplit: () -> Unit,
    onRefund: () -> Unit,
    onPark: () -> Unit,
    modifier: Modifier = Modifier,
) {
    var menuExpanded by remember { mutableStateOf(false) }
    Column(modifier = modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 4.dp, top = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                state.activeOpenOrder?.name ?: "Rychlý prodej",
                style = MaterialTheme.typography.titleLarge,
                modifier = Modifier.weight(1f),
            )
            if (state.activeOpenOrder != null) {
                TextButton(onClick = onQuickSale, content = Singletons.quickSaleButtonContent)
            }
            if (state.isRefundMode) {
                TextButton(onClick = { onRefundModeChange(false) }, content = Singletons.cancelReturnModeButtonContent)
            }
            IconButton(onClick = onNavigateToOpenOrders) {
                Icon(Icons.Filled.TableRestaurant, contentDescription = "Stoly")
            }
            Box {
                IconButton(onClick = { menuExpanded = true }, content = Singletons.moreOptionsIcon)
                DropdownMenu(expanded = menuExpanded, onDismissRequest = { menuExpanded = false }) {
                    DropdownMenuItem(
                        text = Singletons.returnModeText,
                        leadingIcon = Singletons.returnModeIcon,
                        onClick = {
                            menuExpanded = false
                            onRefundModeChange(true)
                        },
                    )
                }
            }
        }
        val items = state.cart
        val itemContent = CartLineItemContent(items, state.isRefundMode, onIncrement, onDecrement, onRemove)
        LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth()) {
            items(
                count = items.size,
                key = ItemsKeyLambda({ it.lineKey }, items),
                contentType = ItemsContentTypeLambda(NullContentType, items),
            ) { index -> itemContent(this, index) }
        }
        HorizontalDivider()
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            if (items.isNotEmpty()) {
                TextButton(onClick = onClearCart, content = Singletons.clearCartButtonContent)
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(pieceLabel(state.pieceCount), modifier = Modifier.weight(1f))
                AnimatedContent(targetState = state.totalPriceInCents, label = "cartTotal", content = Singletons.animatedTotalContent)
            }
            if (state.isVatPayer) {
                state.vatBreakdown.forEach { line ->
                    Row {
                        Text(
                            "DPH ${line.ratePercent.formatVatPercent()}",
                            style = MaterialTheme.typography.bodySmall,
                            modifier = Modifier.weight(1f),
                        )
                        Text(line.vatInCents.toKc(), style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
            when {
                !state.hasOpenShift -> Button(
                    onClick = onOpenShift,
                    modifier = Modifier.fillMaxWidth(),
                    content = Singletons.openShiftButtonContent,
                )
                state.isRefundMode -> Button(
                    onClick = onRefund,
                    enabled = items.isNotEmpty(),
                    modifier = Modifier.fillMaxWidth(),
                ) { Text("Vrátit ${state.totalPriceInCents.toKc()}", style = MaterialTheme.typography.titleLarge) }
                else -> {
                    Button(onClick = onPay, enabled = items.isNotEmpty(), modifier = Modifier.fillMaxWidth()) {
                        Text("Zaplatit ${state.totalPriceInCents.toKc()}", style = MaterialTheme.typography.titleLarge)
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        if (state.canSplitBill) {
                            OutlinedButton(onClick = onSplit, modifier = Modifier.weight(1f)) { Text("Rozdělit účet") }
                        }
                        if (state.activeOpenOrder == null && items.isNotEmpty()) {
                            OutlinedButton(onClick = onPark, modifier = Modifier.weight(1f)) { Text("Uložit jako účet") }
                        }
                    }
                }
            }
        }
    }
}

@Composable
internal fun CartLineRow(
    item: PosCartItem,
    effectiveRefundMode: Boolean,
    onIncrement: () -> Unit,
    onDecrement: () -> Unit,
    onRemove: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(item.productName, style = MaterialTheme.typography.titleMedium)
            Text(
                (if (effectiveRefundMode) -item.lineTotalInCents else item.lineTotalInCents).toKc(),
                color = if (effectiveRefundMode) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        IconButton(onClick = onDecrement, content = Singletons.decreaseQuantityIcon)
        Text("${item.quantity}", fontWeight = FontWeight.Bold)
        IconButton(onClick = onIncrement, content = Singletons.increaseQuantityIcon)
        IconButton(onClick = onRemove) {
            Icon(Icons.Filled.Delete, contentDescription = "Odebrat položku")
        }
    }
}

/**
 * Phone summary bar under the catalogue; a tap opens the cart sheet. The badge and the total pulse
 * when they change.
 */
@Composable
internal fun CartSummaryBar(state: PosUiState, onClick: () -> Unit) {
    val badgeScale = remember { Animatable(1f) }
    val totalScale = remember { Animatable(1f) }
    LaunchedEffect(state.pieceCount) { animateBadgeScale(badgeScale) }
    LaunchedEffect(state.totalPriceInCents) { animateTotalScale(totalScale) }
    Surface(
        color = MaterialTheme.colorScheme.primaryContainer,
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Badge(modifier = Modifier.scale(badgeScale.value)) { Text("${state.pieceCount}") }
            Text(state.activeOpenOrder?.name ?: "Rychlý prodej", modifier = Modifier.weight(1f))
            Box(modifier = Modifier.scale(totalScale.value)) {
                AnimatedContent(targetState = state.totalPriceInCents, label = "summaryTotal", content = Singletons.animatedTotalContent)
            }
        }
    }
}
