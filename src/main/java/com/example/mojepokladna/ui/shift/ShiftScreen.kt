/*
 * Drives the shift screen. With no open shift it asks for the opening cash. With an open shift it
 * shows that shift's statistics and cash movements, and in both cases it lists closed shifts.
 * ShiftRoute holds the dialog flags and one shared isPrinting state, hands user actions to the
 * view model through callbacks, and turns each OperationResult into a snackbar inside a remembered
 * coroutine scope. Printing goes through printShiftReport and printCashCount; both drop a request
 * while isPrinting is true and, for Bluetooth ESC/POS printers, go through the permission runner
 * first. The dialogs for cash movements, cash count, closing and the X report are shown from flags
 * below the Scaffold.
 */
package com.example.mojepokladna.ui.shift

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Print
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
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
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.mojepokladna.data.OperationResult
import com.example.mojepokladna.model.CashMovement
import com.example.mojepokladna.model.CashMovementType
import com.example.mojepokladna.model.PrinterType
import com.example.mojepokladna.model.Shift
import com.example.mojepokladna.model.formatCentsForInput
import com.example.mojepokladna.model.formatDateTime
import com.example.mojepokladna.model.formatMoney
import com.example.mojepokladna.model.formatSignedMoney
import com.example.mojepokladna.model.formatTime
import com.example.mojepokladna.model.formatVatPercent
import com.example.mojepokladna.model.parseKcToCents
import com.example.mojepokladna.model.toKc
import com.example.mojepokladna.model.toSignedKc
import com.example.mojepokladna.printing.ReceiptPrintManager
import com.example.mojepokladna.printing.ShiftReportPrintData
import com.example.mojepokladna.ui.common.rememberBluetoothPermissionRunner
import com.example.mojepokladna.ui.navigation.TabletBreakpoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shared composable pieces of this screen (titles, icons, button contents and labels), used by the
 * composables below.
 */
private val singletons = ComposableSingletonsShiftScreenKt

/**
 * Screen entry point that wires the view model's state and the print manager to the UI. The
 * dialogs are composed after the Scaffold, so each one shows only while its own flag or nullable
 * value is set.
 */
