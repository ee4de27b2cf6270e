/*
 * Builds the point-of-sale screen: it collects the view model's UI state, pending payment and
 * terminal error message, then lays out the product pane and cart side by side on tablets, or as a
 * full-screen product pane with the cart in a bottom sheet on phones. Cart actions either set a
 * local dialog flag or start a pending payment in the view model, and a non-null pending payment
 * shows the payment dialog. That dialog records cash, foreign cash or manually entered card
 * payments through the view model, or launches the card terminal's checkout activity. Every
 * successful result passes through one handler that closes the pending payment, shows the success
 * dialog and may print automatically. A shared flag lets only one receipt print run at a time, and
 * Bluetooth printers first pass a permission check.
 */
package com.example.mojepokladna.ui.pos

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.mojepokladna.data.OperationResult
import com.example.mojepokladna.model.CURRENCY_CZK
import com.example.mojepokladna.model.ForeignChangeCurrencyMode
import com.example.mojepokladna.model.ForeignCurrency
import com.example.mojepokladna.model.ForeignCurrencyCalculator
import com.example.mojepokladna.model.ForeignCurrencyPaymentInfo
import com.example.mojepokladna.model.PaymentMethod
import com.example.mojepokladna.model.PaymentOutcome
import com.example.mojepokladna.model.PosCartItem
import com.example.mojepokladna.model.PrinterType
import com.example.mojepokladna.model.formatCentsForInput
import com.example.mojepokladna.model.formatMoney
import com.example.mojepokladna.model.parseKcToCents
import com.example.mojepokladna.model.toKc
import com.example.mojepokladna.printing.ReceiptPrintManager
import com.example.mojepokladna.sumup.SumUpCheckoutOutcome
import com.example.mojepokladna.sumup.SumUpTerminalHelper
import com.example.mojepokladna.ui.common.rememberBluetoothPermissionRunner
import com.fenvevo.merchant.reader.api.SumUpAPI
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.example.mojepokladna.ui.pos.ComposableSingletonsCartPanelKt as CartSingletons
import com.example.mojepokladna.ui.pos.ComposableSingletonsPosScreenKt as Singletons

