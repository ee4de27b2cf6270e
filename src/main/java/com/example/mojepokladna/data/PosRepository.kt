package com.example.mojepokladna.data

import com.example.mojepokladna.data.local.AppDatabase
import com.example.mojepokladna.model.AppSettings
import com.example.mojepokladna.model.Category
import com.example.mojepokladna.model.DocumentSeries
import com.example.mojepokladna.model.ForeignCurrency
import com.example.mojepokladna.model.PaymentMethod
import com.example.mojepokladna.model.Product
import com.example.mojepokladna.model.Receipt
import com.example.mojepokladna.model.ReceiptFilterCriteria
import com.example.mojepokladna.model.ReceiptPaymentFilter
import com.example.mojepokladna.model.ReceiptRefundStatus
import com.example.mojepokladna.model.ReceiptRefundSummary
import com.example.mojepokladna.model.ReceiptTypeFilter
import com.example.mojepokladna.model.Shift
import com.example.mojepokladna.model.VatRate
import com.example.mojepokladna.model.matchesReceiptSearch
import com.example.mojepokladna.model.normalizeForSearch
import com.example.mojepokladna.model.resolveReceiptDateFilterBounds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

// Wires up the DAOs from the database and exposes observable queries that map stored
// rows to domain models, including receipts enriched with refund and storno information.
class PosRepository(
    private val database: AppDatabase,
) {

    internal val vatRateDao = database.vatRateDao()
    internal val categoryDao = database.categoryDao()
    internal val productDao = database.productDao()
    private val appSettingsDao = database.appSettingsDao()
    private val shiftDao = database.shiftDao()
    private val receiptDao = database.receiptDao()
    private val cashMovementDao = database.cashMovementDao()
    private val openOrderDao = database.openOrderDao()
    private val documentSeriesDao = database.documentSeriesDao()
    private val foreignCurrencyDao = database.foreignCurrencyDao()

    fun observeAllForeignCurrencies(): Flow<List<ForeignCurrency>> =
        foreignCurrencyDao.observeAll().map { list -> list.map { it.toForeignCurrencyDomain() } }

    fun observeEnabledForeignCurrencies(): Flow<List<ForeignCurrency>> =
        foreignCurrencyDao.observeEnabled().map { list -> list.map { it.toForeignCurrencyDomain() } }

    fun observeAllDocumentSeries(): Flow<List<DocumentSeries>> =
        documentSeriesDao.observeAll().map { list -> list.map { it.toDomain() } }

    fun observeAllProducts(): Flow<List<Product>> =
        productDao.observeAllWithVat().map { rows -> rows.map { it.toProductDomain() } }

    fun observeAllVatRates(): Flow<List<VatRate>> =
        vatRateDao.observeAll().map { rows -> rows.map { it.toDomain() } }

    fun observeAllCategories(): Flow<List<Category>> =
        categoryDao.observeAll().map { rows -> rows.map { it.toDomain() } }

    /**
     * With no settings row yet, the shop is treated as a VAT payer.
     */
    fun observeIsVatPayer(): Flow<Boolean> = appSettingsDao.observeSettings().map { it?.isVatPayer ?: true }

    /**
     * With no settings row, default AppSettings values are emitted rather than null.
     */
    fun observeAppSettings(): Flow<AppSettings> = appSettingsDao.observeSettings().map { entity ->
        entity?.toDomain() ?: AppSettings()
    }

    fun observeOpenShift(): Flow<Shift?> = shiftDao.observeOpenShift().map { it?.toDomain() }

    fun observeClosedShifts(): Flow<List<Shift>> = shiftDao.observeClosedShifts().map { rows -> rows.map { it.toDomain() } }

    fun observeAllReceipts(): Flow<List<Receipt>> = combine(
        receiptDao.observeAll(),
        receiptDao.observeRefundStatusSummaries(),
    ) { receipts, refundSummaries ->
        val statusByOriginalId = refundSummaries.associate { it.originalReceiptId to it.toRefundStatus() }
        // Built from the whole unfiltered list, so any original present in the table resolves. An
        // id with no row gives a null storno number.
        val receiptNumberById = receipts.associate { it.id to it.receiptNumber }

        receipts.map { receipt ->
            val stornoReceiptNumber = receipt.stornoOfReceiptId?.let { id ->
                receiptNumberById[id]
            }
            // Only originals carry a refund status. A storno receipt is always NONE, even if a
            // summary row exists for its id.
            val refundStatus = if (!receipt.isStorno) {
                statusByOriginalId[receipt.id] ?: ReceiptRefundStatus.NONE
            } else {
                ReceiptRefundStatus.NONE
            }

            receipt.toDomain(
                stornoReceiptNumber = stornoReceiptNumber,
                stornoReceiptNumberById = null,
                refundStatus = refundStatus,
            )
        }
    }.flowOn(Dispatchers.Default)

    fun observeFilteredReceipts(criteria: ReceiptFilterCriteria): Flow<List<Receipt>> {
        val (from, to) = resolveReceiptDateFilterBounds(
            preset = criteria.dateFilter,
            customFromDate = criteria.customFromDate,
            customToDate = criteria.customToDate,
        )
        // ALL passes null as the type. SALES and REFUNDS pass 0 and 1.
        val typeValue = when (criteria.typeFilter) {
            ReceiptTypeFilter.ALL -> null
            ReceiptTypeFilter.SALES -> 0
            ReceiptTypeFilter.REFUNDS -> 1
        }
        val paymentMethod = when (criteria.paymentFilter) {
            // FOREIGN_CURRENCY is expressed through isForeignCurrencyReceipt below, so it leaves
            // the payment method unrestricted, like ALL.
            ReceiptPaymentFilter.ALL, ReceiptPaymentFilter.FOREIGN_CURRENCY -> null
            ReceiptPaymentFilter.CASH -> PaymentMethod.CASH
            ReceiptPaymentFilter.CARD -> PaymentMethod.CARD
        }
        val isForeignCurrencyReceipt =
            if (criteria.paymentFilter == ReceiptPaymentFilter.FOREIGN_CURRENCY) 1 else 0
        val normalizedQuery = criteria.searchQuery.normalizeForSearch()
        // An empty query skips the item-name query entirely. flowOf(emptyList()) still emits once,
        // which combine needs before it produces anything.
        val itemNamesFlow = if (normalizedQuery.isEmpty()) {
            flowOf(emptyList())
        } else {
            receiptDao.observeItemNamesFiltered(
                from = from,
                to = to,
                type = typeValue,
                paymentMethod = paymentMethod,
                isForeignCurrencyReceipt = isForeignCurrencyReceipt,
            )
        }

        return combine(
            receiptDao.observeFiltered(
                from = from,
                to = to,
                type = typeValue,
                paymentMethod = paymentMethod,
                isForeignCurrencyReceipt = isForeignCurrencyReceipt,
            ),
            receiptDao.observeRefundStatusSummaries(),
            itemNamesFlow,
        ) { entities, summaries, itemNameRows ->
            val statusByOriginalId = summaries.associate { it.originalReceiptId to it.toRefundStatus() }
            val receiptNumberById = entities.associate { it.id to it.receiptNumber }.toMutableMap()
            // Originals of storno receipts may lie outside the filtered result; load their numbers separately.
            val missingStornoIds = entities
                .mapNotNull { it.stornoOfReceiptId }
                .filterNot { it in receiptNumberById }
                .distinct()
            if (missingStornoIds.isNotEmpty()) {
                // Numbers looked up here go into the same map used for stornoReceiptNumber below.
                // An id the DAO does not return stays absent and yields null.
                receiptDao.getReceiptNumbersByIds(missingStornoIds).forEach { tuple ->
                    receiptNumberById[tuple.id] = tuple.receiptNumber
                }
            }
            // When several storno receipts in this result point to the same original, only the
            // first one's number is kept. A storno outside the filtered result is not seen here,
            // so its original gets null.
            val stornoReceiptNumbersByOriginalId = entities
                .filter { it.isStorno && it.stornoOfReceiptId != null }
                .groupBy { it.stornoOfReceiptId!! }
                .mapValues { (_, linked) -> linked.first().receiptNumber }

            val mapped = entities.map { entity ->
                val refundStatus = if (!entity.isStorno) {
                    statusByOriginalId[entity.id] ?: ReceiptRefundStatus.NONE
                } else {
                    ReceiptRefundStatus.NONE
                }

                entity.toDomain(
                    stornoReceiptNumber = entity.stornoOfReceiptId?.let { receiptNumberById[it] },
                    stornoReceiptNumberById = stornoReceiptNumbersByOriginalId[entity.id],
                    refundStatus = refundStatus,
                )
            }
            // Without a query every mapped receipt is returned and no item names are consulted.
            if (normalizedQuery.isEmpty()) {
                mapped
            } else {
                // Receipts with no item rows get an empty name list, so they can still match on
                // their own fields.
                val productNamesByReceiptId = itemNameRows
                    .groupBy({ it.receiptId }, { it.productName })
                mapped.filter { receipt ->
                    receipt.matchesReceiptSearch(
                        productNames = productNamesByReceiptId[receipt.id].orEmpty(),
                        normalizedQuery = normalizedQuery,
                    )
                }
            }
        }.flowOn(Dispatchers.Default)
    }

    fun observeReceiptById(receiptId: Long): Flow<Receipt?> = combine(
        receiptDao.observeById(receiptId),
        receiptDao.observeRefundStatusSummaries(),
    ) { entity, summaries ->
        entity?.let {
            // This is a one-time read, not observed. A later change to the original receipt
            // re-emits only when this receipt or the refund summaries change.
            val stornoReceiptNumber = it.stornoOfReceiptId?.let { id ->
                receiptDao.getById(id)?.receiptNumber
            }
            val refundStatus = if (!it.isStorno) {
                summaries.firstOrNull { summary -> summary.originalReceiptId == it.id }?.toRefundStatus()
                    ?: ReceiptRefundStatus.NONE
            } else {
                ReceiptRefundStatus.NONE
            }
            it.toDomain(
                stornoReceiptNumber = stornoReceiptNumber,
                refundStatus = refundStatus,
            )
        }
    }.flowOn(Dispatchers.Default)

    /**
     * Emits null while the receipt does not exist. Any change to the receipt, its items or linked
     * refunds recomputes the whole summary.
     */
    fun observeReceiptRefundSummary(receiptId: Long): Flow<ReceiptRefundSummary?> = combine(
        receiptDao.observeById(receiptId),
        receiptDao.observeItemsByReceipt(receiptId),
        receiptDao.observeLinkedRefundReceipts(receiptId),
        receiptDao.observeLinkedRefundItems(receiptId),
    ) { receipt, receiptItems, linkedRefundReceipts, linkedRefundItems ->
        receipt?.let {
            // The receipt's own id is the receiver. Linked refunds and their items were queried by
            // the same receiptId.
            it.id.buildReceiptRefundSummary(
                receipt = it,
                items = receiptItems,
                linkedRefundReceipts = linkedRefundReceipts,
                linkedRefundItems = linkedRefundItems,
            )
        }
    }.flowOn(Dispatchers.Default)

    fun observeReceiptsForShift(shiftId: Long): Flow<List<Receipt>> {
        return receiptDao.observeByShift(shiftId).map { list ->
            list.map { it.toDomain() }
        }
    }

}
