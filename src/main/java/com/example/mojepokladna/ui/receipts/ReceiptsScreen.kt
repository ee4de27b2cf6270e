/*
 * Receipts section screen with a receipts tab and a statistics tab. ReceiptsRoute collects both
 * state flows from the view model; on tablet widths it shows list and detail side by side, on
 * phones one at a time. Refunds pass through local state: storno sets pendingAction directly,
 * while a partial refund first sets partialRefundReceipt, whose dialog then produces a
 * pendingAction. Confirming that action calls the view model and reports the result in a snackbar.
 * Print and share flags held here disable their buttons while running, and executePrint sends
 * Bluetooth printing through the permission runner first.
 */
package com.example.mojepokladna.ui.receipts

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.Print
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DateRangePicker
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDateRangePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.mojepokladna.data.OperationResult
import com.example.mojepokladna.model.PaymentMethod
import com.example.mojepokladna.model.PrinterType
import com.example.mojepokladna.model.QuickRefundReasons
import com.example.mojepokladna.model.Receipt
import com.example.mojepokladna.model.ReceiptDateFilter
import com.example.mojepokladna.model.ReceiptItem
import com.example.mojepokladna.model.ReceiptPaymentFilter
import com.example.mojepokladna.model.ReceiptRefundStatus
import com.example.mojepokladna.model.ReceiptRefundSummary
import com.example.mojepokladna.model.ReceiptTypeFilter
import com.example.mojepokladna.model.RefundType
import com.example.mojepokladna.model.formatDateTime
import com.example.mojepokladna.model.formatReceiptCurrencyAmount
import com.example.mojepokladna.model.formatSignedMoney
import com.example.mojepokladna.model.formatVatPercent
import com.example.mojepokladna.model.pieceLabel
import com.example.mojepokladna.model.toKc
import com.example.mojepokladna.printing.ReceiptPrintManager
import com.example.mojepokladna.printing.buildReceiptPrintData
import com.example.mojepokladna.ui.common.DefaultRefundItemContentType
import com.example.mojepokladna.ui.common.RefundItemContent
import com.example.mojepokladna.ui.common.RefundItemContentType
import com.example.mojepokladna.ui.common.RefundItemKey
import com.example.mojepokladna.ui.common.rememberBluetoothPermissionRunner
import com.example.mojepokladna.ui.navigation.TabletBreakpoint
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Doklady tab: the receipt list with its filters, one receipt's detail, and the statistics pane. */
@Composable
fun ReceiptsRoute(
    viewModel: ReceiptsViewModel,
    printManager: ReceiptPrintManager,
    contentWindowInsets: WindowInsets
) {
    // Both flows are collected with lifecycle awareness, so collection pauses while the screen is
    // not at least started.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val statsState = viewModel.statisticsUiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // Shared with executePrint and the detail pane. While true, executePrint returns at once and
    // the Tisk button is disabled.
    val isPrinting = remember { mutableStateOf(false) }
    // Passed as the receiver of sharePdfAndReport, and it disables the share button while true.
    val isSharing = remember { mutableStateOf(false) }
    // Saveable, so the chosen tab survives configuration changes. The dialog states below use
    // plain remember, so an open refund dialog does not survive them.
    val activeTab = rememberSaveable { mutableStateOf(ReceiptsSectionTab.RECEIPTS) }
    // When non-null, RefundConfirmDialog is shown for this action.
    var pendingAction by remember { mutableStateOf<PendingReceiptRefundAction?>(null) }
    // When non-null, the quantity picker is shown for this receipt.
    var partialRefundReceipt by remember { mutableStateOf<Receipt?>(null) }
    // Messages from the permission runner are shown in the snackbar through a coroutine in the
    // remembered scope.
    val runWithBluetoothPermission = rememberBluetoothPermissionRunner { message ->
        scope.launch { showSnackbarMessage(snackbarHostState, message) }
    }

    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        contentWindowInsets = contentWindowInsets
    ) { padding ->
        BoxWithConstraints(Modifier.fillMaxSize().padding(padding)) {
            // The layout choice depends only on the available width inside the scaffold padding.
            val isTablet = maxWidth >= TabletBreakpoint
            val state = uiState.value
            // Re-runs whenever the layout, the list, the selection or the tab changes, so the
            // helper sees each new combination. Changing any key cancels the previous run.
            LaunchedEffect(isTablet, state.receipts, state.selectedReceiptId, activeTab.value) {
                selectFirstReceiptIfTablet(isTablet, state, viewModel::selectReceipt, activeTab)
            }
            Column(Modifier.fillMaxSize()) {
                // The selected index is the enum ordinal, and the row iterates the same entries,
                // so tab order and index always match.
                PrimaryTabRow(selectedTabIndex = activeTab.value.ordinal) {
                    ReceiptsSectionTab.entries.forEach { tab ->
                        Tab(
                            selected = activeTab.value == tab,
                            onClick = { activeTab.value = tab },
                            text = { Text(tab.label) }
                        )
                    }
                }
                // Built once here and used by both the tablet and the phone layout, so the detail
                // pane gets the same callbacks in either.
                val detail = @Composable { modifier: Modifier ->
                    ReceiptDetailPane(
                        state = state,
                        isTablet = isTablet,
                        isPrinting = isPrinting.value,
                        isSharing = isSharing.value,
                        onBack = { viewModel.selectReceipt(null) },
                        onPrint = { receipt, items ->
                            executePrint(
                                runWithBluetoothPermission = runWithBluetoothPermission,
                                uiState = uiState,
                                scope = scope,
                                printManager = printManager,
                                context = context,
                                isPrinting = isPrinting,
                                snackbarHostState = snackbarHostState,
                                receipt = receipt,
                                items = items
                            )
                        },
                        onShare = { receipt, items ->
                            scope.launch {
                                // Runs in the remembered scope, so it is cancelled if
                                // ReceiptsRoute leaves composition.
                                isSharing.sharePdfAndReport(receipt, items, printManager, context, uiState, snackbarHostState)
                            }
                        },
                        onStorno = { pendingAction = PendingReceiptRefundAction.FullStorno(it) },
                        onPartialRefund = { partialRefundReceipt = it },
                        onOpenReceipt = viewModel::selectReceipt,
                        modifier = modifier
                    )
                }
                when (activeTab.value) {
                    ReceiptsSectionTab.STATISTICS -> StatisticsPane(
                        state = statsState.value,
                        receiptsState = uiState,
                        printManager = printManager,
                        snackbarHostState = snackbarHostState,
                        runWithBluetoothPermission = runWithBluetoothPermission,
                        onSelectPeriod = viewModel::selectStatisticsPeriod,
                        onSelectCustomRange = viewModel::selectCustomDateRange
                    )
                    // On tablets list and detail share the width 42:58. The detail pane draws an
                    // empty box when nothing is selected.
                    ReceiptsSectionTab.RECEIPTS -> if (isTablet) {
                        Row(Modifier.fillMaxSize()) {
                            ReceiptsListPane(state, viewModel, Modifier.weight(0.42f))
                            detail(Modifier.weight(0.58f))
                        }
                    } else if (state.selectedReceipt != null) {
                        // Composed only while the phone shows the detail, so Back clears the
                        // selection and returns to the list instead of leaving the screen.
                        BackHandler { viewModel.selectReceipt(null) }
                        detail(Modifier.fillMaxSize())
                    } else {
                        ReceiptsListPane(state, viewModel, Modifier.fillMaxSize())
                    }
                }
            }
        }
    }

    // The summary is read from the current state, meaning the refund summary of the selected
    // receipt. Confirm closes this dialog before setting pendingAction, so only one dialog shows
    // at a time.
    partialRefundReceipt?.let { receipt ->
        PartialRefundDialog(
            receipt = receipt,
            summary = uiState.value.selectedRefundSummary,
            onDismiss = { partialRefundReceipt = null },
            onConfirm = {
                partialRefundReceipt = null
                pendingAction = it
            }
        )
    }

    // The action is cleared before the view model call, so the dialog closes immediately. The
    // result arrives later through the callback, which launches the snackbar in the remembered
    // scope.
    pendingAction?.let { action ->
        RefundConfirmDialog(
            action = action,
            allowCardRefund = uiState.value.appSettings.allowCardRefund,
            onDismiss = { pendingAction = null },
            onConfirm = { paymentMethod, reason ->
                pendingAction = null
                when (action) {
                    is PendingReceiptRefundAction.FullStorno -> viewModel.stornoReceipt(
                        receiptId = action.receipt.id,
                        paymentMethod = paymentMethod,
                        refundReason = reason
                    ) { result ->
                        scope.launch {
                            // Only Success gets the storno snackbar, which also receives the view
                            // model; every other result goes to the error snackbar.
                            if (result is OperationResult.Success) {
                                snackbarHostState.showStornoSnackbar(result, viewModel)
                            } else {
                                snackbarHostState.showReceiptErrorSnackbar(result)
                            }
                        }
                    }
                    is PendingReceiptRefundAction.PartialRefund -> viewModel.createPartialRefund(
                        originalReceiptId = action.receipt.id,
                        quantitiesByOriginalItemId = action.quantitiesByOriginalItemId,
                        paymentMethod = paymentMethod,
                        refundReason = reason
                    ) { result ->
                        scope.launch {
                            // The same split as for storno, using the return snackbar on success.
                            if (result is OperationResult.Success) {
                                snackbarHostState.showReturnSnackbar(result, viewModel)
                            } else {
                                snackbarHostState.showReceiptErrorSnackbar(result)
                            }
                        }
                    }
                }
            }
        )
    }
}

