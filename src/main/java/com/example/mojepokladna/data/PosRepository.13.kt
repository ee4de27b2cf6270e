package com.example.mojepokladna.data

import androidx.room.withTransaction
import com.example.mojepokladna.data.local.AppDatabase
import com.example.mojepokladna.data.local.OpenOrderDao
import com.example.mojepokladna.data.local.OpenOrderItemEntity
import com.example.mojepokladna.model.ForeignCurrencyPaymentInfo
import com.example.mojepokladna.model.PaymentMethod
import com.example.mojepokladna.model.PaymentOutcome
import com.example.mojepokladna.model.PosCartItem

class PosRepository(
    private val database: AppDatabase,
    private val openOrderDao: OpenOrderDao,
) {

    suspend fun createSaleReceiptFromItems(
        items: List<PosCartItem>,
        paymentMethod: PaymentMethod,
        externalTransactionCode: String? = null,
        foreignPayment: ForeignCurrencyPaymentInfo? = null,
    ): OperationResult<CreatedReceiptSummary> {
        // Lines with zero or negative quantity are dropped silently before the empty-cart check.
        val validItems = items.filter { it.quantity > 0 }
        if (validItems.isEmpty()) {
            return OperationResult.Error("Košík je prázdný.")
        }
        // One inactive VAT rate rejects the whole sale before anything is written.
        if (validItems.any { !it.vatRateActive }) {
            return OperationResult.Error("Košík obsahuje produkt s neplatnou sazbou DPH.")
        }
        return database.withTransaction {
            insertSaleReceiptInTransaction(validItems, paymentMethod, null, externalTransactionCode, foreignPayment)
        }
    }

    /**
     * Zaplatí položky otevřeného účtu. [paidQuantitiesByItemId] mapuje ID řádku v otevřeném účtu na počet kusů,
     * které se mají zaplatit; `null` znamená celý účet. Hodnota 0 vynechá položku. Částečně zaplacené položky
     * zůstanou v otevřeném účtu se sníženým množstvím.
     */
    suspend fun payOpenOrder(
        openOrderId: Long,
        paidQuantitiesByItemId: Map<Long, Int>?,
        paymentMethod: PaymentMethod,
        externalTransactionCode: String? = null,
        foreignPayment: ForeignCurrencyPaymentInfo? = null,
    ): OperationResult<PaymentOutcome> {
        // Reads, the receipt insert and the quantity changes run in one transaction, so the
        // quantities checked below are the ones that get reduced.
        return database.withTransaction {
            val order = openOrderDao.getOrderById(openOrderId)
                ?: return@withTransaction OperationResult.Error("Otevřený účet nebyl nalezen.")
            val orderItems = openOrderDao.getItemsByOrderId(openOrderId)
            if (orderItems.isEmpty()) {
                return@withTransaction OperationResult.Error("Účet neobsahuje žádné položky k zaplacení.")
            }

            val itemsToPay = mutableListOf<Pair<OpenOrderItemEntity, Int>>()
            if (paidQuantitiesByItemId == null) {
                orderItems.filter { it.quantity > 0 }.forEach { item ->
                    itemsToPay.add(item to item.quantity)
                }
            } else {
                val byId = orderItems.associateBy { it.id }
                paidQuantitiesByItemId.forEach { (itemId, paidQty) ->
                    if (paidQty <= 0) return@forEach
                    val item = byId[itemId] ?: return@withTransaction OperationResult.Error(
                        "Vybraná položka na účtu již neexistuje. Zkuste to znovu.",
                    )
                    // Checked against the quantity read in this transaction, so overpaying a row
                    // is refused.
                    if (paidQty > item.quantity) {
                        return@withTransaction OperationResult.Error(
                            "Nelze zaplatit více kusů položky „${item.productName}“, než je na účtu.",
                        )
                    }
                    itemsToPay.add(item to paidQty)
                }
            }

            // Reached when the map is empty, or when every quantity in it is zero or negative.
            if (itemsToPay.isEmpty()) {
                return@withTransaction OperationResult.Error("Vyberte alespoň jednu položku k zaplacení.")
            }

            val cartItems = itemsToPay.map { (item, paidQty) ->
                PosCartItem(
                    id = "oi:${item.id}",
                    openOrderItemId = item.id,
                    productId = item.productId,
                    productName = item.productName,
                    unitPriceInCents = item.unitPriceInCents,
                    vatRatePercent = item.vatRatePercent,
                    vatRateName = item.vatRateName,
                    quantity = paidQty,
                    vatRateActive = true,
                )
            }

            val createdReceipt = insertSaleReceiptInTransaction(
                cartItems,
                paymentMethod,
                order.name,
                externalTransactionCode,
                foreignPayment,
            ).let { result ->
                when (result) {
                    is OperationResult.Error -> return@withTransaction result
                    is OperationResult.Success -> result.data
                }
            }

            // Rows are reduced only after the receipt exists. For example, a row of 5 with 2 paid
            // becomes 3, and with 5 paid it is deleted.
            itemsToPay.forEach { (item, paidQty) ->
                val remaining = item.quantity - paidQty
                if (remaining <= 0) {
                    openOrderDao.deleteItemById(item.id)
                } else {
                    openOrderDao.updateItemQuantity(item.id, remaining)
                }
            }

            // Counted from the stored rows rather than itemsToPay, so unselected rows still keep
            // the order open.
            val totalLeft = openOrderDao.getTotalQuantityForOrder(openOrderId)
            if (totalLeft > 0) {
                openOrderDao.touchOrder(openOrderId, System.currentTimeMillis())
            } else {
                // The order is removed once no quantity is left. Otherwise only its timestamp is
                // updated.
                openOrderDao.deleteOrderById(openOrderId)
            }

            OperationResult.Success(
                PaymentOutcome(
                    receiptId = createdReceipt.receiptId,
                    receiptNumber = createdReceipt.receiptNumber,
                    totalInCents = createdReceipt.totalInCents,
                    paymentMethod = paymentMethod,
                    orderFullyPaid = totalLeft <= 0,
                    remainingQuantity = totalLeft,
                    paidCurrencyCode = createdReceipt.paidCurrencyCode,
                    paidExchangeRate = createdReceipt.paidExchangeRate,
                    paidForeignAmountInCents = createdReceipt.paidForeignAmountInCents,
                    changeCurrencyCode = createdReceipt.changeCurrencyCode,
                    changeAmountInCents = createdReceipt.changeAmountInCents,
                ),
            )
        }
    }

}