/**
 * Screen entry point that wires view model state and callbacks into the product pane, cart panel
 * and every payment-related dialog; `isTablet` picks between the two-pane row and the phone layout
 * with a cart bottom sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PosRoute(
    viewModel: PosViewModel,
    printManager: ReceiptPrintManager,
    onNavigateToOpenOrders: () -> Unit,
    onNavigateToSumUpSettings: () -> Unit,
    isTablet: Boolean,
    contentWindowInsets: WindowInsets,
) {
    // The `State` object is kept as well as its value because callbacks such as auto-print and
    // checkout read `uiState.value` when they run, which gives the latest settings instead of the
    // `state` snapshot captured at composition.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val state = uiState.value
    // Non-null while a payment is in progress, and that alone controls whether the payment dialog
    // is shown; `PendingPayment.Split` carries the chosen quantities and their total.
    val pendingPayment by viewModel.pendingPayment.collectAsStateWithLifecycle()
    val sumUpErrorMessage by viewModel.sumUpErrorMessage.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Shared with `printReceiptById` and the success dialog. It blocks a second print while one
    // runs and disables the print button meanwhile.
    val isPrintingReceipt = remember { mutableStateOf(false) }
    // Wraps actions that need Bluetooth permission; any message the runner reports is shown as a
    // snackbar.
    val runWithBluetoothPermission = rememberBluetoothPermissionRunner { message ->
        scope.launch { showSnackbarMessage(snackbarHostState, message) }
    }

    // The terminal login can change in Settings, so its status is read again on every resume.
    var terminalStatus by remember { mutableStateOf(SumUpTerminalHelper.readStatus()) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so a new owner gets a fresh observer. The block's last
    // expression must be a DisposableEffectResult, and `LifecycleObserverDisposable` supplies it
    // from the owner and observer.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) terminalStatus = SumUpTerminalHelper.readStatus()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        LifecycleObserverDisposable(lifecycleOwner, observer)
    }

    // Saveable, so an open cart sheet stays open across configuration changes, unlike the dialog
    // flags below, which use plain `remember`.
    var cartSheetOpen by rememberSaveable(key = "cartSheetOpen") { mutableStateOf(false) }
    // Runs on first composition and again whenever `isTablet` changes, handing
    // `closeCartSheetIfTablet` a setter for the sheet flag; the sheet is only drawn in the phone
    // layout.
    LaunchedEffect(isTablet) {
        closeCartSheetIfTablet(isTablet) { cartSheetOpen = it }
    }

    var showClearCartDialog by remember { mutableStateOf(false) }
    var showOpenShiftDialog by remember { mutableStateOf(false) }
    var showParkDialog by remember { mutableStateOf(false) }
    var showSplitDialog by remember { mutableStateOf(false) }
    var showRefundDialog by remember { mutableStateOf(false) }
    // Set by the payment result handler; while non-null the success dialog is shown, and clearing
    // it closes the dialog.
    var successOutcome by remember { mutableStateOf<PaymentOutcome?>(null) }

    // `isAutoPrint` is true when printing is triggered by the auto-print setting after payment and
    // false when the user taps the print button in the success dialog.
    val printReceipt: (PaymentOutcome, Boolean) -> Unit = { outcome, isAutoPrint ->
        printReceiptById(
            runWithBluetoothPermission = runWithBluetoothPermission,
            uiState = uiState,
            scope = scope,
            viewModel = viewModel,
            snackbarHostState = snackbarHostState,
            printManager = printManager,
            context = context,
            isPrintingReceipt = isPrintingReceipt,
            receiptId = outcome.receiptId,
            receiptNumber = outcome.receiptNumber,
            isAutoPrint = isAutoPrint,
        )
    }
    // Result handler shared by cash, foreign-cash and manual card payments, terminal checkouts and
    // standalone refunds. On success it drops the pending payment, which closes the payment
    // dialog, then stores the outcome for the success dialog and auto-prints if the current
    // printer config asks for it. On error only a snackbar appears, so the pending payment and its
    // dialog stay open for another attempt.
    val onPaymentResult: (OperationResult<PaymentOutcome>) -> Unit = { result ->
        when (result) {
            is OperationResult.Success -> {
                viewModel.dismissPendingPayment()
                successOutcome = result.data
                if (uiState.value.appSettings.printerConfig.autoPrintReceipt) printReceipt(result.data, true)
            }
            is OperationResult.Error -> scope.launch { showPaymentErrorSnackbar(snackbarHostState, result) }
        }
    }
    // Reads the pending payment captured at this composition: a split payment pays only its
    // selected quantities, and anything else pays the whole cart. The third argument is null
    // because no terminal transaction code exists here; the checkout path passes the code in that
    // position.
    val pay: (PaymentMethod, ForeignCurrencyPaymentInfo?) -> Unit = { method, foreignPayment ->
        when (val payment = pendingPayment) {
            is PendingPayment.Split -> viewModel.completeSplitPayment(
                payment.selectedQuantitiesByKey, method, null, foreignPayment, onPaymentResult,
            )
            else -> viewModel.completeFullPayment(method, null, foreignPayment, onPaymentResult)
        }
    }

    // The terminal's checkout screen; its result records the card payment the pending payment
    // describes, or shows the refusal in the payment dialog.
    val checkoutLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        when (val outcome = SumUpTerminalHelper.parseCheckoutResult(result)) {
            is SumUpCheckoutOutcome.Success -> when (val payment = viewModel.pendingPayment.value) {
                is PendingPayment.Split -> viewModel.completeSplitPayment(
                    payment.selectedQuantitiesByKey, PaymentMethod.CARD, outcome.txCode,
                ) { paid ->
                    if (paid is OperationResult.Error) {
                        // Failures after a successful terminal checkout get their own snackbar
                        // wording instead of the generic payment error from `onPaymentResult`;
                        // successes still go through `onPaymentResult`.
                        scope.launch { showFinalizeSplitPaymentErrorSnackbar(snackbarHostState, paid) }
                    } else {
                        onPaymentResult(paid)
                    }
                }
                else -> viewModel.completeFullPayment(PaymentMethod.CARD, outcome.txCode) { paid ->
                    if (paid is OperationResult.Error) {
                        scope.launch { showFinalizePaymentErrorSnackbar(snackbarHostState, paid) }
                    } else {
                        onPaymentResult(paid)
                    }
                }
            }
            is SumUpCheckoutOutcome.Failure -> viewModel.setSumUpErrorMessage(outcome.message)
        }
    }
    // Clears any earlier terminal error, prepares the terminal helper, then builds the checkout
    // payment from the amount and the active open order's name, which is null for a quick sale.
    // The amount comes from the payment dialog as either the split total or the full cart total.
    val startCheckout: (Long) -> Unit = { amountInCents ->
        viewModel.clearSumUpErrorMessage()
        SumUpTerminalHelper.prepareForCheckout()
        val payment = SumUpTerminalHelper.buildPayment(amountInCents, uiState.value.activeOpenOrder?.name)
        checkoutLauncher.launch(SumUpAPI.checkoutIntent(context, payment))
    }

    // Takes a modifier so the same pane fills the phone screen or the weighted left side of the
    // tablet row; selecting a null open order switches back to quick sale.
    val productPane: @Composable (Modifier) -> Unit = { modifier ->
        ProductPane(
            state = state,
            onSelectCategory = viewModel::selectCategory,
            onSearchQueryChange = viewModel::updateSearchQuery,
            onClearSearch = viewModel::clearSearchQuery,
            onAddProduct = viewModel::addProduct,
            onInvalidVatProductClick = { product -> scope.launch { showInvalidVatSnackbar(snackbarHostState, product) } },
            onOpenShift = { showOpenShiftDialog = true },
            onQuickSale = { viewModel.selectOpenOrder(null) },
            onRefundModeChange = viewModel::setRefundMode,
            modifier = modifier,
        )
    }
    // Used both in the tablet row and inside the phone bottom sheet. Pay starts a full pending
    // payment, while split, refund, park and clear only raise their dialog flags.
    val cartPanel: @Composable (Modifier) -> Unit = { modifier ->
        CartPanel(
            state = state,
            onIncrement = viewModel::increment,
            onDecrement = viewModel::decrement,
            onRemove = viewModel::remove,
            onClearCart = { showClearCartDialog = true },
            onOpenShift = { showOpenShiftDialog = true },
            onQuickSale = { viewModel.selectOpenOrder(null) },
            onNavigateToOpenOrders = onNavigateToOpenOrders,
            onRefundModeChange = viewModel::setRefundMode,
            onPay = { viewModel.startPendingPayment(PendingPayment.Full) },
            onSplit = { showSplitDialog = true },
            onRefund = { showRefundDialog = true },
            onPark = { showParkDialog = true },
            modifier = modifier,
        )
    }

    // The phone layout adds a bottom summary bar whose tap opens the cart sheet; the tablet layout
    // has no bottom bar.
    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        bottomBar = { if (!isTablet) CartSummaryBar(state) { cartSheetOpen = true } },
        contentWindowInsets = contentWindowInsets,
    ) { padding ->
        if (isTablet) {
            Row(modifier = Modifier.fillMaxSize().padding(padding)) {
                // The product pane takes all width left over after the fixed 380 dp cart column
                // and divider.
                productPane(Modifier.weight(1f))
                VerticalDivider()
                cartPanel(Modifier.width(380.dp))
            }
        } else {
            productPane(Modifier.fillMaxSize().padding(padding))
        }
    }
    // The sheet is composed only in the phone layout, so a saved open flag shows nothing on a
    // tablet.
    if (!isTablet && cartSheetOpen) {
        ModalBottomSheet(onDismissRequest = { cartSheetOpen = false }) {
            // Caps the cart at 85% of the sheet's available height.
            cartPanel(Modifier.fillMaxHeight(0.85f))
        }
    }

    // Clearing the cart always asks for confirmation first; both buttons lower the flag before
    // anything else.
    if (showClearCartDialog) {
        AlertDialog(
            onDismissRequest = { showClearCartDialog = false },
            title = Singletons.clearCartDialogTitle,
            confirmButton = {
                TextButton(
                    onClick = {
                        showClearCartDialog = false
                        viewModel.clearCart()
                    },
                    content = Singletons.clearCartConfirmText,
                )
            },
            dismissButton = { TextButton(onClick = { showClearCartDialog = false }, content = Singletons.clearCartCancelText) },
        )
    }
    // The dialog closes before the shift request is made, and the outcome is reported only through
    // a snackbar.
    if (showOpenShiftDialog) {
        OpenShiftDialog(
            onDismiss = { showOpenShiftDialog = false },
            onConfirm = { openingCashInCents ->
                showOpenShiftDialog = false
                viewModel.openShift(openingCashInCents) { result ->
                    scope.launch {
                        if (result is OperationResult.Success) {
                            showShiftOpenedSnackbar(snackbarHostState)
                        } else {
                            showOpenShiftErrorSnackbar(snackbarHostState, result)
                        }
                    }
                }
            },
        )
    }
    // The park dialog is composed only for a quick sale outside refund mode, so the raised flag
    // shows nothing while an open order is active or refunds are on.
    if (showParkDialog && state.activeOpenOrder == null && !state.isRefundMode) {
        OpenOrderNameDialog(
            title = "Uložit jako účet",
            initialName = "",
            onDismiss = { showParkDialog = false },
            onConfirm = { name ->
                showParkDialog = false
                viewModel.parkQuickSaleAsOpenOrder(name) { result ->
                    scope.launch {
                        if (result is OperationResult.Success) {
                            showAccountSavedSnackbar(snackbarHostState, name)
                        } else {
                            showParkQuickSaleErrorSnackbar(snackbarHostState, result)
                        }
                    }
                }
            },
        )
    }
    // Confirming a split does not pay yet; it starts a split pending payment, which then brings up
    // the payment dialog for the chosen items.
    if (showSplitDialog) {
        SplitBillDialog(
            cart = state.cart,
            onDismiss = { showSplitDialog = false },
            onConfirm = { split ->
                showSplitDialog = false
                viewModel.startPendingPayment(split)
            },
        )
    }
    // The dialog charges the split total when the pending payment is a split, otherwise the whole
    // cart total. The terminal counts as ready only when it is enabled in settings and the status
    // read on the last resume says it is logged in.
    pendingPayment?.let { payment ->
        PaymentDialog(
            amountInCents = (payment as? PendingPayment.Split)?.totalInCents ?: state.totalPriceInCents,
            currencies = state.enabledForeignCurrencies,
            defaultChangeMode = state.appSettings.defaultForeignChangeMode,
            terminalReady = state.sumupEnabled && terminalStatus.isLoggedIn,
            sumUpErrorMessage = sumUpErrorMessage,
            onModeChange = viewModel::clearSumUpErrorMessage,
            onDismiss = viewModel::dismissPendingPayment,
            onPay = pay,
            onStartCheckout = startCheckout,
            onOpenSumUpSettings = {
                viewModel.dismissPendingPayment()
                onNavigateToSumUpSettings()
            },
        )
    }
    // A standalone refund covers the whole cart total and reports through the same handler as
    // payments, so success also opens the success dialog.
    if (showRefundDialog) {
        RefundDialog(
            totalInCents = state.totalPriceInCents,
            allowCardRefund = state.appSettings.allowCardRefund,
            onDismiss = { showRefundDialog = false },
            onConfirm = { method, reason ->
                showRefundDialog = false
                viewModel.completeStandaloneRefund(method, reason, onPaymentResult)
            },
        )
    }
    // Dismissing the success dialog clears the stored outcome and dismisses the pending payment
    // again; the success handler has already dismissed it once.
    successOutcome?.let { outcome ->
        PaymentSuccessDialog(
            outcome = outcome,
            isPrinting = isPrintingReceipt.value,
            onPrint = { printReceipt(outcome, false) },
            onDone = {
                successOutcome = null
                viewModel.dismissPendingPayment()
            },
        )
    }
}

/**
 * Prints one receipt unless a print is already running; a Bluetooth printer first asks for its
 * permission.
 */