/** Reprints a receipt on the configured printer; Bluetooth goes through the permission runner. */
internal fun executePrint(
    runWithBluetoothPermission: (() -> Unit) -> Unit,
    uiState: State<ReceiptsUiState>,
    scope: CoroutineScope,
    printManager: ReceiptPrintManager,
    context: Context,
    isPrinting: MutableState<Boolean>,
    snackbarHostState: SnackbarHostState,
    receipt: Receipt,
    items: List<ReceiptItem>
) {
    // A second tap while a print is in progress is ignored.
    if (isPrinting.value) return
    // Settings and printer config are read once at tap time. The print data is built before any
    // permission prompt, so it reflects the settings at that moment.
    val settings = uiState.value.appSettings
    val config = settings.printerConfig
    val data = buildReceiptPrintData(receipt, items, settings)
    // The trailing Unit makes the lambda return Unit rather than the Job from launch, so it fits
    // the runner's () -> Unit parameter.
    val print = {
        scope.launch {
            // The runner, state and scope are passed on again, so launchPrint can itself use them.
            launchPrint(
                printManager, context, data, config, isPrinting, receipt, snackbarHostState, items,
                runWithBluetoothPermission, uiState, scope
            )
        }
        Unit
    }
    // Only the Bluetooth ESC/POS printer type waits for the permission runner; every other type
    // prints at once.
    if (config.printerType == PrinterType.BLUETOOTH_ESCPOS) runWithBluetoothPermission(print) else print()
}