@Composable
fun ShiftRoute(
    viewModel: ShiftViewModel,
    printManager: ReceiptPrintManager,
    contentWindowInsets: WindowInsets
) {
    // The State object itself is kept, not just its value, so the print helpers can read
    // uiState.value when they run and see the latest printer settings rather than those of an
    // older recomposition.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // Passed to the print helpers as a MutableState, so they get the shared state object and not a
    // copy of its current value. The UI reads .value to disable print buttons while a print runs.
    val isPrinting = remember { mutableStateOf(false) }
    // The runner's message callback shows that message as a snackbar through the same scope and
    // host.
    val runWithBluetoothPermission = rememberBluetoothPermissionRunner { message ->
        scope.launch { showShiftSnackbar(snackbarHostState, message) }
    }

    // rememberSaveable keeps the typed opening cash across activity recreation. The dialog flags
    // below use plain remember, so they reset when the activity is recreated.
    var openingCashText by rememberSaveable { mutableStateOf("") }
    var movementType by remember { mutableStateOf<CashMovementType?>(null) }
    var showCashCount by remember { mutableStateOf(false) }
    var showCloseDialog by remember { mutableStateOf(false) }
    var xReportData by remember { mutableStateOf<ShiftReportPrintData?>(null) }

    val state = uiState.value
    // Maps each currency code to its symbol, starting with CZK -> "Kč". Map plus lets a right-hand
    // entry win, so a foreign currency with code "CZK" would replace that symbol. The map is
    // rebuilt only when allForeignCurrencies changes.
    val currencySymbolsByCode = remember(state.allForeignCurrencies) {
        mapOf("CZK" to "Kč") + state.allForeignCurrencies.associate { it.code to it.symbol }
    }
    // Prints the report of a closed shift by id, without a counted-cash or final-flag override.
    val onPrintClosedShift: (Long) -> Unit = { shiftId ->
        printShiftReport(
            runWithBluetoothPermission, uiState, scope, viewModel, snackbarHostState, printManager,
            context, isPrinting, shiftId
        )
    }

    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        contentWindowInsets = contentWindowInsets
    ) { innerPadding ->
        BoxWithConstraints(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            // Decides where OpenShiftCard puts its close button.
            val isWide = maxWidth >= TabletBreakpoint
            LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                val shift = state.openShift
                // Without an open shift the screen offers only the opening-cash card, above the
                // closed-shift history.
                if (shift == null) {
                    item(content = singletons.noShiftTitle)
                    item {
                        // The open button is enabled for blank text, which it treats as "0". Here
                        // the text is parsed again, and a failed parse falls back to 0L, so blank
                        // input opens the shift with zero cash.
                        NoShiftCard(
                            openingCashText = openingCashText,
                            onOpeningCashChange = { openingCashText = it },
                            onOpenShift = {
                                viewModel.openShift(parseKcToCents(openingCashText) ?: 0L) { result ->
                                    scope.launch {
                                        // The typed amount is cleared only after a successful
                                        // open; on an error the text stays so the user can fix it.
                                        if (result is OperationResult.Success) {
                                            openingCashText = ""
                                            showShiftOpenedSnackbar(snackbarHostState)
                                        } else {
                                            showOpenShiftErrorSnackbar(snackbarHostState, result)
                                        }
                                    }
                                }
                            }
                        )
                    }
                } else {
                    item(content = singletons.openShiftTitle)
                    item {
                        OpenShiftCard(
                            shift = shift,
                            stats = state.stats,
                            isWide = isWide,
                            isPrinting = isPrinting.value,
                            onCashMovement = { movementType = it },
                            onCashCount = { showCashCount = true },
                            onXReport = {
                                scope.launch {
                                    // Loads the running report for the open shift with
                                    // isFinalOverride = false. A null result shows a snackbar, and
                                    // anything else opens XReportDialog through xReportData.
                                    val data = viewModel.loadShiftReportPrintData(shift.id, isFinalOverride = false)
                                    if (data == null) {
                                        showShiftSnackbar(snackbarHostState, "Data směny se nepodařilo načíst pro tisk.")
                                    } else {
                                        xReportData = data
                                    }
                                }
                            },
                            onCloseShift = { showCloseDialog = true }
                        )
                    }
                    val movements = state.movements
                    val movementContent = CashMovementItemContent(movements, currencySymbolsByCode)
                    // Movement keys carry a "movement-" prefix and closed-shift keys a "shift-"
                    // prefix, so a movement id and a shift id with the same number never collide
                    // in this one LazyColumn.
                    items(
                        count = movements.size,
                        key = CashMovementKeyLambda({ "movement-${(it as CashMovement).id}" }, movements),
                        contentType = CashMovementContentTypeLambda(CashMovementNoContentType, movements),
                        itemContent = { index -> movementContent(this, index) }
                    )
                }
                val closedShifts = state.closedShifts
                // The closed-shift history is listed whether or not a shift is open, and its
                // header appears only when there is at least one entry.
                if (closedShifts.isNotEmpty()) {
                    item(content = singletons.closedShiftsTitle)
                    // Each history card gets the current isPrinting value, so all their print
                    // icons are disabled while any print runs.
                    val closedContent = ClosedShiftSummaryItemContent(closedShifts, isPrinting.value, onPrintClosedShift)
                    items(
                        count = closedShifts.size,
                        key = ClosedShiftSummaryKeyLambda({ "shift-${(it as ClosedShiftSummary).shift.id}" }, closedShifts),
                        contentType = ClosedShiftSummaryContentTypeLambda(ClosedShiftSummaryNoContentType, closedShifts),
                        itemContent = { index -> closedContent(this, index) }
                    )
                }
            }
        }
    }

    // The movement dialog stays open while movementType is set. It is cleared only after a
    // successful save, so a failed save keeps what the user typed.
    movementType?.let { type ->
        CashMovementDialog(
            type = type,
            enabledForeignCurrencies = state.enabledForeignCurrencies.map { it.code to it.symbol },
            onDismiss = { movementType = null },
            onSave = { amountInCents, note, currencyCode ->
                viewModel.addManualCashMovement(type, amountInCents, note, currencyCode) { result ->
                    scope.launch {
                        if (result is OperationResult.Success) {
                            movementType = null
                            showCashMovementSnackbar(currencyCode, type, snackbarHostState)
                        } else {
                            showCashMovementErrorSnackbar(snackbarHostState, result)
                        }
                    }
                }
            }
        )
    }

    // Opened from the main card, the count is only informative: onConfirm ignores the total and
    // just closes the dialog. All currency options are offered, so chips appear when foreign
    // drawers exist.
    if (showCashCount) {
        CashCountDialog(
            currencyOptions = cashCountOptions(state),
            onConfirm = { showCashCount = false },
            onDismiss = { showCashCount = false },
            onPrint = { request ->
                printCashCount(
                    runWithBluetoothPermission, uiState, scope, printManager, context, isPrinting,
                    snackbarHostState, request
                )
            },
            isPrinting = isPrinting.value
        )
    }

    val openShift = state.openShift
    // The close dialog needs both the flag and an open shift, so it disappears whenever
    // state.openShift becomes null.
    if (showCloseDialog && openShift != null) {
        CloseShiftDialog(
            shift = openShift,
            state = state,
            onDismiss = { showCloseDialog = false },
            onCloseShift = { countedCashInCents ->
                viewModel.closeShift(countedCashInCents) { result ->
                    scope.launch {
                        if (result is OperationResult.Success) {
                            showCloseDialog = false
                            // openShift was read when this dialog was composed, so its id is still
                            // at hand in this callback. The snackbar gets all print dependencies
                            // so it can start printing that shift's report.
                            showShiftClosedSnackbar(
                                snackbarHostState, openShift.id, runWithBluetoothPermission, uiState,
                                scope, viewModel, printManager, context, isPrinting
                            )
                        } else {
                            showOperationErrorSnackbar(snackbarHostState, result)
                        }
                    }
                }
            }
        )
    }

    // The X report dialog shows while xReportData is set; printing reuses data.shiftId with
    // isFinalOverride = false, matching how the data was loaded.
    xReportData?.let { data ->
        XReportDialog(
            data = data,
            isPrinting = isPrinting.value,
            onPrint = {
                printShiftReport(
                    runWithBluetoothPermission, uiState, scope, viewModel, snackbarHostState,
                    printManager, context, isPrinting, data.shiftId, isFinalOverride = false
                )
            },
            onSharePdf = {
                scope.launch {
                    // The share call returns a Result. Only a failure shows a snackbar, with the
                    // error's message or a fixed fallback text when that message is null.
                    printManager.shareShiftReportPdf(context, data, state.appSettings.paperWidth)
                        .exceptionOrNull()?.let { error ->
                            showShiftSnackbar(snackbarHostState, error.message ?: "Sdílení PDF se nezdařilo.")
                        }
                }
            },
            onDismiss = { xReportData = null }
        )
    }
}