internal fun printReceiptById(
    runWithBluetoothPermission: (() -> Unit) -> Unit,
    uiState: State<PosUiState>,
    scope: CoroutineScope,
    viewModel: PosViewModel,
    snackbarHostState: SnackbarHostState,
    printManager: ReceiptPrintManager,
    context: Context,
    isPrintingReceipt: MutableState<Boolean>,
    receiptId: Long,
    receiptNumber: String,
    isAutoPrint: Boolean,
) {
    // Returns at once while a print is running, so repeated taps and an auto-print overlapping a
    // manual print start only one job.
    if (isPrintingReceipt.value) return
    // The printer config is read once here and passed on, so the permission check and the print
    // job use the same printer type.
    val printerConfig = uiState.value.appSettings.printerConfig
    // `launch` returns a Job, so the explicit `Unit` makes this lambda a `() -> Unit`, which the
    // permission runner accepts.
    val action = {
        scope.launch {
            launchPrintReceipt(
                viewModel, receiptId, snackbarHostState, receiptNumber, printManager, context, printerConfig,
                isPrintingReceipt, isAutoPrint, runWithBluetoothPermission, uiState, scope,
            )
        }
        Unit
    }
    // Only the Bluetooth ESC/POS printer type asks for permission first; every other type launches
    // the print immediately.
    if (printerConfig.printerType == PrinterType.BLUETOOTH_ESCPOS) runWithBluetoothPermission(action) else action()
}