/**
 * The list side: search field, three filter menus, then either the filtered receipts or an empty
 * state. The custom date range picker is shown on top when requested. Every filter change goes to
 * the view model, which supplies state.receipts already filtered.
 */
@Composable
private fun ReceiptsListPane(
    state: ReceiptsUiState,
    viewModel: ReceiptsViewModel,
    modifier: Modifier
) {
    val criteria = state.filterCriteria
    // Local to this pane, so the range picker opens and closes without touching the view model.
    var showRangePicker by remember { mutableStateOf(false) }
    Column(modifier) {
        // Each keystroke goes straight to the view model.
        OutlinedTextField(
            value = criteria.searchQuery,
            onValueChange = viewModel::updateSearchQuery,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
            placeholder = `ComposableSingletons$ReceiptsScreenKt`.searchPlaceholder,
            leadingIcon = `ComposableSingletons$ReceiptsScreenKt`.searchIcon,
            trailingIcon = if (criteria.searchQuery.isNotBlank()) {
                {
                    // Shown only while the query is not blank, so an empty field has no clear
                    // button.
                    IconButton(
                        onClick = viewModel::clearSearchQuery,
                        content = `ComposableSingletons$ReceiptsScreenKt`.clearSearchIcon
                    )
                }
            } else {
                null
            },
            singleLine = true
        )
        Row(
            Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Choosing CUSTOM does not set the filter; it opens the range picker, and the filter
            // changes only when a range is confirmed. The chip looks active for any choice other
            // than ALL.
            FilterMenuChip(
                label = criteria.getDateChipLabel(),
                isActive = criteria.dateFilter != ReceiptDateFilter.ALL,
                options = ReceiptDateFilter.entries,
                selected = criteria.dateFilter,
                optionLabel = { it.label },
                onSelect = {
                    if (it == ReceiptDateFilter.CUSTOM) showRangePicker = true else viewModel.selectDateFilter(it)
                },
                leadingIcon = `ComposableSingletons$ReceiptsScreenKt`.dateFilterIcon,
                trailingIcon = `ComposableSingletons$ReceiptsScreenKt`.dateFilterDropdownIcon,
                checkIcon = `ComposableSingletons$ReceiptsScreenKt`.dateFilterCheckIcon
            )
            FilterMenuChip(
                label = criteria.typeFilter.label,
                isActive = criteria.typeFilter != ReceiptTypeFilter.ALL,
                options = ReceiptTypeFilter.entries,
                selected = criteria.typeFilter,
                optionLabel = { it.label },
                onSelect = viewModel::selectTypeFilter,
                leadingIcon = `ComposableSingletons$ReceiptsScreenKt`.typeFilterIcon,
                trailingIcon = `ComposableSingletons$ReceiptsScreenKt`.typeFilterDropdownIcon,
                checkIcon = `ComposableSingletons$ReceiptsScreenKt`.typeFilterCheckIcon
            )
            FilterMenuChip(
                label = criteria.paymentFilter.label,
                isActive = criteria.paymentFilter != ReceiptPaymentFilter.ALL,
                options = ReceiptPaymentFilter.entries,
                selected = criteria.paymentFilter,
                optionLabel = { it.label },
                onSelect = viewModel::selectPaymentFilter,
                leadingIcon = `ComposableSingletons$ReceiptsScreenKt`.paymentFilterIcon,
                trailingIcon = `ComposableSingletons$ReceiptsScreenKt`.paymentFilterDropdownIcon,
                checkIcon = `ComposableSingletons$ReceiptsScreenKt`.paymentFilterCheckIcon
            )
            // Reset appears only while some criterion is active, both here and in the empty state
            // below.
            if (criteria.isActive) {
                TextButton(
                    onClick = viewModel::resetFilters,
                    content = `ComposableSingletons$ReceiptsScreenKt`.resetFiltersText
                )
            }
        }
        // With no receipts, a reset button is offered only when filters are active.
        if (state.receipts.isEmpty()) {
            Column(
                Modifier.fillMaxWidth().padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                `ComposableSingletons$ReceiptsScreenKt`.emptyListIcon()
                if (criteria.isActive) {
                    TextButton(
                        onClick = viewModel::resetFilters,
                        content = `ComposableSingletons$ReceiptsScreenKt`.emptyListResetFiltersText
                    )
                }
            }
        } else {
            // Marks the row whose id equals the selected id, and selects a receipt by id on click.
            val itemContent = ReceiptListItemContent(state.receipts, state.selectedReceiptId) {
                viewModel.selectReceipt(it.id)
            }
            // Rows are keyed by receipt id so the lazy list keeps row state across updates.
            LazyColumn(Modifier.fillMaxSize()) {
                items(
                    count = state.receipts.size,
                    key = ReceiptListKeyFunction({ (it as Receipt).id }, state.receipts),
                    contentType = ReceiptListContentTypeFunction(ReceiptListNullFunction, state.receipts),
                    itemContent = { itemContent(this, it) }
                )
            }
        }
    }
    // Confirm closes the picker before passing both dates to the view model.
    if (showRangePicker) {
        DateRangeDialog(
            title = `ComposableSingletons$ReceiptsScreenKt`.dateRangeTitle,
            confirmContent = `ComposableSingletons$ReceiptsScreenKt`.applyRangeText,
            dismissContent = `ComposableSingletons$ReceiptsScreenKt`.cancelText,
            onDismiss = { showRangePicker = false },
            onConfirm = { from, to ->
                showRangePicker = false
                viewModel.selectCustomReceiptDateRange(from, to)
            }
        )
    }
}