/**
 * CZK first, with the expected cash in the drawer, then each foreign drawer of the open shift.
 */
private fun cashCountOptions(state: ShiftUiState): List<CashCountCurrencyOption> =
    listOf(CashCountCurrencyOption("CZK", "Česká koruna", "Kč", state.stats.expectedCashInDrawerInCents)) +
        state.stats.foreignCurrencyBalances.map {
            // Each foreign balance becomes one option with its own expected amount, in the order
            // of foreignCurrencyBalances and after the CZK option.
            CashCountCurrencyOption(it.currencyCode, it.currencyName, it.currencySymbol, it.expectedInCents)
        }

/**
 * Bluetooth prints go through the permission runner first; the others start at once. A print
 * already running drops the request. isAutomatic (the closed-shift snackbar's print) prints the
 * same way.
 */
internal fun printShiftReport(
    runWithBluetoothPermission: (() -> Unit) -> Unit,
    uiState: State<ShiftUiState>,
    scope: CoroutineScope,
    viewModel: ShiftViewModel,
    snackbarHostState: SnackbarHostState,
    printManager: ReceiptPrintManager,
    context: Context,
    isPrinting: MutableState<Boolean>,
    shiftId: Long,
    countedCashOverrideInCents: Long? = null,
    isFinalOverride: Boolean? = null,
    isAutomatic: Boolean = false
) {
    if (isPrinting.value) return
    // The printer config is read from the current state when the call is made, not when the caller
    // was composed.
    val config = uiState.value.appSettings.printerConfig
    // Ends with Unit, so the lambda fits the runner's () -> Unit parameter instead of returning
    // the Job from scope.launch.
    val launch = {
        scope.launch {
            launchShiftPrint(
                viewModel, shiftId, countedCashOverrideInCents, isFinalOverride, snackbarHostState,
                printManager, context, config, isPrinting, runWithBluetoothPermission, uiState, scope
            )
        }
        Unit
    }
    if (config.printerType == PrinterType.BLUETOOTH_ESCPOS) runWithBluetoothPermission(launch) else launch()
}