@Composable
private fun OpenShiftDialog(onDismiss: () -> Unit, onConfirm: (Long) -> Unit) {
    // Holds the raw text the user typed, so the field keeps exactly what was entered while the
    // parsed value is recomputed on each recomposition.
    var cashText by remember { mutableStateOf("") }
    // A blank field is parsed as "0", so the shift can open with no starting cash; text that
    // `parseKcToCents` rejects gives null and disables the confirm button.
    val openingCashInCents = parseKcToCents(cashText.ifBlank { "0" })
    AlertDialog(
        onDismissRequest = onDismiss,
        text = {
            OutlinedTextField(
                value = cashText,
                onValueChange = { cashText = it },
                label = { Text("Počáteční hotovost (Kč)") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            )
        },
        confirmButton = {
            Button(
                onClick = { openingCashInCents?.let(onConfirm) },
                enabled = openingCashInCents != null,
                content = CartSingletons.openShiftButtonContent,
            )
        },
        dismissButton = { TextButton(onClick = onDismiss, content = Singletons.cancelText) },
    )
}

@Composable
private fun SplitBillDialog(
    cart: List<PosCartItem>,
    onDismiss: () -> Unit,
    onConfirm: (PendingPayment.Split) -> Unit,
) {
    // Maps each cart line key to the quantity chosen for splitting. It is created with plain
    // `remember`, so each opening of the dialog starts with nothing selected.
    val selectedQuantities = remember { mutableStateOf<Map<String, Int>>(emptyMap()) }
    val selected = cart.mapNotNull { item ->
        val quantity = (selectedQuantities.value[item.lineKey] ?: 0).coerceIn(0, item.quantity)
        if (quantity > 0) item to quantity else null
    }
    // Sums unit price times chosen quantity, so two pieces of a 4 500-cent item and one 1 200-cent
    // item give 10 200 cents.
    val totalInCents = selected.sumOf { (item, quantity) -> item.unitPriceInCents * quantity }
    // Counts selected pieces; the confirm button stays disabled until at least one piece is
    // chosen.
    val pieceCount = selected.sumOf { it.second }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Rozdělit účet") },
        text = {
            LazyColumn { splitBillItems(cart, selectedQuantities) }
        },
        confirmButton = {
            Button(
                onClick = { onConfirm(PendingPayment.Split(selectedQuantities.value, totalInCents, pieceCount)) },
                enabled = pieceCount > 0,
            ) { Text("Zaplatit ${totalInCents.toKc()}") }
        },
        dismissButton = { TextButton(onClick = onDismiss, content = Singletons.cancelText) },
    )
}