/** A filter chip that opens a menu of its options; the chosen one carries the check icon. */
@Composable
private fun <T> FilterMenuChip(
    label: String,
    isActive: Boolean,
    options: List<T>,
    selected: T,
    optionLabel: (T) -> String,
    onSelect: (T) -> Unit,
    leadingIcon: @Composable () -> Unit,
    trailingIcon: @Composable () -> Unit,
    checkIcon: @Composable () -> Unit
) {
    // Each chip keeps its own menu state; choosing an option closes the menu before onSelect runs.
    var expanded by remember { mutableStateOf(false) }
    Box {
        FilterChip(
            selected = isActive,
            onClick = { expanded = true },
            label = { Text(label) },
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon
        )
        // Tapping outside the menu only closes it and leaves the selection unchanged.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            options.forEach { option ->
                DropdownMenuItem(
                    text = { Text(optionLabel(option)) },
                    onClick = {
                        expanded = false
                        onSelect(option)
                    },
                    leadingIcon = if (option == selected) checkIcon else null
                )
            }
        }
    }
}

/** Od – Do picker; the picker gives UTC midnight millis, read back as UTC dates. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun DateRangeDialog(
    title: @Composable () -> Unit,
    confirmContent: @Composable RowScope.() -> Unit,
    dismissContent: @Composable RowScope.() -> Unit,
    onDismiss: () -> Unit,
    onConfirm: (LocalDate, LocalDate) -> Unit
) {
    val pickerState = rememberDateRangePickerState()
    // The picker works in UTC midnight millis, so reading them in UTC keeps the chosen day. Read
    // in a zone west of UTC, the same millis would fall on the previous day.
    fun utcDate(millis: Long) = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate()
    // Confirm is disabled until a start date exists. With no end date, the end is the start,
    // giving a one-day range.
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    val from = pickerState.selectedStartDateMillis ?: return@TextButton
                    onConfirm(utcDate(from), utcDate(pickerState.selectedEndDateMillis ?: from))
                },
                enabled = pickerState.selectedStartDateMillis != null,
                content = confirmContent
            )
        },
        dismissButton = { TextButton(onClick = onDismiss, content = dismissContent) }
    ) {
        // The picker fills the remaining dialog height.
        DateRangePicker(state = pickerState, title = title, modifier = Modifier.weight(1f))
    }
}

/**
 * A receipt row with number, time, payment method and total, highlighted with the primary
 * container colour when selected.
 */
