/*
 * Shows statistics for a chosen period: a row of period chips, the range label, print, CSV and A4
 * actions, and then either an empty-state block or the full report built from PeriodStatistics. A
 * standard period goes straight to onSelectPeriod. The custom period opens a date range dialog,
 * and its confirm button calls onSelectCustomRange; the highlighted chip and the label follow the
 * state the caller passes back. One isPrinting state disables every action button while it is
 * true, and the same instance is handed to the print, CSV and PDF helpers. executePrintStatistics
 * builds the print data from the current settings and asks for Bluetooth permission only when a
 * Bluetooth ESC/POS printer is configured.
 */
package com.example.mojepokladna.ui.receipts

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Print
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.mojepokladna.model.PeriodStatistics
import com.example.mojepokladna.model.PrinterType
import com.example.mojepokladna.model.StatisticsPeriod
import com.example.mojepokladna.model.formatSharePercent
import com.example.mojepokladna.model.formatVatPercent
import com.example.mojepokladna.model.receiptCountLabel
import com.example.mojepokladna.model.toKc
import com.example.mojepokladna.printing.ReceiptPrintManager
import com.example.mojepokladna.printing.buildStatisticsPrintData
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Statistiky tab: period choice, the report, and its print and export actions. */
@Composable
internal fun StatisticsPane(
    state: StatisticsUiState,
    receiptsState: State<ReceiptsUiState>,
    printManager: ReceiptPrintManager,
    snackbarHostState: SnackbarHostState,
    runWithBluetoothPermission: (() -> Unit) -> Unit,
    onSelectPeriod: (StatisticsPeriod) -> Unit,
    onSelectCustomRange: (LocalDate, LocalDate) -> Unit
) {
    // The context is read here because the coroutines launched below run outside composition,
    // where LocalContext cannot be read.
    val context = LocalContext.current
    // Coroutines launched from this scope are cancelled when the pane leaves composition, and an
    // unfinished export or print is cancelled with them.
    val scope = rememberCoroutineScope()
    // This is kept as a MutableState object, not a delegated var, so the helpers receive the same
    // instance and any change they make recomposes the buttons that read it.
    val isPrinting = remember { mutableStateOf(false) }
    // Both dialog flags use remember, not rememberSaveable, so an open dialog closes if the
    // activity is recreated.
    var showRangePicker by remember { mutableStateOf(false) }
    var showA4Dialog by remember { mutableStateOf(false) }
    // Each recomposition reads the statistics afresh, and the click lambdas below capture this
    // value, so an action works on the statistics shown when it was tapped.
    val stats = state.statistics

    // The whole pane scrolls vertically, and each button row also scrolls horizontally so its
    // items stay reachable on narrow screens.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        Row(
            Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // There is one chip per enum entry, in declaration order. A chip only shows as
            // selected after the caller updates state.selectedPeriod, and CUSTOM never calls
            // onSelectPeriod directly.
            StatisticsPeriod.entries.forEach { period ->
                FilterChip(
                    selected = state.selectedPeriod == period,
                    onClick = {
                        if (period == StatisticsPeriod.CUSTOM) showRangePicker = true else onSelectPeriod(period)
                    },
                    label = { Text(period.label) },
                    leadingIcon = if (period == StatisticsPeriod.CUSTOM) {
                        // Only the custom chip gets a leading icon.
                        `ComposableSingletons$StatisticsPaneKt`.customPeriodIcon
                    } else {
                        null
                    }
                )
            }
        }
        // The label comes from state.dateRange, so a custom range only shows once the caller has
        // applied it.
        Text(
            state.dateRange.displayLabel,
            Modifier.padding(vertical = 8.dp),
            style = MaterialTheme.typography.titleMedium
        )
        Row(
            Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The disabled button and the early return in executePrintStatistics together stop a
            // second print from starting during a running one.
            ActionButton("Tisk", Icons.Filled.Print, enabled = !isPrinting.value) {
                executePrintStatistics(
                    runWithBluetoothPermission = runWithBluetoothPermission,
                    state = receiptsState,
                    scope = scope,
                    printManager = printManager,
                    context = context,
                    isPrinting = isPrinting,
                    snackbarHostState = snackbarHostState,
                    stats = stats
                )
            }
            // The export runs in the composition scope and is given the same isPrinting and
            // snackbar host as printing.
            OutlinedButton(
                onClick = {
                    scope.launch {
                        shareStatisticsCsv(printManager, context, stats, isPrinting, receiptsState, snackbarHostState)
                    }
                },
                enabled = !isPrinting.value,
                content = `ComposableSingletons$StatisticsPaneKt`.exportCsvButtonContent
            )
            // This button only opens a dialog; the choice between sharing and system printing is
            // made there.
            OutlinedButton(
                onClick = { showA4Dialog = true },
                enabled = !isPrinting.value,
                content = `ComposableSingletons$StatisticsPaneKt`.a4PdfButtonContent
            )
        }
        // The empty branch shows totalReceiptCount, while the report shows validReceiptCount.
        if (stats.isEmpty) {
            Column(
                Modifier.fillMaxWidth().padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                `ComposableSingletons$StatisticsPaneKt`.emptyStatisticsIcon()
                Text(receiptCountLabel(stats.totalReceiptCount))
            }
        } else {
            StatisticsReport(stats)
        }
    }

    // Confirming closes the dialog before onSelectCustomRange runs. Dismissing only clears the
    // flag, so the selected period stays as it was.
    if (showRangePicker) {
        DateRangeDialog(
            title = `ComposableSingletons$StatisticsPaneKt`.dateRangeTitle,
            confirmContent = `ComposableSingletons$StatisticsPaneKt`.applyRangeText,
            dismissContent = `ComposableSingletons$StatisticsPaneKt`.cancelText,
            onDismiss = { showRangePicker = false },
            onConfirm = { from, to ->
                showRangePicker = false
                onSelectCustomRange(from, to)
            }
        )
    }

    // Both options close the dialog before launching their coroutine, so the dialog does not stay
    // open during the work.
    if (showA4Dialog) {
        AlertDialog(
            onDismissRequest = { showA4Dialog = false },
            title = { Text(state.dateRange.displayLabel) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // This option passes the A4 PDF to the share path.
                    Button(
                        onClick = {
                            showA4Dialog = false
                            scope.launch {
                                shareStatisticsA4Pdf(printManager, context, stats, isPrinting, receiptsState, snackbarHostState)
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        content = `ComposableSingletons$StatisticsPaneKt`.shareA4PdfButtonContent
                    )
                    // This option sends the same A4 PDF through the system print path.
                    OutlinedButton(
                        onClick = {
                            showA4Dialog = false
                            scope.launch {
                                printStatisticsA4Pdf(printManager, context, stats, isPrinting, receiptsState, snackbarHostState)
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        content = `ComposableSingletons$StatisticsPaneKt`.systemPrintA4ButtonContent
                    )
                }
            },
            confirmButton = {
                TextButton(
                    onClick = { showA4Dialog = false },
                    content = `ComposableSingletons$StatisticsPaneKt`.closeText
                )
            }
        )
    }
}

/** Prints the statistics on the receipt printer; Bluetooth goes through the permission runner. */
internal fun executePrintStatistics(
    runWithBluetoothPermission: (() -> Unit) -> Unit,
    state: State<ReceiptsUiState>,
    scope: CoroutineScope,
    printManager: ReceiptPrintManager,
    context: Context,
    isPrinting: MutableState<Boolean>,
    snackbarHostState: SnackbarHostState,
    stats: PeriodStatistics
) {
    // A call that arrives while isPrinting is true does nothing.
    if (isPrinting.value) return
    // Settings are read from state.value when the call is made, so the latest printer
    // configuration applies.
    val settings = state.value.appSettings
    val config = settings.printerConfig
    // The print data is built once, before any permission step, from the statistics passed in.
    val printData = buildStatisticsPrintData(stats, settings)
    // The trailing Unit makes this lambda a () -> Unit rather than returning the Job, which
    // matches the parameter type of runWithBluetoothPermission.
    val print = {
        scope.launch {
            // launchPrint also receives the permission runner, the state and the scope, not only
            // the print data.
            launchPrint(
                printManager, context, printData, config, isPrinting, snackbarHostState, stats,
                runWithBluetoothPermission, state, scope
            )
        }
        Unit
    }
    // Only BLUETOOTH_ESCPOS goes through the permission runner; any other printer type prints at
    // once.
    if (config.printerType == PrinterType.BLUETOOTH_ESCPOS) runWithBluetoothPermission(print) else print()
}

/**
 * Lays out the report as label/value rows. Net revenue comes first and in bold, followed by
 * payment splits, an optional VAT breakdown, and per-category and per-product sales.
 */
@Composable
private fun StatisticsReport(stats: PeriodStatistics) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        StatRow("Čisté tržby", stats.netRevenueInCents.toKc(), bold = true)
        StatRow("Hrubé tržby", stats.grossSalesInCents.toKc())
        StatRow("Platné doklady", receiptCountLabel(stats.validReceiptCount))
        StatRow("Průměrná účtenka", stats.averageReceiptInCents.toKc())
        // This row shows the storno count and its total amount.
        StatRow("Storna a vratky", "${stats.stornoCount} • ${stats.stornoTotalInCents.toKc()}")
        // Each payment row shows the net amount, the receipt count label and the formatted share.
        StatRow(
            "Hotově",
            "${stats.cashNetInCents.toKc()} (${receiptCountLabel(stats.cashCount)} • ${formatSharePercent(stats.cashSharePercent)})"
        )
        StatRow(
            "Kartou",
            "${stats.cardNetInCents.toKc()} (${receiptCountLabel(stats.cardCount)} • ${formatSharePercent(stats.cardSharePercent)})"
        )
        // The VAT section, including its bold Celkem totals row, appears only when hasVatReceipts
        // is true.
        if (stats.hasVatReceipts) {
            SectionTitle("Rozpis DPH")
            stats.vatBreakdown.forEach { line ->
                StatRow(
                    line.ratePercent.formatVatPercent(),
                    "Základ ${line.baseInCents.toKc()} • DPH ${line.vatInCents.toKc()} • ${line.grossInCents.toKc()}"
                )
            }
            StatRow(
                "Celkem",
                "Základ ${stats.totalVatBaseInCents.toKc()} • DPH ${stats.totalVatAmountInCents.toKc()} • ${stats.totalVatGrossInCents.toKc()}",
                bold = true
            )
        }
        SectionTitle("Prodeje podle kategorií")
        stats.categorySales.forEach { row ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The dot passes colorHex to Color unchanged; a null colorHex falls back to the
                // theme outline colour.
                Box(
                    Modifier.size(10.dp).background(
                        row.colorHex?.let { Color(it) } ?: MaterialTheme.colorScheme.outline,
                        CircleShape
                    )
                )
                Spacer(Modifier.width(8.dp))
                StatRow(
                    row.categoryName,
                    "${row.quantity} ks • ${row.totalInCents.toKc()} • ${formatSharePercent(row.sharePercent)}"
                )
            }
        }
        // The heading includes the number of product rows listed below it.
        SectionTitle("Prodeje podle produktů (${stats.productSales.size})")
        stats.productSales.forEach { row ->
            StatRow(
                row.productName,
                "${row.quantity} ks • ${row.totalInCents.toKc()} • ${formatSharePercent(row.sharePercent)}"
            )
        }
    }
}

/**
 * The top padding separates each section from the rows above it.
 */
@Composable
private fun SectionTitle(text: String) {
    Text(
        text,
        Modifier.padding(top = 12.dp),
        style = MaterialTheme.typography.titleSmall,
        fontWeight = FontWeight.SemiBold
    )
}

/**
 * SpaceBetween puts the label at the left edge and the value at the right. Bold applies to both
 * texts, and a null weight leaves the default text style.
 */
@Composable
private fun StatRow(label: String, value: String, bold: Boolean = false) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, fontWeight = if (bold) FontWeight.Bold else null)
        Text(value, fontWeight = if (bold) FontWeight.Bold else null)
    }
}
