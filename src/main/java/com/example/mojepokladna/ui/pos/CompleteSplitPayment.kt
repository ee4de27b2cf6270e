/*
 * Pays only the selected cart items at their chosen quantities. For an open order it maps each
 * item's openOrderItemId to its quantity and calls payOpenOrder. For a quick sale it builds a
 * receipt from item copies carrying those quantities, then lowers the quick-sale quantities and
 * reports how many units remain. paymentInFlight is cleared in every outcome.
 */
package com.example.mojepokladna.ui.pos

import com.example.mojepokladna.data.OperationResult
import com.example.mojepokladna.model.ForeignCurrencyPaymentInfo
import com.example.mojepokladna.model.OpenOrder
import com.example.mojepokladna.model.PaymentMethod
import com.example.mojepokladna.model.PaymentOutcome
import com.example.mojepokladna.model.PosCartItem
import kotlinx.coroutines.flow.update

internal suspend fun completeSplitPayment(
    activeOrder: OpenOrder?,
    selectedPairs: List<Pair<PosCartItem, Int>>,
    model: PosViewModel,
    paymentMethod: PaymentMethod,
    externalTransactionCode: String?,
    foreignPayment: ForeignCurrencyPaymentInfo?,
    onResult: (OperationResult<PaymentOutcome>) -> Unit,
) {
    try {
        if (activeOrder != null) {
        // Items without an openOrderItemId are dropped, and toMap keeps the last quantity when two
        // items share an id.
        val itemsMap = selectedPairs.mapNotNull { (item, quantity) ->
            item.openOrderItemId?.let { it to quantity }
        }.toMap()
        val res = model.repository.payOpenOrder(activeOrder.id, itemsMap, paymentMethod, externalTransactionCode, foreignPayment)
        if (res is OperationResult.Success && res.data.orderClosed) model.activeOpenOrderId.value = null
        onResult(res)
        } else {
            // Copies replace each item's cart quantity with the selected one, so the receipt
            // covers only what is being paid now.
            val items = selectedPairs.map { (item, quantity) -> item.copy(quantity = quantity) }
            when (val res = model.repository.createSaleReceiptFromItems(items, paymentMethod, externalTransactionCode, foreignPayment)) {
                is OperationResult.Success -> {
                    var remaining = 0
                    // remaining is set inside update; if update reruns the lambda after a
                    // concurrent change, the committed run's sum is the one kept.
                    model.quickSaleQuantities.update { quantities ->
                        val updated = quantities.toMutableMap()
                        selectedPairs.forEach { (item, quantity) ->
                            updated[item.productId]?.let { currentQuantity ->
                                val newQuantity = currentQuantity - quantity
                                // Example: with 5 held and 2 paid, 3 remain; with 5 paid, the
                                // entry is removed. Products missing from the map are skipped.
                                if (newQuantity <= 0) updated.remove(item.productId)
                                else updated[item.productId] = newQuantity
                            }
                        }
                        // Sums units across all products still held, not the number of products.
                        remaining = updated.values.sum()
                        updated
                    }
                    // The quick sale counts as fully paid only when no units remain.
                    onResult(OperationResult.Success(PaymentOutcome(res.data.receiptId, res.data.receiptNumber, res.data.totalInCents, paymentMethod, remaining == 0, remaining, res.data.paidCurrencyCode, res.data.paidExchangeRate, res.data.paidForeignAmountInCents, res.data.changeCurrencyCode, res.data.changeAmountInCents)))
                }
                is OperationResult.Error -> onResult(res)
            }
        }
    } finally {
        // Cleared in finally so that failures or exceptions do not leave payments blocked.
        model.paymentInFlight.set(false)
    }
}