/**
 * Same guard and dispatch as printShiftReport, but for a cash-count request. The request is fully
 * built by CashCountDialog, so no view model is needed.
 */
internal fun printCashCount(
    runWithBluetoothPermission: (() -> Unit) -> Unit,
    uiState: State<ShiftUiState>,
    scope: CoroutineScope,
    printManager: ReceiptPrintManager,
    context: Context,
    isPrinting: MutableState<Boolean>,
    snackbarHostState: SnackbarHostState,
    request: CashCountPrintRequest
) {
    // A request made while another print runs is dropped rather than queued.
    if (isPrinting.value) return
    val config = uiState.value.appSettings.printerConfig
    val launch = {
        scope.launch {
            launchCashCountPrint(
                request, printManager, context, config, isPrinting, uiState, snackbarHostState,
                runWithBluetoothPermission, scope
            )
        }
        Unit
    }
    if (config.printerType == PrinterType.BLUETOOTH_ESCPOS) runWithBluetoothPermission(launch) else launch()
}

/**
 * Opening-cash form. The button is enabled when the text is blank (read as "0") or parses as an
 * amount.
 */
@Composable
private fun NoShiftCard(
    openingCashText: String,
    onOpeningCashChange: (String) -> Unit,
    onOpenShift: () -> Unit
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            singletons.walletIcon()
            OutlinedTextField(
                value = openingCashText,
                onValueChange = onOpeningCashChange,
                label = { Text(CashMovementType.OPENING.label) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                modifier = Modifier.fillMaxWidth()
            )
            Button(
                onClick = onOpenShift,
                enabled = parseKcToCents(openingCashText.ifBlank { "0" }) != null,
                modifier = Modifier.fillMaxWidth(),
                content = singletons.openShiftButtonContent
            )
        }
    }
}

/**
 * Label on the left filling the free width, value at the right edge. A null fontWeight keeps the
 * text style's default weight.
 */
@Composable
private fun StatRow(label: String, value: String, bold: Boolean = false) {
    Row(modifier = Modifier.fillMaxWidth()) {
        Text(text = label, modifier = Modifier.weight(1f))
        Text(text = value, fontWeight = if (bold) FontWeight.Bold else null)
    }
}