@Composable
internal fun ReceiptRowCard(
    receipt: Receipt,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
        colors = CardDefaults.cardColors(
            containerColor = if (isSelected) {
                MaterialTheme.colorScheme.primaryContainer
            } else {
                MaterialTheme.colorScheme.surfaceContainer
            }
        )
    ) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(receipt.receiptNumber, fontWeight = FontWeight.SemiBold)
                Text(formatDateTime(receipt.timestamp), style = MaterialTheme.typography.bodySmall)
                // Foreign currency payments append the paid currency code to the method label.
                Text(
                    if (receipt.isForeignCurrencyPayment) {
                        "${receipt.paymentMethod.label} • ${receipt.paidCurrencyCode}"
                    } else {
                        receipt.paymentMethod.label
                    },
                    style = MaterialTheme.typography.bodySmall
                )
            }
            Column(horizontalAlignment = Alignment.End) {
                Text(receipt.totalInCents.toKc(), fontWeight = FontWeight.Bold)
                refundBadge(receipt)?.let {
                    Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall)
                }
            }
        }
    }
}

/**
 * A refund document's own type wins over the sale's refund status. For example, a sale with type
 * NONE and status PARTIALLY_REFUNDED shows "Částečně vráceno", and a sale with neither shows no
 * badge.
 */
