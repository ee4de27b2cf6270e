/*
 * Finishes a payment for everything that is due. An active open order is paid through
 * payOpenOrder; otherwise the given cart items become a sale receipt. Either way the result goes
 * to onResult, and paymentInFlight is cleared afterwards.
 */
package com.example.mojepokladna.ui.pos

import com.example.mojepokladna.data.OperationResult
import com.example.mojepokladna.model.ForeignCurrencyPaymentInfo
import com.example.mojepokladna.model.OpenOrder
import com.example.mojepokladna.model.PaymentMethod
import com.example.mojepokladna.model.PaymentOutcome
import com.example.mojepokladna.model.PosCartItem

internal suspend fun completeFullPayment(
    activeOrder: OpenOrder?,
    model: PosViewModel,
    paymentMethod: PaymentMethod,
    externalTransactionCode: String?,
    foreignPayment: ForeignCurrencyPaymentInfo?,
    onResult: (OperationResult<PaymentOutcome>) -> Unit,
    currentItems: List<PosCartItem>,
) {
    try {
        if (activeOrder != null) {
        // Passes null for the item map here, where the split path passes per-item quantities.
        val res = model.repository.payOpenOrder(activeOrder.id, null, paymentMethod, externalTransactionCode, foreignPayment)
        // Only a successful payment that closed the order deselects it, so an order still open
        // stays active.
        if (res is OperationResult.Success && res.data.orderClosed) model.activeOpenOrderId.value = null
        onResult(res)
        } else {
            when (val res = model.repository.createSaleReceiptFromItems(currentItems, paymentMethod, externalTransactionCode, foreignPayment)) {
                is OperationResult.Success -> {
                    // The whole quick-sale cart was paid, so every quick-sale quantity is cleared.
                    model.quickSaleQuantities.value = emptyMap()
                    // true and 0 mean that nothing remains after a full quick sale.
                    onResult(OperationResult.Success(PaymentOutcome(res.data.receiptId, res.data.receiptNumber, res.data.totalInCents, paymentMethod, true, 0, res.data.paidCurrencyCode, res.data.paidExchangeRate, res.data.paidForeignAmountInCents, res.data.changeCurrencyCode, res.data.changeAmountInCents)))
                }
                is OperationResult.Error -> onResult(res)
            }
        }
    } finally {
        // Sits in finally so that an error result or an exception thrown by the repository still
        // clears the flag and does not block later payments.
        model.paymentInFlight.set(false)
    }
}
