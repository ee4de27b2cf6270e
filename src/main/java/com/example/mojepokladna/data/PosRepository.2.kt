package com.example.mojepokladna.data

import android.content.Context
import androidx.room.withTransaction
import com.example.mojepokladna.data.local.AppDatabase
import com.example.mojepokladna.data.local.AppSettingsEntity
import com.example.mojepokladna.data.local.CategoryEntity
import com.example.mojepokladna.data.local.ProductEntity
import com.example.mojepokladna.data.local.VatRateEntity
import com.example.mojepokladna.model.CashMovement
import com.example.mojepokladna.model.OpenOrder
import com.example.mojepokladna.model.Receipt
import com.example.mojepokladna.model.ReceiptItem
import com.example.mojepokladna.model.ReceiptRefundStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class PosRepository(
    context: Context
) {
    private val database = AppDatabase.getInstance(context)

    private val vatRateDao = database.vatRateDao()
    private val categoryDao = database.categoryDao()
    private val productDao = database.productDao()
    private val appSettingsDao = database.appSettingsDao()
    private val receiptDao = database.receiptDao()
    private val cashMovementDao = database.cashMovementDao()
    private val openOrderDao = database.openOrderDao()
    fun observeReceiptsInRange(fromMillis: Long, toExclusiveMillis: Long): Flow<List<Receipt>> =
        combine(
            receiptDao.observeByTimestampRange(fromMillis, toExclusiveMillis),
            receiptDao.observeRefundStatusSummaries()
        ) { receipts, refundSummaries ->
            val refundStatusByOriginal = refundSummaries.associate {
                // If two summaries share an original id, the later one wins.
                it.originalReceiptId to it.toRefundStatus()
            }
            // Mutable so that originals outside the range can be added below; any id the lookup
            // does not return stays absent and maps to a null original number.
            val receiptNumberById = receipts.associate { it.id to it.receiptNumber }.toMutableMap()
            // Originals referenced by storno receipts outside the range are looked up separately.
            val missingReceiptIds = receipts
                .mapNotNull { it.stornoOfReceiptId }
                .filterNot { receiptNumberById.containsKey(it) }
                .distinct()
            // Skips the extra lookup when every referenced original is already in the range.
            if (missingReceiptIds.isNotEmpty()) {
                receiptDao.getReceiptNumbersByIds(missingReceiptIds).forEach {
                    receiptNumberById[it.id] = it.receiptNumber
                }
            }
            // Only storno receipts inside the range are seen, so an original whose storno lies
            // outside it gets no storno number; if several stornos point at one original, the
            // first in list order wins.
            val stornoNumberByOriginal = receipts
                .filter { it.isStorno && it.stornoOfReceiptId != null }
                .groupBy { it.stornoOfReceiptId!! }
                .mapValues { (_, rows) -> rows.first().receiptNumber }

            receipts.map { receipt ->
                val refundStatus = if (receipt.isStorno) {
                    ReceiptRefundStatus.NONE
                } else {
                    refundStatusByOriginal[receipt.id] ?: ReceiptRefundStatus.NONE
                }
                receipt.toDomain(
                    originalReceiptNumber = receipt.stornoOfReceiptId?.let { receiptNumberById[it] },
                    stornoReceiptNumber = stornoNumberByOriginal[receipt.id],
                    refundStatus = refundStatus
                )
            }
        }.flowOn(Dispatchers.Default)

    fun observeReceiptItemsInRange(fromMillis: Long, toExclusiveMillis: Long): Flow<List<ReceiptItem>> =
        receiptDao.observeItemsByTimestampRange(fromMillis, toExclusiveMillis).map { rows -> rows.map { it.toDomain() } }

    fun observeReceiptItems(receiptId: Long): Flow<List<ReceiptItem>> =
        receiptDao.observeItemsByReceipt(receiptId).map { rows -> rows.map { it.toDomain() } }

    fun observeVatPayerItemsForShift(shiftId: Long): Flow<List<ReceiptItem>> =
        receiptDao.observeVatPayerItemsForShift(shiftId).map { rows -> rows.map { it.toDomain() } }

    fun observeCashMovementsForShift(shiftId: Long): Flow<List<CashMovement>> =
        cashMovementDao.observeByShift(shiftId).map { rows -> rows.map { it.toDomain() } }

    fun observeAllCashMovements(): Flow<List<CashMovement>> =
        cashMovementDao.observeAll().map { rows -> rows.map { it.toDomain() } }

    fun observeOpenOrders(): Flow<List<OpenOrder>> =
        openOrderDao.observeAllWithItems().map { rows -> rows.map { it.toDomain() } }

    suspend fun ensureSeeded() {
        // All seeding checks and inserts form one transaction, so a failure leaves none of the
        // seed rows behind.
        database.withTransaction {
            // Existing settings are kept; defaults are written only when no settings row exists.
            if (appSettingsDao.getSettings() == null) {
                appSettingsDao.upsert(AppSettingsEntity())
            }
            ensureDefaultDocumentSeriesInTransaction()
            ensureDefaultForeignCurrenciesInTransaction()

            val vatIdByKey = mutableMapOf<SampleCatalog.DefaultVatKey, Long>()
            // Seeds only an empty table; on later runs the map stays empty, which also blocks
            // product seeding.
            if (vatRateDao.count() == 0) {
                SampleCatalog.DefaultVatKey.entries.forEach { key ->
                    val id = vatRateDao.insert(
                        VatRateEntity(
                            name = key.displayName,
                            ratePercent = key.ratePercent,
                            isActive = true
                        )
                    )
                    vatIdByKey[key] = id
                }
            }

            val categoryIdByKey = mutableMapOf<SampleCatalog.DefaultCategoryKey, Long>()
            if (categoryDao.count() == 0) {
                SampleCatalog.DefaultCategoryKey.entries.forEach { key ->
                    val id = categoryDao.insert(
                        CategoryEntity(
                            name = key.displayName,
                            sortOrder = key.sortOrder,
                            colorHex = key.colorHex,
                            isActive = true
                        )
                    )
                    categoryIdByKey[key] = id
                }
            }

            // Sample products are only seeded when VAT rates and categories were seeded in this run.
            if (productDao.count() == 0 && vatIdByKey.isNotEmpty() && categoryIdByKey.isNotEmpty()) {
                // getValue cannot miss here, because both maps were just filled from every entry
                // of their key enums in this same run.
                val products = SampleCatalog.defaultProducts.map { product ->
                    ProductEntity(
                        name = product.name,
                        categoryId = categoryIdByKey.getValue(product.categoryKey),
                        priceInCents = product.priceInCents,
                        vatRateId = vatIdByKey.getValue(product.vatKey),
                        isActive = true
                    )
                }
                productDao.insertAll(products)
            }

        }
    }
}