/**
 * Card with the open shift's figures and actions. Rows for refunds, storno total, VAT breakdown
 * and foreign balances appear only when they have content. The close button sits in the
 * movement-button row on wide screens and on its own full-width row at the bottom otherwise. Only
 * the X report button depends on isPrinting.
 */
@Composable
private fun OpenShiftCard(
    shift: Shift,
    stats: OpenShiftStats,
    isWide: Boolean,
    isPrinting: Boolean,
    onCashMovement: (CashMovementType) -> Unit,
    onCashCount: () -> Unit,
    onXReport: () -> Unit,
    onCloseShift: () -> Unit
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = "Směna č. #${shift.id}",
                    style = MaterialTheme.typography.titleLarge,
                    modifier = Modifier.weight(1f)
                )
                Surface(
                    color = MaterialTheme.colorScheme.primaryContainer,
                    shape = MaterialTheme.shapes.small,
                    content = singletons.openedBadgeText
                )
            }
            StatRow("Otevřeno:", formatDateTime(shift.openedAt))
            StatRow("Počáteční hotovost:", toKc(stats.openingCashInCents))
            StatRow("Tržby hotově:", toKc(stats.cashSalesNetInCents))
            if (stats.cashRefundsInCents != 0L) {
                StatRow("  z toho storna:", toKc(stats.cashRefundsInCents))
            }
            StatRow("Tržby kartou:", toKc(stats.cardSalesNetInCents))
            StatRow("Celkové tržby:", toKc(stats.totalSalesNetInCents), bold = true)
            StatRow("Vklady hotovosti:", toSignedKc(stats.manualCashInInCents))
            StatRow("Výběry hotovosti:", toKc(stats.manualCashOutInCents))
            StatRow("Očekávaná hotovost:", toKc(stats.expectedCashInDrawerInCents), bold = true)
            StatRow("Platné doklady:", stats.validReceiptCount.toString())
            StatRow("Počet storen:", stats.stornoCount.toString())
            if (stats.stornoTotalInCents != 0L) {
                // The storno total is negated before formatting so it shows as a deduction.
                // Example: 15000 cents is shown through toKc(-15000).
                StatRow("Stornováno:", toKc(-stats.stornoTotalInCents))
            }
            if (stats.vatBreakdown.isNotEmpty()) {
                Text("Rozpis DPH za směnu (Kč)", fontWeight = FontWeight.Bold)
                stats.vatBreakdown.forEach { line ->
                    StatRow("DPH ${line.ratePercent.formatVatPercent()}:", toKc(line.vatInCents))
                }
            }
            if (stats.foreignCurrencyBalances.isNotEmpty()) {
                Text("CIZÍ MĚNY V POKLADNĚ", fontWeight = FontWeight.Bold)
                stats.foreignCurrencyBalances.forEach { balance ->
                    StatRow(
                        "${balance.currencyCode} (${balance.currencyName}):",
                        formatMoney(balance.expectedInCents, balance.currencyCode, balance.currencySymbol)
                    )
                }
            }
            Spacer(modifier = Modifier.size(4.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(
                    onClick = { onCashMovement(CashMovementType.CASH_IN) },
                    modifier = Modifier.weight(1f),
                    content = singletons.cashInButtonContent
                )
                OutlinedButton(
                    onClick = { onCashMovement(CashMovementType.CASH_OUT) },
                    modifier = Modifier.weight(1f),
                    content = singletons.cashOutButtonContent
                )
                // On a wide screen the close button joins the movement buttons in one row.
                if (isWide) {
                    Button(
                        onClick = onCloseShift,
                        modifier = Modifier.weight(1f),
                        content = singletons.wideCloseShiftButtonContent
                    )
                }
            }
            OutlinedButton(
                onClick = onCashCount,
                modifier = Modifier.fillMaxWidth(),
                content = singletons.cashCountButtonContent
            )
            OutlinedButton(
                onClick = onXReport,
                enabled = !isPrinting,
                modifier = Modifier.fillMaxWidth()
            ) {
                Icon(imageVector = Icons.Filled.Print, contentDescription = null)
                Spacer(modifier = Modifier.width(8.dp))
                singletons.xReportLabel()
            }
            if (!isWide) {
                Button(
                    onClick = onCloseShift,
                    modifier = Modifier.fillMaxWidth(),
                    content = singletons.closeShiftButtonContent
                )
            }
        }
    }
}

