/*
 * Drives the point-of-sale screen by merging repository data streams with local selection state
 * into one PosUiState stream and routing cart and payment actions to either a local quick-sale map
 * or a stored open order. Products, categories, settings, the open shift and open orders form a
 * catalog stream; category, search, quick-sale counts, the chosen open order and refund mode form
 * an input stream; both are combined with enabled foreign currencies. Cart edits read the current
 * uiState to decide whether to change the local map or call the repository. Two atomic flags let
 * only one payment and one shift opening run at a time, and each early exit releases its flag.
 */
package com.example.mojepokladna.ui.pos

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.example.mojepokladna.data.OperationResult
import com.example.mojepokladna.data.PosRepository
import com.example.mojepokladna.model.ForeignCurrencyPaymentInfo
import com.example.mojepokladna.model.PaymentMethod
import com.example.mojepokladna.model.PaymentOutcome
import com.example.mojepokladna.model.PosCartItem
import com.example.mojepokladna.model.Product
import com.example.mojepokladna.printing.ReceiptPrintData
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PosViewModel(
    internal val repository: PosRepository,
) : ViewModel() {
    private val selectedCategoryId = MutableStateFlow<Long?>(null)
    private val searchQuery = MutableStateFlow("")
    /**
     * Maps product id to piece count for a sale that is not tied to an open order; updates copy it
     * into a LinkedHashMap, so lines keep the order in which products were first added.
     */
    internal val quickSaleQuantities = MutableStateFlow<Map<Long, Int>>(emptyMap())
    /**
     * When this points to an existing order, uiState exposes it as activeOpenOrder, and cart
     * actions go to the repository instead of quickSaleQuantities.
     */
    internal val activeOpenOrderId = MutableStateFlow<Long?>(null)
    private val isRefundModeFlow = MutableStateFlow(false)

    private val _pendingPayment = MutableStateFlow<PendingPayment?>(null)
    val pendingPayment: StateFlow<PendingPayment?> = _pendingPayment

    private val _sumUpErrorMessage = MutableStateFlow<String?>(null)
    val sumUpErrorMessage: StateFlow<String?> = _sumUpErrorMessage

    // Guards against starting a second payment or shift while one is still being processed.
    internal val paymentInFlight = AtomicBoolean(false)
    /**
     * Set by openShift with compareAndSet, so a second tap while the first call is running is
     * dropped without calling its onResult.
     */
    private val openShiftInFlight = AtomicBoolean(false)

    init {
        viewModelScope.launch {
            // Runs once per ViewModel instance, in parallel with the flows below, which start only
            // when uiState is collected.
            repository.ensureSeeded()
        }
    }

    /**
     * Splitting the state into a catalog stream and an input stream keeps each combine call within
     * the five-flow overload of kotlinx combine.
     */
    private val catalogFlow = combine(
        repository.observeAllProducts(),
        repository.observeAllCategories(),
        repository.observeAppSettings(),
        repository.observeOpenShift(),
        repository.observeOpenOrders(),
    ) { products, categories, settings, openShift, openOrders ->
        val availableCategories = categories.filter { category ->
            products.any { product ->
                product.categoryId == category.id && product.isActive && product.vatRateActive
            }
        }
        // Only categories with at least one product that is active and has an active VAT rate are
        // passed on, so a category whose products are all inactive is hidden.
        buildPosCatalogData(products, availableCategories, settings, openShift, openOrders)
    }

    private val inputFlow = combine(
        selectedCategoryId,
        searchQuery,
        quickSaleQuantities,
        activeOpenOrderId,
        isRefundModeFlow,
    ) { categoryId, query, quickSaleQuantities, activeOpenOrderId, isRefundMode ->
        buildPosFilterInput(categoryId, query, quickSaleQuantities, activeOpenOrderId, isRefundMode)
    }

    /**
     * WhileSubscribed(5_000) keeps the upstream flows alive for five seconds after the last
     * collector leaves, so a quick resubscribe, such as after rotation, reuses them. Until the
     * first combined value arrives, readers see the default PosUiState().
     */
    val uiState: StateFlow<PosUiState> = combine(
        catalogFlow,
        inputFlow,
        repository.observeEnabledForeignCurrencies(),
    ) { catalog, filter, enabledForeignCurrencies ->
        posViewModelUiState(catalog, filter, enabledForeignCurrencies)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = PosUiState(),
    )

    fun selectCategory(categoryId: Long?) {
        selectedCategoryId.value = categoryId
        // Picking a category drops any search text so the list shows that category rather than
        // earlier search results.
        if (searchQuery.value.isNotEmpty()) searchQuery.value = ""
    }

    fun updateSearchQuery(query: String) {
        searchQuery.value = query
    }

    fun clearSearchQuery() {
        searchQuery.value = ""
    }

    fun selectOpenOrder(orderId: Long?) {
        activeOpenOrderId.value = orderId
        // Opening an order ends refund mode, and setRefundMode(false) also empties the quick-sale
        // cart.
        if (orderId != null && isRefundModeFlow.value) setRefundMode(false)
    }

    /**
     * Both branches empty quick-sale counts, so items never carry over between a sale and a
     * refund; entering refund mode also deselects any open order.
     */
    fun setRefundMode(enabled: Boolean) {
        if (enabled) {
            activeOpenOrderId.value = null
            quickSaleQuantities.value = emptyMap()
            isRefundModeFlow.value = true
        } else {
            quickSaleQuantities.value = emptyMap()
            isRefundModeFlow.value = false
        }
    }

    fun createOpenOrder(name: String, activateImmediately: Boolean = true, onResult: (OperationResult<Long>) -> Unit) {
        viewModelScope.launch {
            val result = repository.createOpenOrder(name)
            // If creation fails, no state changes and only onResult reports the error.
            if (result is OperationResult.Success && activateImmediately) {
                if (isRefundModeFlow.value) setRefundMode(false)
                activeOpenOrderId.value = result.data
            }
            onResult(result)
        }
    }

    fun parkQuickSaleAsOpenOrder(name: String, onResult: (OperationResult<Long>) -> Unit) {
        // The checks read the last emitted uiState, so the cart stored is the one the screen
        // showed when the action started.
        val state = uiState.value
        if (state.isRefundMode) {
            onResult(OperationResult.Error("Vratku nelze uložit jako otevřený účet."))
            return
        }
        if (state.activeOpenOrder != null) {
            onResult(OperationResult.Error("Tento účet je již uložen jako otevřený účet."))
            return
        }
        val cartItems = state.cart
        if (cartItems.isEmpty()) {
            onResult(OperationResult.Error("Košík je prázdný."))
            return
        }

        viewModelScope.launch {
            val result = repository.createOpenOrder(name, cartItems)
            if (result is OperationResult.Success) {
                // After a successful park the new order is not activated; the register returns to
                // an empty quick sale.
                quickSaleQuantities.value = emptyMap()
                activeOpenOrderId.value = null
            }
            onResult(result)
        }
    }

    fun renameOpenOrder(orderId: Long, newName: String, onResult: (OperationResult<Unit>) -> Unit) {
        viewModelScope.launch {
            val result = repository.renameOpenOrder(orderId, newName)
            onResult(result)
        }
    }

    fun deleteOpenOrder(orderId: Long, onResult: (OperationResult<Unit>) -> Unit) {
        viewModelScope.launch {
            val result = repository.deleteOpenOrder(orderId)
            // Only clears the selection if the deleted order was the one being edited, so deleting
            // another order leaves the current cart alone.
            if (result is OperationResult.Success && activeOpenOrderId.value == orderId) {
                activeOpenOrderId.value = null
            }
            onResult(result)
        }
    }

    fun addProduct(product: Product) {
        // Products whose VAT rate is inactive cannot be added at all.
        if (!product.vatRateActive) return
        val activeOrder = uiState.value.activeOpenOrder
        if (activeOrder != null) {
            viewModelScope.launch { repository.addProductToOpenOrder(activeOrder.id, product) }
        } else {
            quickSaleQuantities.update { map ->
                val result = LinkedHashMap(map)
                // For example, with {5=2}, adding product 5 gives {5=3}, and adding product 7 then
                // gives {5=3, 7=1}, with 7 placed last.
                result[product.id] = (result[product.id] ?: 0) + 1
                result
            }
        }
    }

    fun increment(item: PosCartItem) {
        val activeOrder = uiState.value.activeOpenOrder
        // Lines without an openOrderItemId fall through to the local map even while an order is
        // active.
        if (activeOrder != null && item.openOrderItemId != null) {
            viewModelScope.launch { repository.changeOpenOrderItemQuantity(activeOrder.id, item.openOrderItemId, 1) }
            return
        }

        quickSaleQuantities.update { map ->
            val current = map[item.productId]
            // Only lines already in the map are raised; returning the same map for an unknown id
            // leaves the StateFlow value unchanged.
            if (current != null) {
                val result = LinkedHashMap(map)
                result[item.productId] = current + 1
                result
            } else map
        }
    }

    fun decrement(item: PosCartItem) {
        val activeOrder = uiState.value.activeOpenOrder
        if (activeOrder != null && item.openOrderItemId != null) {
            viewModelScope.launch { repository.changeOpenOrderItemQuantity(activeOrder.id, item.openOrderItemId, -1) }
            return
        }

        quickSaleQuantities.update { map ->
            val current = map[item.productId]
            if (current != null) {
                val result = LinkedHashMap(map)
                // A line at quantity 1 is removed rather than kept at zero, e.g. {5=1} becomes {},
                // while {5=3} becomes {5=2}.
                if (current <= 1) {
                    result.remove(item.productId)
                } else {
                    result[item.productId] = current - 1
                }
                result
            } else map
        }
    }

    fun remove(item: PosCartItem) {
        val activeOrder = uiState.value.activeOpenOrder
        if (activeOrder != null && item.openOrderItemId != null) {
            viewModelScope.launch { repository.removeOpenOrderItem(activeOrder.id, item.openOrderItemId) }
            return
        }

        quickSaleQuantities.update { map ->
            if (map.containsKey(item.productId)) {
                val result = LinkedHashMap(map)
                result.remove(item.productId)
                result
            } else map
        }
    }

    fun clearCart() {
        val activeOrder = uiState.value.activeOpenOrder
        // With an order active, only that order's stored items are cleared; the quick-sale map is
        // left untouched.
        if (activeOrder != null) {
            viewModelScope.launch { repository.clearOpenOrderItems(activeOrder.id) }
        } else {
            quickSaleQuantities.value = emptyMap()
        }
    }

    fun openShift(openingCashInCents: Long, onResult: (OperationResult<Long>) -> Unit) {
        if (!openShiftInFlight.compareAndSet(false, true)) return
        viewModelScope.launch {
            try {
                val result = repository.openShift(openingCashInCents)
                onResult(result)
            } finally {
                openShiftInFlight.set(false)
            }
        }
    }

    /**
     * Any error left from an earlier payment attempt is cleared before the new payment becomes
     * pending.
     */
    fun startPendingPayment(payment: PendingPayment) {
        _sumUpErrorMessage.value = null
        _pendingPayment.value = payment
    }

    fun dismissPendingPayment() {
        _sumUpErrorMessage.value = null
        _pendingPayment.value = null
    }

    fun setSumUpErrorMessage(message: String?) {
        _sumUpErrorMessage.value = message
    }

    fun clearSumUpErrorMessage() {
        _sumUpErrorMessage.value = null
    }

    fun completeFullPayment(paymentMethod: PaymentMethod, externalTransactionCode: String? = null, foreignPayment: ForeignCurrencyPaymentInfo? = null, onResult: (OperationResult<PaymentOutcome>) -> Unit) {
        // A call made while another payment is running returns without invoking onResult.
        if (!paymentInFlight.compareAndSet(false, true)) return
        // The order and cart are captured before launching, so edits made while the payment runs
        // do not change what is charged.
        val state = uiState.value
        val activeOpenOrder = state.activeOpenOrder
        val lineItems = state.cart

        viewModelScope.launch {
            // The helper clears the quick-sale map on success and frees the guard in finally.
            completeFullPayment(activeOpenOrder, this@PosViewModel, paymentMethod, externalTransactionCode, foreignPayment, onResult, lineItems)
        }
    }

    fun completeSplitPayment(
        selectedQuantitiesByKey: Map<String, Int>,
        paymentMethod: PaymentMethod,
        externalTransactionCode: String? = null,
        foreignPayment: ForeignCurrencyPaymentInfo? = null,
        onResult: (OperationResult<PaymentOutcome>) -> Unit,
    ) {
        if (!paymentInFlight.compareAndSet(false, true)) return
        val state = uiState.value
        val activeOpenOrder = state.activeOpenOrder
        val lineItems = state.cart
        // Pair each cart line with the quantity chosen for this partial payment, clamped to what is in the cart.
        val selectedItems = lineItems.mapNotNull { item ->
            val selected = (selectedQuantitiesByKey[item.lineKey] ?: 0).coerceIn(0, item.quantity)
            if (selected > 0) {
                item to selected
            } else {
                null
            }
        }
        if (selectedItems.isEmpty()) {
            // The flag is released before reporting the error so the user can correct the
            // selection and retry.
            paymentInFlight.set(false)
            onResult(OperationResult.Error("Vyberte alespoň jednu položku k zaplacení."))
            return
        }

        viewModelScope.launch {
            completeSplitPayment(activeOpenOrder, selectedItems, this@PosViewModel, paymentMethod, externalTransactionCode, foreignPayment, onResult)
        }
    }

    fun completeStandaloneRefund(
        paymentMethod: PaymentMethod,
        refundReason: String?,
        onResult: (OperationResult<PaymentOutcome>) -> Unit,
    ) {
        if (!paymentInFlight.compareAndSet(false, true)) return
        val state = uiState.value
        // A standalone refund needs refund mode with no open order selected, because
        // selectOpenOrder and setRefundMode never allow both at once.
        if (!state.isRefundMode || state.activeOpenOrder != null) {
            paymentInFlight.set(false)
            onResult(OperationResult.Error("Pokladna není v režimu volné vratky."))
            return
        }
        val lineItems = state.cart

        viewModelScope.launch {
            try {
                val result = repository.createStandaloneRefundReceipt(
                    items = lineItems,
                    paymentMethod = paymentMethod,
                    refundReason = refundReason,
                )
                // A refund receipt is reported as a PaymentOutcome with orderClosed false and no
                // remaining pieces. On success the register also leaves refund mode.
                when (result) {
                    is OperationResult.Success -> {
                        // Clearing the counts and leaving refund mode returns the register to an
                        // empty normal sale.
                        quickSaleQuantities.value = emptyMap()
                        isRefundModeFlow.value = false
                        onResult(
                            OperationResult.Success(PaymentOutcome(
                                receiptId = result.data.receiptId,
                                receiptNumber = result.data.receiptNumber,
                                totalInCents = result.data.totalInCents,
                                paymentMethod = paymentMethod,
                                orderClosed = false,
                                remainingPieces = 0,
                            ))
                        )
                    }
                    is OperationResult.Error -> onResult(result)
                }
            } finally {
                // Released in both the success and error branches, and also if the repository
                // throws.
                paymentInFlight.set(false)
            }
        }
    }

    /**
     * Runs in the caller's coroutine and passes on the repository's result, which is null when it
     * has no print data for the id.
     */
    suspend fun loadReceiptPrintData(receiptId: Long): ReceiptPrintData? =
        repository.getReceiptPrintData(receiptId)

    companion object {
        // Gives the ViewModelProvider a way to build this ViewModel with its repository argument.
        fun factory(repository: PosRepository): ViewModelProvider.Factory =
            PosViewModelFactory(repository)
    }
}
