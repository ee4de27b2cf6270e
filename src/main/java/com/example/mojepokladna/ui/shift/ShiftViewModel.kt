/*
 * Builds the state of a point-of-sale shift screen and runs its shift actions through the
 * repository. The open shift from the repository drives a second flow that combines that shift's
 * cash movements, receipts, VAT items and currencies into statistics. Those statistics are merged
 * with closed shifts, all movements, settings and the currency list into one StateFlow for the UI.
 * Opening a shift, adding a cash movement and closing a shift share one in-flight flag, so only
 * one of them runs at a time. A call made while another is running returns without calling its
 * callback.
 */
package com.example.mojepokladna.ui.shift

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.example.mojepokladna.data.OperationResult
import com.example.mojepokladna.data.PosRepository
import com.example.mojepokladna.data.computeForeignCurrencyBalances
import com.example.mojepokladna.model.CashMovementType
import com.example.mojepokladna.model.PaymentMethod
import com.example.mojepokladna.model.computeFullyStornoedOriginalIds
import com.example.mojepokladna.model.CashMovement
import com.example.mojepokladna.printing.ShiftReportPrintData
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class)
class ShiftViewModel(
    private val repository: PosRepository
) : ViewModel() {

    private val openShiftFlow = repository.observeOpenShift()

    /**
     * Shared by openShift, addManualCashMovement and closeShift; true while one of their
     * repository calls is suspended.
     */
    private val shiftActionInFlight = AtomicBoolean(false)

    // Měny pro snapshot během směny
    private val allForeignCurrenciesFlow = repository.observeAllForeignCurrencies()

    // Consolidated flow for open shift statistics
    private val openShiftDetailsFlow = openShiftFlow.flatMapLatest { shift ->
        if (shift == null) {
            // Emits empty stats when no shift is open, so the outer combine below still emits and
            // the screen shows closed shifts.
            flowOf(OpenShiftStats() to emptyList<CashMovement>())
        } else {
            // Emits only after each of the four sources has emitted once, then recomputes on any
            // change. flatMapLatest drops these inner flows when the open shift changes, so values
            // from a previous shift are not mixed in.
            combine(
                repository.observeCashMovementsForShift(shift.id),
                repository.observeReceiptsForShift(shift.id),
                // všechny položky směny v jednom dotazu
                repository.observeVatPayerItemsForShift(shift.id),
                allForeignCurrenciesFlow
            ) { movements, receipts, receiptItems, allCurrencies ->
                val cashMovementsCzk = movements.filter { it.currencyCode == "CZK" }
                // Filters by payment method only, so cash storno receipts are counted here as well
                // as in cashRefundsInCents.
                val receiptsCash = receipts.filter { it.paymentMethod == PaymentMethod.CASH }
                val openingCash = shift.openingCashInCents
                val cashFromReceipts = receiptsCash.sumOf { it.totalInCents }
                val cashMovementsIn = cashMovementsCzk.filter { it.type == CashMovementType.CASH_IN }.sumOf { it.amountInCents }
                val cashMovementsOut = cashMovementsCzk.filter { it.type == CashMovementType.CASH_OUT }.sumOf { it.amountInCents }
                // Sums the amounts of every CZK movement whatever its type, and this sum is
                // published as expectedCashInDrawerInCents. For example, movements of 100000 and
                // 2500 give 102500.
                val movementDelta = cashMovementsCzk.sumOf { it.amountInCents }
                val vatBreakdown = com.example.mojepokladna.model.calculateVatBreakdownFromReceiptItems(receiptItems, true)

                // Snapshot stavů zahraničních měn během směny
                val foreignBalances = computeForeignCurrencyBalances(movements, allCurrencies)

                // počítej z vazby na plně stornované původní účtenky
                val stornoReceipts = receipts.filter { it.isStorno }
                // Example: five receipts, one of them a storno that fully reverses one original,
                // give stornoCount 1 and validReceiptCount 3, because both the storno and its
                // original are left out.
                val stornoedIds = computeFullyStornoedOriginalIds(receipts)
                val nonStornoCount = receipts.count { !it.isStorno && it.id !in stornoedIds }
                val stornoCount = stornoReceipts.size
                // stornoAmount je absolutní součet stornovaných částek
                val stornoAmount = stornoReceipts.sumOf { kotlin.math.abs(it.totalInCents) }

                val stats = OpenShiftStats(
                    openingCashInCents = openingCash,
                    cashSalesNetInCents = cashFromReceipts,
                    cashRefundsInCents = receipts.filter { it.paymentMethod == PaymentMethod.CASH && it.isStorno }.sumOf { it.totalInCents },
                    cardSalesNetInCents = receipts.filter { it.paymentMethod == PaymentMethod.CARD }.sumOf { it.totalInCents },
                    manualCashInInCents = cashMovementsIn,
                    manualCashOutInCents = cashMovementsOut,
                    expectedCashInDrawerInCents = movementDelta,
                    receiptCount = receipts.size,
                    validReceiptCount = nonStornoCount,
                    stornoCount = stornoCount,
                    stornoTotalInCents = stornoAmount,
                    vatBreakdown = vatBreakdown,
                    foreignCurrencyBalances = foreignBalances
                )
                // The raw movement list is kept in all currencies and paired with the stats, so
                // the next combine can destructure it.
                stats to movements
            }
        }
    }

    // Základní stav směn, zahraniční měny se doplní v uiState
    private val baseShiftStateFlow = combine(
        openShiftFlow,
        openShiftDetailsFlow,
        repository.observeClosedShifts(),
        repository.observeAllCashMovements(),
        repository.observeAppSettings()
    ) { openShift, details, closedShifts, allMovements, appSettings ->
        val (stats, movements) = details
        // Groups CZK movements of every shift by shiftId. A closed shift with no CZK movements
        // falls back to its opening cash as the expected amount.
        val closedCzkAdjustments = allMovements
            .filter { it.currencyCode == "CZK" }
            .groupBy { it.shiftId }
            .mapValues { (_, movementsInShift) -> movementsInShift.sumOf { it.amountInCents } }

        // For example, a closed shift whose CZK movements total 102500 reports 102500, while a
        // shift with no CZK movements reports its openingCashInCents.
        ShiftUiState(
            openShift = openShift,
            stats = stats,
            movements = movements,
            closedShifts = closedShifts.map { shift ->
                ClosedShiftSummary(
                    shift = shift,
                    expectedCashInCents = closedCzkAdjustments[shift.id] ?: shift.openingCashInCents
                )
            },
            appSettings = appSettings
        )
    }

    // PUBLIC STATE: Kombinace s měnami - publikuje se UI
    val uiState: StateFlow<ShiftUiState> = combine(
        baseShiftStateFlow,
        allForeignCurrenciesFlow
    ) { baseState, allCurrencies ->
        baseState.copy(
            allForeignCurrencies = allCurrencies,
            enabledForeignCurrencies = allCurrencies.filter { it.isEnabled }
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = ShiftUiState()
    )

    fun openShift(openingCashInCents: Long, onResult: (OperationResult<Long>) -> Unit) {
        // If another shift action is still running, this returns at once and onResult is never
        // called.
        if (!shiftActionInFlight.compareAndSet(false, true)) return
        viewModelScope.launch {
            try {
                onResult(repository.openShift(openingCashInCents))
            } finally {
                // Runs even when the repository call throws, so the flag cannot stay set and block
                // every later action.
                shiftActionInFlight.set(false)
            }
        }
    }

    fun addManualCashMovement(
        type: CashMovementType,
        positiveAmountInCents: Long,
        note: String,
        currencyCode: String = "CZK",
        onResult: (OperationResult<Unit>) -> Unit
    ) {
        // Reads the last published state. Until uiState has a subscriber, it holds the initial
        // ShiftUiState, which has no open shift, so the call fails with this error. The check runs
        // before the in-flight flag and reports through onResult synchronously.
        val shiftId = uiState.value.openShift?.id ?: run {
            onResult(OperationResult.Error("Směna není otevřená."))
            return
        }

        // Taken only after the shift check, so a missing shift never leaves the flag set.
        if (!shiftActionInFlight.compareAndSet(false, true)) return
        viewModelScope.launch {
            try {
                onResult(
                    repository.addManualCashMovement(
                        shiftId = shiftId,
                        type = type,
                        positiveAmountInCents = positiveAmountInCents,
                        note = note,
                        currencyCode = currencyCode
                    )
                )
            } finally {
                shiftActionInFlight.set(false)
            }
        }
    }

    fun closeShift(countedCashInCents: Long, onResult: (OperationResult<Unit>) -> Unit) {
        // Same guard order as addManualCashMovement: the shift id is captured before the launch,
        // so the repository closes the shift that was open at the moment of the call.
        val shiftId = uiState.value.openShift?.id ?: run {
            onResult(OperationResult.Error("Směna není otevřená."))
            return
        }

        if (!shiftActionInFlight.compareAndSet(false, true)) return
        viewModelScope.launch {
            try {
                onResult(repository.closeShift(shiftId, countedCashInCents))
            } finally {
                shiftActionInFlight.set(false)
            }
        }
    }

    /**
     * Not guarded by the in-flight flag. It runs in the caller's coroutine, and null overrides are
     * passed on unchanged for the repository to resolve.
     */
    suspend fun loadShiftReportPrintData(
        shiftId: Long,
        countedCashOverrideInCents: Long? = null,
        isFinalOverride: Boolean? = null
    ): ShiftReportPrintData? = repository.getShiftReportPrintData(
        shiftId = shiftId,
        countedCashOverrideInCents = countedCashOverrideInCents,
        isFinalOverride = isFinalOverride
    )

    companion object {
        // Always builds a ShiftViewModel whatever modelClass is requested. The unchecked cast
        // assumes callers ask only for this class.
        fun factory(repository: PosRepository): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return ShiftViewModel(repository) as T
            }
        }
    }
}