/**
 * One cash movement row. The amount is formatted with the movement's own currency code and the
 * symbol the caller found for it, which may be null when that code has no entry.
 */
@Composable
fun CashMovementCard(
    movement: CashMovement,
    currencySymbol: String?,
    modifier: Modifier = Modifier
) {
    Card(modifier = modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(text = movement.type.label, fontWeight = FontWeight.SemiBold)
                Text(
                    text = "${formatTime(movement.timestamp)} · ${movement.note}",
                    style = MaterialTheme.typography.bodySmall
                )
            }
            Text(
                text = formatSignedMoney(movement.amountInCents, movement.currencyCode, currencySymbol),
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * History card for a closed shift. A null closedAt leaves the part after the dash empty. The
 * counted-cash and difference rows appear only when countedCashInCents is set, and the label
 * follows the sign of differenceInCents.
 */
@Composable
fun ClosedShiftHistoryCard(
    summary: ClosedShiftSummary,
    isPrinting: Boolean,
    onPrint: () -> Unit
) {
    val shift = summary.shift
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(text = "Směna č. #${shift.id}", fontWeight = FontWeight.SemiBold)
                    Text(
                        text = "${formatDateTime(shift.openedAt)} – ${shift.closedAt?.let(::formatDateTime).orEmpty()}",
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                IconButton(onClick = onPrint, enabled = !isPrinting) {
                    Icon(imageVector = Icons.Filled.Print, contentDescription = "Tisknout uzávěrku")
                }
            }
            StatRow("Očekávaná hotovost:", toKc(summary.expectedCashInCents))
            shift.countedCashInCents?.let { counted ->
                StatRow("Přepočítaná hot.:", toKc(counted))
                val difference = summary.differenceInCents
                val differenceLabel = when {
                    difference < 0L -> "Manko:"
                    difference > 0L -> "Přebytek:"
                    else -> "Rozdíl (sedí):"
                }
                StatRow(differenceLabel, toSignedKc(difference), bold = true)
            }
        }
    }
}

/**
 * Dialog for a manual cash movement that starts in CZK. Chips for CZK and the enabled foreign
 * currencies appear only when at least one foreign currency is enabled.
 */
@Composable
private fun CashMovementDialog(
    type: CashMovementType,
    enabledForeignCurrencies: List<Pair<String, String>>,
    onDismiss: () -> Unit,
    onSave: (amountInCents: Long, note: String, currencyCode: String) -> Unit
) {
    var currencyCode by remember { mutableStateOf("CZK") }
    var amountText by remember { mutableStateOf("") }
    var note by remember { mutableStateOf("") }
    // Looks up the chosen code's symbol and falls back to "Kč" for CZK, which is not in the
    // foreign list.
    val symbol = enabledForeignCurrencies.firstOrNull { it.first == currencyCode }?.second ?: "Kč"
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(type.label) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Only CZK and the enabled foreign currencies can be chosen.
                if (enabledForeignCurrencies.isEmpty()) {
                    singletons.czkCurrencyText()
                } else {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        (listOf("CZK") + enabledForeignCurrencies.map { it.first }).forEach { code ->
                            FilterChip(
                                selected = code == currencyCode,
                                onClick = { currencyCode = code },
                                label = { Text(code) }
                            )
                        }
                    }
                }
                OutlinedTextField(
                    value = amountText,
                    onValueChange = { amountText = it },
                    label = { Text("Částka ($symbol)") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
                )
                OutlinedTextField(
                    value = note,
                    onValueChange = { note = it },
                    label = singletons.noteLabel,
                    singleLine = true
                )
            }
        },
        confirmButton = {
            Button(
                onClick = { onSave(parseKcToCents(amountText) ?: 0L, note, currencyCode) },
                content = singletons.cashMovementSaveText
            )
        },
        dismissButton = {
            TextButton(onClick = onDismiss, content = singletons.cashMovementCancelText)
        }
    )
}