/**
 * One row of the split dialog that shows the product, its unit price and the chosen count against
 * the line's full quantity, with buttons to lower or raise it.
 */
@Composable
internal fun SplitBillItemRow(
    item: PosCartItem,
    selectedQuantity: Int,
    onIncrement: () -> Unit,
    onDecrement: () -> Unit,
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            Text(item.productName)
            Text(item.unitPriceInCents.toKc(), style = MaterialTheme.typography.bodySmall)
        }
        IconButton(onClick = onDecrement, content = CartSingletons.decreaseQuantityIcon)
        Text("$selectedQuantity / ${item.quantity}")
        IconButton(onClick = onIncrement, content = CartSingletons.increaseQuantityIcon)
    }
}

@Composable
private fun PaymentDialog(
    amountInCents: Long,
    currencies: List<ForeignCurrency>,
    defaultChangeMode: ForeignChangeCurrencyMode,
    terminalReady: Boolean,
    sumUpErrorMessage: String?,
    onModeChange: () -> Unit,
    onDismiss: () -> Unit,
    onPay: (PaymentMethod, ForeignCurrencyPaymentInfo?) -> Unit,
    onStartCheckout: (Long) -> Unit,
    onOpenSumUpSettings: () -> Unit,
) {
    // Each new pending payment opens in Czech cash mode; the first enabled foreign currency is
    // preselected and is null when none are enabled.
    var mode by remember { mutableStateOf(PaymentDialogMode.CASH_CZK) }
    var currency by remember { mutableStateOf(currencies.firstOrNull()) }
    var receivedText by remember { mutableStateOf("") }
    // The switch for giving change in CZK starts from the app's default change mode.
    var returnInCzk by remember { mutableStateOf(defaultChangeMode == ForeignChangeCurrencyMode.CZK) }
    // Null when the field is blank or does not parse, and every check below treats null as not
    // enough money.
    val received = parseKcToCents(receivedText)
    // Switching mode empties the received-amount field, so an amount typed in one currency is
    // never read in another, and it clears any terminal error message.
    val selectMode: (PaymentDialogMode) -> Unit = { newMode ->
        mode = newMode
        receivedText = ""
        onModeChange()
    }
    // Copied into a local value so the null checks below smart-cast; the delegated state property
    // cannot be smart-cast.
    val foreign = currency
    // Computed only in foreign-cash mode. An empty field counts as 0 received, so the required
    // foreign amount is already shown before anything is typed.
    val calculation = if (mode == PaymentDialogMode.FOREIGN_CASH && foreign != null) {
        ForeignCurrencyCalculator.calculatePayment(amountInCents, received ?: 0L, foreign.exchangeRateToCzkInCents, returnInCzk)
    } else {
        null
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(amountInCents.toKc(), fontWeight = FontWeight.Bold) },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    FilterChip(
                        selected = mode == PaymentDialogMode.CASH_CZK,
                        onClick = { selectMode(PaymentDialogMode.CASH_CZK) },
                        label = { Text(PaymentMethod.CASH.label) },
                    )
                    currencies.forEach { option ->
                        FilterChip(
                            selected = mode == PaymentDialogMode.FOREIGN_CASH && foreign == option,
                            onClick = {
                                currency = option
                                selectMode(PaymentDialogMode.FOREIGN_CASH)
                            },
                            label = { Text(option.code) },
                        )
                    }
                    FilterChip(
                        selected = mode == PaymentDialogMode.CARD,
                        onClick = { selectMode(PaymentDialogMode.CARD) },
                        label = { Text(PaymentMethod.CARD.label) },
                    )
                }
                when (mode) {
                    PaymentDialogMode.CASH_CZK -> {
                        OutlinedTextField(
                            value = receivedText,
                            onValueChange = { receivedText = it },
                            label = Singletons.receivedCashLabel,
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        )
                        // Change is shown only once the amount received covers the total: for a 12
                        // 345-cent total and 20 000 cents received it shows 7 655 cents.
                        if (received != null && received >= amountInCents) {
                            Text("Vrátit: ${(received - amountInCents).toKc()}", style = MaterialTheme.typography.titleLarge)
                        }
                    }
                    PaymentDialogMode.FOREIGN_CASH -> if (foreign != null && calculation != null) {
                        Text(
                            formatMoney(calculation.requiredForeignInCents, foreign.code, foreign.symbol),
                            style = MaterialTheme.typography.titleLarge,
                        )
                        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Each preset chip writes its amount into the received field in input
                            // format, so it is parsed like typed text.
                            ForeignCurrencyCalculator.quickPaymentPresets(foreign, calculation.requiredForeignInCents)
                                .forEach { (label, cents) ->
                                    SuggestionChip(
                                        onClick = { receivedText = formatCentsForInput(cents) },
                                        label = { Text(label) },
                                    )
                                }
                        }
                        OutlinedTextField(
                            value = receivedText,
                            onValueChange = { receivedText = it },
                            label = { Text("Přijatá hotovost (${foreign.code})") },
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        )
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Box(modifier = Modifier.weight(1f)) { Singletons.returnInCzkLabel() }
                            Switch(checked = returnInCzk, onCheckedChange = { returnInCzk = it })
                        }
                        // Change is shown only when the calculator marks the received amount as
                        // sufficient, in CZK or in the foreign currency depending on the switch.
                        if (calculation.isSufficient) {
                            val change = calculation.changeInSelectedCurrencyCents
                            Text(
                                "Vrátit: " + if (returnInCzk) change.toKc() else formatMoney(change, foreign.code, foreign.symbol),
                                style = MaterialTheme.typography.titleLarge,
                            )
                        }
                    }
                    // With a ready terminal the body shows only the last checkout error and a
                    // manual entry option; payment via the terminal starts from the confirm
                    // button.
                    PaymentDialogMode.CARD -> if (terminalReady) {
                        sumUpErrorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                        TextButton(onClick = { onPay(PaymentMethod.CARD, null) }, content = Singletons.manualCardEntryText)
                    } else {
                        Surface(color = MaterialTheme.colorScheme.errorContainer, shape = MaterialTheme.shapes.medium) {
                            Singletons.sumUpSignedOutNotice()
                        }
                        OutlinedButton(onClick = onOpenSumUpSettings, content = Singletons.openSumUpSettingsButtonContent)
                        // When the terminal is not ready, a card payment can still be recorded
                        // manually, with no transaction code attached.
                        TextButton(onClick = { onPay(PaymentMethod.CARD, null) }, content = Singletons.signedOutManualCardEntryText)
                    }
                }
            }
        },
        confirmButton = {
            when (mode) {
                // A blank field lets the exact amount be paid without typing; otherwise the typed
                // amount must cover the total. Only the method is passed on, not the received
                // amount.
                PaymentDialogMode.CASH_CZK -> Button(
                    onClick = { onPay(PaymentMethod.CASH, null) },
                    enabled = receivedText.isBlank() || (received != null && received >= amountInCents),
                    content = Singletons.confirmPaymentText,
                )
                PaymentDialogMode.FOREIGN_CASH -> Button(
                    onClick = {
                        if (foreign != null && calculation != null) {
                            // Records the foreign amount received, the rate and the change, with
                            // the change labelled CZK or the foreign code according to the switch.
                            onPay(
                                PaymentMethod.CASH,
                                ForeignCurrencyPaymentInfo(
                                    currencyCode = foreign.code,
                                    currencySymbol = foreign.symbol,
                                    exchangeRateToCzkInCents = foreign.exchangeRateToCzkInCents,
                                    receivedForeignInCents = calculation.receivedForeignInCents,
                                    changeCurrencyCode = if (returnInCzk) CURRENCY_CZK else foreign.code,
                                    changeAmountInCents = calculation.changeInSelectedCurrencyCents,
                                ),
                            )
                        }
                    },
                    enabled = calculation?.isSufficient == true,
                    content = Singletons.confirmForeignPaymentText,
                )
                // Without a ready terminal there is no confirm button; manual card entry in the
                // body is the only way to pay by card.
                PaymentDialogMode.CARD -> if (terminalReady) {
                    Button(onClick = { onStartCheckout(amountInCents) }, content = Singletons.confirmPaymentText)
                }
            }
        },
        dismissButton = { TextButton(onClick = onDismiss, content = Singletons.cancelText) },
    )
}

