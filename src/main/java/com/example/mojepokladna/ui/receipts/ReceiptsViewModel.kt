/*
 * Holds the receipts screen state, which combines a filtered receipt list, the chosen receipt's
 * details and the period statistics, and runs storno and partial refunds. Private
 * MutableStateFlows hold the user's choices. Each flow is switched with flatMapLatest onto
 * repository queries, so a new choice cancels the old query and opens a new one. The combined
 * results are exposed as StateFlows that stay active while collected. One AtomicBoolean is shared
 * by both refund operations, so only one of them can run at a time.
 */
package com.example.mojepokladna.ui.receipts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.example.mojepokladna.data.CreatedReceiptSummary
import com.example.mojepokladna.data.OperationResult
import com.example.mojepokladna.data.PosRepository
import com.example.mojepokladna.model.PaymentMethod
import com.example.mojepokladna.model.Receipt
import com.example.mojepokladna.model.ReceiptDateFilter
import com.example.mojepokladna.model.ReceiptFilterCriteria
import com.example.mojepokladna.model.ReceiptItem
import com.example.mojepokladna.model.ReceiptPaymentFilter
import com.example.mojepokladna.model.ReceiptRefundSummary
import com.example.mojepokladna.model.ReceiptTypeFilter
import com.example.mojepokladna.model.StatisticsPeriod
import com.example.mojepokladna.model.calculateVatBreakdownFromReceiptItems
import com.example.mojepokladna.model.computePeriodStatistics
import com.example.mojepokladna.model.resolveStatisticsDateRange
import java.time.LocalDate
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ReceiptsViewModel(
    private val repository: PosRepository,
) : ViewModel() {
    /**
     * A null value means no receipt is selected, and the details flow then emits an empty
     * SelectedReceiptDetails without querying the repository.
     */
    private val selectedReceiptId = MutableStateFlow<Long?>(null)
    private val filterCriteria = MutableStateFlow(ReceiptFilterCriteria())
    private val selectedPeriod = MutableStateFlow(StatisticsPeriod.TODAY)
    private val customFromDate = MutableStateFlow<LocalDate?>(null)
    private val customToDate = MutableStateFlow<LocalDate?>(null)
    /**
     * Shared by stornoReceipt and createPartialRefund, so a call to either one is dropped while
     * the other is still running.
     */
    private val stornoInFlight = AtomicBoolean(false)

    /**
     * Each change to the criteria cancels the previous repository subscription and opens a new one
     * for the updated criteria.
     */
    private val filteredReceiptsFlow = filterCriteria.flatMapLatest { criteria ->
        repository.observeFilteredReceipts(criteria)
    }

    private val selectedDetailsFlow = selectedReceiptId.flatMapLatest { receiptId ->
        if (receiptId == null) {
            flowOf(SelectedReceiptDetails())
        } else {
            // combine emits only after all three repository flows have emitted at least once, and
            // then again on every later change to any of them.
            combine(
                repository.observeReceiptById(receiptId),
                repository.observeReceiptItems(receiptId),
                repository.observeReceiptRefundSummary(receiptId),
            ) { receipt, items, refundSummary ->
                if (receipt == null) {
                    // If the receipt no longer exists, its items are dropped as well. uiState then
                    // reports selectedReceiptId as null even though the selectedReceiptId flow
                    // still holds the id.
                    SelectedReceiptDetails(
                        receipt = null,
                        items = emptyList(),
                        refundSummary = ReceiptRefundSummary(),
                    )
                } else {
                    SelectedReceiptDetails(
                        receipt = receipt,
                        items = items,
                        refundSummary = refundSummary ?: ReceiptRefundSummary(),
                    )
                }
            }
        }
    }

    /**
     * The selected id is taken from the loaded receipt, not from the selectedReceiptId flow, so
     * the UI never shows an id without its receipt.
     */
    val uiState: StateFlow<ReceiptsUiState> = combine(
        filteredReceiptsFlow,
        filterCriteria,
        selectedDetailsFlow,
        repository.observeOpenShift(),
        repository.observeAppSettings(),
    ) { filteredReceipts, criteria, details, openShift, appSettings ->
        val receipt = details.receipt
        val items = details.items
        ReceiptsUiState(
            receipts = filteredReceipts,
            filterCriteria = criteria,
            selectedReceiptId = receipt?.id,
            selectedReceipt = receipt,
            selectedItems = items,
            selectedVatBreakdown = if (receipt?.isVatPayerSnapshot == true) {
                calculateVatBreakdownFromReceiptItems(items)
            } else {
                emptyList()
            },
            selectedRefundSummary = details.refundSummary,
            hasOpenShift = openShift != null,
            appSettings = appSettings,
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = ReceiptsUiState(),
    )

    /**
     * Any change to the period or to either custom date resolves the range again. flatMapLatest
     * then replaces all the range-bound repository queries.
     */
    val statisticsUiState: StateFlow<StatisticsUiState> = combine(
        selectedPeriod,
        customFromDate,
        customToDate,
    ) { period, from, to ->
        resolveStatisticsDateRange(period, from, to)
    }.flatMapLatest { range ->
        combine(
            repository.observeReceiptsInRange(range.fromMillis, range.toExclusiveMillis),
            repository.observeReceiptItemsInRange(range.fromMillis, range.toExclusiveMillis),
            repository.observeAllProducts(),
            repository.observeAppSettings(),
        ) { receipts, items, products, appSettings ->
            StatisticsUiState(
                selectedPeriod = range.period,
                dateRange = range,
                statistics = computePeriodStatistics(range, receipts, items, products),
                appSettings = appSettings,
            )
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = StatisticsUiState(),
    )

    fun selectReceipt(receiptId: Long?) {
        selectedReceiptId.value = receiptId
    }

    fun updateSearchQuery(query: String) {
        filterCriteria.update { it.copy(searchQuery = query) }
    }

    fun clearSearchQuery() {
        filterCriteria.update { it.copy(searchQuery = "") }
    }

    fun selectDateFilter(filter: ReceiptDateFilter) {
        filterCriteria.update { it.copy(dateFilter = filter) }
    }

    /**
     * Nastaví vlastní datové rozmezí účtenek. Pokud Od > Do, hodnoty se prohodí
     * přímo zde — repository vždy dostává korektní interval.
     */
    fun selectCustomReceiptDateRange(fromDate: LocalDate, toDate: LocalDate) {
        val (normalizedFrom, normalizedTo) =
            if (toDate.isBefore(fromDate)) toDate to fromDate else fromDate to toDate
        // The dateFilter is forced to CUSTOM in the same update, so the list never sees the new
        // dates under a different filter.
        filterCriteria.update {
            it.copy(
                dateFilter = ReceiptDateFilter.CUSTOM,
                customFromDate = normalizedFrom,
                customToDate = normalizedTo,
            )
        }
    }

    fun selectTypeFilter(filter: ReceiptTypeFilter) {
        filterCriteria.update { it.copy(typeFilter = filter) }
    }

    fun selectPaymentFilter(filter: ReceiptPaymentFilter) {
        filterCriteria.update { it.copy(paymentFilter = filter) }
    }

    fun resetFilters() {
        // Replaces every criterion with the defaults, including the search query and the custom
        // dates, not just the dropdown filters.
        filterCriteria.value = ReceiptFilterCriteria()
    }

    fun selectStatisticsPeriod(period: StatisticsPeriod) {
        selectedPeriod.value = period
    }

    fun selectCustomDateRange(fromDate: LocalDate, toDate: LocalDate) {
        // The period is assigned last, so when it switches to CUSTOM the custom dates it reads are
        // already set.
        customFromDate.value = fromDate
        customToDate.value = toDate
        selectedPeriod.value = StatisticsPeriod.CUSTOM
    }

    fun stornoReceipt(
        receiptId: Long,
        paymentMethod: PaymentMethod = PaymentMethod.CASH,
        refundReason: String? = null,
        onResult: (OperationResult<CreatedReceiptSummary>) -> Unit,
    ) {
        // If another refund is in flight, the call returns immediately and onResult is never
        // invoked.
        if (!stornoInFlight.compareAndSet(false, true)) {
            return
        }
        viewModelScope.launch {
            try {
                val result = repository.stornoReceipt(receiptId, paymentMethod, refundReason)
                onResult(result)
            } finally {
                stornoInFlight.set(false)
            }
        }
    }

    fun createPartialRefund(
        originalReceiptId: Long,
        quantitiesByOriginalItemId: Map<Long, Int>,
        paymentMethod: PaymentMethod = PaymentMethod.CASH,
        refundReason: String? = null,
        onResult: (OperationResult<CreatedReceiptSummary>) -> Unit,
    ) {
        if (!stornoInFlight.compareAndSet(false, true)) {
            return
        }
        // Runs in viewModelScope, so the operation and its onResult callback are cancelled when
        // the ViewModel is cleared.
        viewModelScope.launch {
            try {
                val result = repository.createPartialRefundReceipt(
                    originalReceiptId = originalReceiptId,
                    quantitiesByOriginalItemId = quantitiesByOriginalItemId,
                    refundPaymentMethod = paymentMethod,
                    refundReason = refundReason,
                )
                onResult(result)
            } finally {
                stornoInFlight.set(false)
            }
        }
    }

    companion object {
        /**
         * The factory ignores modelClass and always builds a ReceiptsViewModel, which the
         * unchecked cast relies on.
         */
        fun factory(repository: PosRepository): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = ReceiptsViewModel(repository) as T
        }
    }
}

/**
 * The default instance stands for "nothing selected", with no receipt, no items and an empty
 * refund summary.
 */
private data class SelectedReceiptDetails(
    val receipt: Receipt? = null,
    val items: List<ReceiptItem> = emptyList(),
    val refundSummary: ReceiptRefundSummary = ReceiptRefundSummary()
)