/**
 * Asks for the counted cash before closing. The text is parsed on every recomposition, and confirm
 * is enabled only while parsing succeeds. The nested cash count gets only the first option through
 * take(1), so it has no currency chips and no print button, and its confirmed CZK total is written
 * back into the field through formatCentsForInput.
 */
@Composable
private fun CloseShiftDialog(
    shift: Shift,
    state: ShiftUiState,
    onDismiss: () -> Unit,
    onCloseShift: (Long) -> Unit
) {
    var countedText by remember { mutableStateOf("") }
    var showCashCount by remember { mutableStateOf(false) }
    val countedCashInCents = parseKcToCents(countedText)
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Směna č. #${shift.id}") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                StatRow("Očekávaná hotovost:", toKc(state.stats.expectedCashInDrawerInCents), bold = true)
                OutlinedTextField(
                    value = countedText,
                    onValueChange = { countedText = it },
                    label = singletons.countedCashLabel,
                    placeholder = singletons.countedCashPlaceholder,
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
                )
                OutlinedButton(
                    onClick = { showCashCount = true },
                    modifier = Modifier.fillMaxWidth(),
                    content = singletons.countWithCashCountButtonContent
                )
            }
        },
        confirmButton = {
            Button(
                onClick = { countedCashInCents?.let(onCloseShift) },
                enabled = countedCashInCents != null,
                content = singletons.closeShiftConfirmText
            )
        },
        dismissButton = {
            TextButton(onClick = onDismiss, content = singletons.closeShiftCancelText)
        }
    )
    if (showCashCount) {
        CashCountDialog(
            currencyOptions = cashCountOptions(state).take(1),
            onConfirm = { total ->
                countedText = formatCentsForInput(total)
                showCashCount = false
            },
            onDismiss = { showCashCount = false }
        )
    }
}

/**
 * Summary of the running report with print, PDF share and close actions. Only the print button is
 * disabled while a print runs; sharing stays available.
 */
@Composable
private fun XReportDialog(
    data: ShiftReportPrintData,
    isPrinting: Boolean,
    onPrint: () -> Unit,
    onSharePdf: () -> Unit,
    onDismiss: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = "Směna č. #${data.shiftId}", modifier = Modifier.weight(1f))
                Surface(
                    color = MaterialTheme.colorScheme.secondaryContainer,
                    shape = MaterialTheme.shapes.small,
                    content = singletons.xReportLabel
                )
            }
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                StatRow("Tržby hotově:", toKc(data.cashSalesNetInCents))
                StatRow("Tržby kartou:", toKc(data.cardSalesNetInCents))
                StatRow("Celkové tržby:", toKc(data.totalSalesNetInCents), bold = true)
                StatRow("Očekávaná hotovost:", toKc(data.expectedCashInCents), bold = true)
                Spacer(modifier = Modifier.size(8.dp))
                Button(onClick = onPrint, enabled = !isPrinting, modifier = Modifier.fillMaxWidth()) {
                    Icon(imageVector = Icons.Filled.Print, contentDescription = null)
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(text = "Tisknout", style = MaterialTheme.typography.titleMedium)
                }
                OutlinedButton(
                    onClick = onSharePdf,
                    modifier = Modifier.fillMaxWidth(),
                    content = singletons.sharePdfButtonContent
                )
            }
        },
        confirmButton = {
            TextButton(onClick = onDismiss, content = singletons.xReportCloseText)
        }
    )
}