@Composable
private fun RefundDialog(
    totalInCents: Long,
    allowCardRefund: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (PaymentMethod, String?) -> Unit,
) {
    // Refunds default to cash; the card option appears only when the settings allow card refunds.
    var method by remember { mutableStateOf(PaymentMethod.CASH) }
    var reason by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    FilterChip(
                        selected = method == PaymentMethod.CASH,
                        onClick = { method = PaymentMethod.CASH },
                        label = { Text(PaymentMethod.CASH.label) },
                    )
                    if (allowCardRefund) {
                        FilterChip(
                            selected = method == PaymentMethod.CARD,
                            onClick = { method = PaymentMethod.CARD },
                            label = { Text(PaymentMethod.CARD.label) },
                        )
                    }
                }
                OutlinedTextField(value = reason, onValueChange = { reason = it }, label = { Text("Důvod") })
            }
        },
        confirmButton = {
            Button(onClick = { onConfirm(method, reason.ifBlank { null }) }) { Text("Vrátit ${totalInCents.toKc()}") }
        },
        dismissButton = { TextButton(onClick = onDismiss, content = Singletons.cancelText) },
    )
}

@Composable
private fun PaymentSuccessDialog(
    outcome: PaymentOutcome,
    isPrinting: Boolean,
    onPrint: () -> Unit,
    onDone: () -> Unit,
) {
    // Tapping outside the dialog has the same effect as Done, so the outcome is cleared either
    // way.
    AlertDialog(
        onDismissRequest = onDone,
        title = { Text("Doklad ${outcome.receiptNumber}") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Refund receipts carry a negative total; the dialog shows the amount paid out.
                Text(abs(outcome.totalInCents).toKc(), style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold)
                Text(outcome.paymentMethod.label)
                if (outcome.isForeignCurrencyPayment) {
                    // The paid foreign amount falls back to 0 when the outcome has none.
                    Text(formatMoney(outcome.paidForeignAmountInCents ?: 0L, outcome.paidCurrencyCode))
                }
                val change = outcome.changeAmountInCents
                // Change is shown only when it is positive, and it is labelled CZK when the
                // outcome carries no change currency.
                if (change != null && change > 0L) {
                    Text("Vrátit: ${formatMoney(change, outcome.changeCurrencyCode ?: CURRENCY_CZK)}")
                }
                // Printing can be started again from here, but the button is disabled while a
                // print is running.
                OutlinedButton(onClick = onPrint, enabled = !isPrinting, content = Singletons.printReceiptButtonContent)
            }
        },
        confirmButton = { Button(onClick = onDone, content = Singletons.doneText) },
    )
}
