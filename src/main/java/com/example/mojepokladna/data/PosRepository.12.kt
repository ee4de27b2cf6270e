package com.example.mojepokladna.data

import androidx.room.withTransaction
import com.example.mojepokladna.data.local.AppDatabase
import com.example.mojepokladna.data.local.OpenOrderDao
import com.example.mojepokladna.data.local.OpenOrderItemEntity
import com.example.mojepokladna.model.CartLine
import com.example.mojepokladna.model.ForeignCurrencyPaymentInfo
import com.example.mojepokladna.model.PaymentMethod
import com.example.mojepokladna.model.PosCartItem
import com.example.mojepokladna.model.Product

/**
 * Missing orders or items come back as OperationResult.Error instead of exceptions.
 */
class PosRepository(
    private val database: AppDatabase,
    private val openOrderDao: OpenOrderDao
) {
    suspend fun deleteOpenOrder(orderId: Long): OperationResult<Unit> {
        val deleted = openOrderDao.deleteOrderById(orderId)
        return if (deleted > 0) {
            OperationResult.Success(Unit)
        } else {
            OperationResult.Error("Otevřený účet nebyl nalezen.")
        }
    }

    suspend fun clearOpenOrderItems(orderId: Long): OperationResult<Unit> {
        return database.withTransaction {
            // The order is checked inside the transaction, so the check and the writes that follow
            // happen as one unit.
            if (openOrderDao.getOrderById(orderId) == null) {
                return@withTransaction OperationResult.Error("Otevřený účet nebyl nalezen.")
            }

            openOrderDao.deleteItemsByOrderId(orderId)
            // The timestamp update runs in the same transaction, so it rolls back together with
            // the item change.
            openOrderDao.touchOrder(orderId, System.currentTimeMillis())
            OperationResult.Success(Unit)
        }
    }
    suspend fun addProductToOpenOrder(orderId: Long, product: Product): OperationResult<Unit> {
        // The inserted item hardcodes vatRateActive = true, so a product with an inactive VAT rate
        // has to be rejected here, before anything is written.
        if (!product.vatRateActive) {
            return OperationResult.Error("Produkt má neplatnou sazbu DPH.")
        }

        return database.withTransaction {
            if (openOrderDao.getOrderById(orderId) == null) {
                return@withTransaction OperationResult.Error("Otevřený účet nebyl nalezen.")
            }

            // An identical line already on the order only gets its quantity raised.
            val existingItem = openOrderDao.findMatchingItem(
                openOrderId = orderId,
                productId = product.id,
                productName = product.name,
                unitPriceInCents = product.priceInCents,
                vatRatePercent = product.vatRatePercent,
                vatRateName = product.vatRateName
            )

            // All of id, name, price and VAT fields must match, so a product whose price or VAT
            // rate changed since it was added gets a separate line.
            if (existingItem == null) {
                openOrderDao.insertItem(
                    OpenOrderItemEntity(
                        id = 0L,
                        openOrderId = orderId,
                        productId = product.id,
                        productName = product.name,
                        unitPriceInCents = product.priceInCents,
                        vatRatePercent = product.vatRatePercent,
                        vatRateName = product.vatRateName,
                        quantity = 1,
                        vatRateActive = true,
                        serviceDefinitionId = null
                    )
                )
            } else {
                openOrderDao.updateItemQuantity(existingItem.id, existingItem.quantity + 1)
            }

            openOrderDao.touchOrder(orderId, System.currentTimeMillis())
            OperationResult.Success(Unit)
        }
    }

    suspend fun changeOpenOrderItemQuantity(
        orderId: Long,
        itemId: Long,
        delta: Int
    ): OperationResult<Unit> {
        return database.withTransaction {
            val item = openOrderDao.getItemById(itemId)
                ?: return@withTransaction OperationResult.Error("Položka účtu nebyla nalezena.")
            // An item ID from a different order is rejected, so one order cannot edit another
            // order's items.
            if (item.openOrderId != orderId) {
                return@withTransaction OperationResult.Error("Položka nepatří k vybranému účtu.")
            }

            // A quantity that drops to zero or below removes the item.
            val nextQuantity = item.quantity + delta
            // Example: quantity 2 with delta -3 gives -1, so the row is deleted rather than stored
            // with a negative quantity.
            if (nextQuantity <= 0) {
                openOrderDao.deleteItemById(itemId)
            } else {
                openOrderDao.updateItemQuantity(itemId, nextQuantity)
            }

            openOrderDao.touchOrder(orderId, System.currentTimeMillis())
            OperationResult.Success(Unit)
        }
    }

    suspend fun removeOpenOrderItem(orderId: Long, itemId: Long): OperationResult<Unit> {
        return database.withTransaction {
            // An item that no longer exists counts as removed.
            val item = openOrderDao.getItemById(itemId) ?: return@withTransaction OperationResult.Success(Unit)
            // A missing item counts as removed, but an existing item from another order is still
            // an error.
            if (item.openOrderId != orderId) {
                return@withTransaction OperationResult.Error("Položka nepatří k vybranému účtu.")
            }

            openOrderDao.deleteItemById(itemId)
            openOrderDao.touchOrder(orderId, System.currentTimeMillis())
            OperationResult.Success(Unit)
        }
    }

    suspend fun createSaleReceipt(
        cartLines: List<CartLine>,
        paymentMethod: PaymentMethod,
        externalTransactionCode: String? = null,
        foreignPayment: ForeignCurrencyPaymentInfo? = null
    ): OperationResult<CreatedReceiptSummary> {
        // Each cart line becomes a product item keyed "p:" plus its product ID, for example
        // "p:42", with no service definition.
        return createSaleReceiptFromItems(
            items = cartLines.map { line ->
                PosCartItem(
                    lineKey = "p:${line.product.id}",
                    productId = line.product.id,
                    serviceDefinitionId = null,
                    productName = line.product.name,
                    unitPriceInCents = line.product.priceInCents,
                    vatRatePercent = line.product.vatRatePercent,
                    vatRateName = line.product.vatRateName,
                    quantity = line.quantity,
                    vatRateActive = line.product.vatRateActive
                )
            },
            paymentMethod = paymentMethod,
            externalTransactionCode = externalTransactionCode,
            foreignPayment = foreignPayment
        )
    }
}