private fun refundBadge(receipt: Receipt): String? = when {
    receipt.refundType != RefundType.NONE -> receipt.refundType.label
    receipt.refundStatus == ReceiptRefundStatus.FULLY_STORNOED -> "Stornováno"
    receipt.refundStatus == ReceiptRefundStatus.PARTIALLY_REFUNDED -> "Částečně vráceno"
    else -> null
}

/**
 * Full detail of the selected receipt: header, lines, total, VAT breakdown, refund status and
 * action buttons.
 */
@Composable
private fun ReceiptDetailPane(
    state: ReceiptsUiState,
    isTablet: Boolean,
    isPrinting: Boolean,
    isSharing: Boolean,
    onBack: () -> Unit,
    onPrint: (Receipt, List<ReceiptItem>) -> Unit,
    onShare: (Receipt, List<ReceiptItem>) -> Unit,
    onStorno: (Receipt) -> Unit,
    onPartialRefund: (Receipt) -> Unit,
    onOpenReceipt: (Long) -> Unit,
    modifier: Modifier
) {
    val receipt = state.selectedReceipt
    // An empty box still takes the given modifier, so the tablet detail slot keeps its width with
    // no selection.
    if (receipt == null) {
        Box(modifier)
        return
    }
    val items = state.selectedItems
    val summary = state.selectedRefundSummary
    Column(modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (!isTablet) {
                IconButton(onClick = onBack, content = `ComposableSingletons$ReceiptsScreenKt`.backIcon)
            }
            Text(receipt.receiptNumber, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        }
        Text(formatDateTime(receipt.timestamp))
        Text(receipt.paymentMethod.label)
        // Shown only for foreign currency payments that have a paid amount.
        receipt.paidForeignAmountInCents?.takeIf { receipt.isForeignCurrencyPayment }?.let {
            Text("Placeno: ${formatReceiptCurrencyAmount(it, receipt.paidCurrencyCode)}")
        }
        if (receipt.refundType != RefundType.NONE) {
            Text(receipt.refundType.label, color = MaterialTheme.colorScheme.error, fontWeight = FontWeight.SemiBold)
        }
        receipt.refundReason?.let { Text("Důvod: $it") }
        // Copied to a local value so the click lambda captures a non-null id.
        val stornoOfId = receipt.stornoOfReceiptId
        if (stornoOfId != null && receipt.stornoOfReceiptNumber != null) {
            TextButton(onClick = { onOpenReceipt(stornoOfId) }) {
                Text("K dokladu č.: ${receipt.stornoOfReceiptNumber}")
            }
        }
        HorizontalDivider(Modifier.padding(vertical = 8.dp))
        items.forEach { item ->
            Row(Modifier.fillMaxWidth()) {
                Text("${item.quantity} × ${item.productName}", Modifier.weight(1f))
                Text(item.lineTotalInCents.toKc())
            }
        }
        Row(Modifier.fillMaxWidth().padding(top = 8.dp)) {
            Text("Celkem", Modifier.weight(1f), fontWeight = FontWeight.Bold)
            Text(receipt.totalInCents.toKc(), fontWeight = FontWeight.Bold)
        }
        // Each VAT line shows base, tax and gross for its rate.
        if (state.selectedVatBreakdown.isNotEmpty()) {
            Text("Rozpis DPH", Modifier.padding(top = 12.dp), fontWeight = FontWeight.SemiBold)
            state.selectedVatBreakdown.forEach { line ->
                Text(
                    "${line.ratePercent.formatVatPercent()}: Základ ${line.baseInCents.toKc()}, " +
                        "DPH ${line.vatInCents.toKc()}, Celkem ${line.grossInCents.toKc()}",
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        RefundStatusSection(summary, onOpenReceipt)
        Spacer(Modifier.heightIn(min = 16.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Disabled while isPrinting is true.
            ActionButton("Tisk", Icons.Filled.Print, enabled = !isPrinting) { onPrint(receipt, items) }
            OutlinedButton(
                onClick = { onShare(receipt, items) },
                enabled = !isSharing,
                content = `ComposableSingletons$ReceiptsScreenKt`.sharePdfButtonContent
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // A receipt with any linked refund can no longer be stornoed in full (the repository
            // refuses it), even while canBeStornoed still holds for a partly returned sale.
            ActionButton(
                "Storno",
                Icons.Filled.Block,
                enabled = receipt.canBeStornoed && !summary.hasAnyRefund && state.hasOpenShift
            ) { onStorno(receipt) }
            // Enabled only for a sale that is not a storno and not itself a refund, that still has
            // items to return, and only during an open shift. Tablets and phones use different
            // button content.
            OutlinedButton(
                onClick = { onPartialRefund(receipt) },
                enabled = !receipt.isStorno && receipt.refundType == RefundType.NONE &&
                    summary.hasRemainingItems && state.hasOpenShift,
                content = if (isTablet) {
                    `ComposableSingletons$ReceiptsScreenKt`.refundItemsButtonContent
                } else {
                    `ComposableSingletons$ReceiptsScreenKt`.compactRefundItemsButtonContent
                }
            )
        }
    }
}

/** Refund status of a sale and its linked refund documents, each one opening that document. */
@Composable
private fun RefundStatusSection(
    summary: ReceiptRefundSummary,
    onOpenReceipt: (Long) -> Unit
) {
    // NONE returns early, so a sale without refunds shows nothing. The other statuses show a
    // heading, then the refunded amount and the links.
    when (summary.status) {
        ReceiptRefundStatus.NONE -> return
        ReceiptRefundStatus.FULLY_STORNOED -> Text("Stornováno", Modifier.padding(top = 12.dp), fontWeight = FontWeight.SemiBold)
        // For example, a remaining piece count of 3 and a remaining total in cents are shown
        // together after the heading.
        ReceiptRefundStatus.PARTIALLY_REFUNDED -> Text(
            "Částečně vráceno • zbývá ${pieceLabel(summary.remainingPiecesCount)} (${summary.remainingTotalInCents.toKc()})",
            Modifier.padding(top = 12.dp),
            fontWeight = FontWeight.SemiBold
        )
    }
    Text("Vráceno: ${summary.totalRefundedInCents.toKc()}")
    // Each linked refund opens its own document through the same selection callback.
    summary.linkedRefunds.forEach { refund ->
        TextButton(onClick = { onOpenReceipt(refund.receiptId) }) {
            Text("${refund.refundType.label} ${refund.receiptNumber} (${formatSignedMoney(refund.totalInCents)})")
        }
    }
}

/**
 * Outlined button with an 18 dp icon before its text. The icon has no content description, so the
 * text alone labels the button.
 */
@Composable
internal fun ActionButton(text: String, icon: ImageVector, enabled: Boolean, onClick: () -> Unit) {
    OutlinedButton(onClick = onClick, enabled = enabled) {
        Icon(icon, null, Modifier.size(18.dp))
        Spacer(Modifier.width(6.dp))
        Text(text, fontWeight = FontWeight.SemiBold)
    }
}
