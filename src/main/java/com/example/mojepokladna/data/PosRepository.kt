/*
 * Provides the whole data layer of the point-of-sale app on top of a Room database. Stored rows
 * become domain models, and the class writes settings, catalog data, shifts, cash movements, open
 * orders and receipts. Expected failures come back as OperationResult values carrying Czech user
 * messages rather than exceptions. Reads are Flows that Room re-emits when the underlying tables
 * change; receipt flows are combined with refund summaries so each receipt carries its refund
 * status and storno links. Writes that read before they modify run inside
 * database.withTransaction, and every receipt-creating path ends in generateAndReserveNextNumber
 * plus inserts that must share the caller's transaction.
 */
package com.example.mojepokladna.data

import android.database.sqlite.SQLiteConstraintException
import androidx.room.withTransaction
import com.example.mojepokladna.data.local.AppDatabase
import com.example.mojepokladna.data.local.AppSettingsEntity
import com.example.mojepokladna.data.local.CashMovementEntity
import com.example.mojepokladna.data.local.CategoryEntity
import com.example.mojepokladna.data.local.DocumentSeriesEntity
import com.example.mojepokladna.data.local.ForeignCurrencyEntity
import com.example.mojepokladna.data.local.OpenOrderEntity
import com.example.mojepokladna.data.local.OpenOrderItemEntity
import com.example.mojepokladna.data.local.ProductEntity
import com.example.mojepokladna.data.local.ReceiptEntity
import com.example.mojepokladna.data.local.ReceiptItemEntity
import com.example.mojepokladna.data.local.ShiftEntity
import com.example.mojepokladna.data.local.VatRateEntity
import com.example.mojepokladna.model.AppColorProfile
import com.example.mojepokladna.model.AppSettings
import com.example.mojepokladna.model.AppThemeMode
import com.example.mojepokladna.model.CartLine
import com.example.mojepokladna.model.CashMovement
import com.example.mojepokladna.model.CashMovementType
import com.example.mojepokladna.model.Category
import com.example.mojepokladna.model.DocumentNumberGenerator
import com.example.mojepokladna.model.DocumentSeries
import com.example.mojepokladna.model.DocumentType
import com.example.mojepokladna.model.EscPosCharset
import com.example.mojepokladna.model.EscPosPrintMode
import com.example.mojepokladna.model.ForeignChangeCurrencyMode
import com.example.mojepokladna.model.ForeignCurrency
import com.example.mojepokladna.model.ForeignCurrencyCalculator
import com.example.mojepokladna.model.ForeignCurrencyPaymentInfo
import com.example.mojepokladna.model.GeneratedDocumentNumber
import com.example.mojepokladna.model.OpenOrder
import com.example.mojepokladna.model.PaperWidth
import com.example.mojepokladna.model.PartialRefundPlanResult
import com.example.mojepokladna.model.PaymentMethod
import com.example.mojepokladna.model.PaymentOutcome
import com.example.mojepokladna.model.PosCartItem
import com.example.mojepokladna.model.PrinterType
import com.example.mojepokladna.model.Product
import com.example.mojepokladna.model.Receipt
import com.example.mojepokladna.model.ReceiptFilterCriteria
import com.example.mojepokladna.model.ReceiptItem
import com.example.mojepokladna.model.ReceiptPaymentFilter
import com.example.mojepokladna.model.ReceiptRefundStatus
import com.example.mojepokladna.model.ReceiptRefundSummary
import com.example.mojepokladna.model.ReceiptTypeFilter
import com.example.mojepokladna.model.RefundType
import com.example.mojepokladna.model.ResetPeriod
import com.example.mojepokladna.model.Shift
import com.example.mojepokladna.model.VatRate
import com.example.mojepokladna.model.calculateVatBreakdownFromReceiptItems
import com.example.mojepokladna.model.computeFullyStornoedOriginalIds
import com.example.mojepokladna.model.matchesReceiptSearch
import com.example.mojepokladna.model.normalizeForSearch
import com.example.mojepokladna.model.resolveReceiptDateFilterBounds
import com.example.mojepokladna.model.sanitizeCurrencyCode
import com.example.mojepokladna.model.sanitizeRegisterCode
import com.example.mojepokladna.model.validateAndPlanPartialRefund
import com.example.mojepokladna.printing.ReceiptPrintData
import com.example.mojepokladna.printing.ShiftReportPrintData
import com.example.mojepokladna.printing.buildReceiptPrintData
import java.time.LocalDate
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

// Wires up the DAOs from the database and exposes observable queries that map stored
// rows to domain models, including receipts enriched with refund and storno information.
class PosRepository(
    private val database: AppDatabase,
) {

    /**
     * Only these three DAOs are internal rather than private, so other code in the same module can
     * reach VAT rates, categories and products directly.
     */
    internal val vatRateDao = database.vatRateDao()
    internal val categoryDao = database.categoryDao()
    internal val productDao = database.productDao()
    /**
     * Settings are handled as a single row: every setter below reads it with getSettings(), falls
     * back to a default AppSettingsEntity when no row exists yet, and upserts a modified copy.
     */
    private val appSettingsDao = database.appSettingsDao()
    private val shiftDao = database.shiftDao()
    private val receiptDao = database.receiptDao()
    private val cashMovementDao = database.cashMovementDao()
    private val openOrderDao = database.openOrderDao()
    /**
     * Holds one numbering series per DocumentType; generateAndReserveNextNumber reads a series and
     * advances its stored sequence state on every receipt it numbers.
     */
    private val documentSeriesDao = database.documentSeriesDao()
    private val foreignCurrencyDao = database.foreignCurrencyDao()

    /**
     * Emits the full currency list, disabled entries included, mapped entity by entity to the
     * domain model.
     */
    fun observeAllForeignCurrencies(): Flow<List<ForeignCurrency>> =
        foreignCurrencyDao.observeAll().map { list -> list.map { it.toDomain() } }

    /**
     * Same mapping as observeAllForeignCurrencies; only the DAO query differs, limiting the list
     * to enabled currencies.
     */
    fun observeEnabledForeignCurrencies(): Flow<List<ForeignCurrency>> =
        foreignCurrencyDao.observeEnabled().map { list -> list.map { it.toDomain() } }

    fun observeAllDocumentSeries(): Flow<List<DocumentSeries>> =
        documentSeriesDao.observeAll().map { list -> list.map { it.toDomain() } }

    /**
     * Products are read joined with their VAT rate, so the domain Product carries the rate
     * percent, rate name and rate-active flag that the cart and open-order code copy into their
     * lines.
     */
    fun observeAllProducts(): Flow<List<Product>> =
        productDao.observeAllWithVat().map { rows -> rows.map { it.toDomain() } }

    fun observeAllVatRates(): Flow<List<VatRate>> =
        vatRateDao.observeAll().map { rows -> rows.map { it.toDomain() } }

    fun observeAllCategories(): Flow<List<Category>> =
        categoryDao.observeAll().map { rows -> rows.map { it.toDomain() } }

    /**
     * A missing settings row reads as a VAT payer (true), the same fallback
     * insertSaleReceiptInTransaction uses when it snapshots isVatPayer onto a receipt.
     */
    fun observeIsVatPayer(): Flow<Boolean> = appSettingsDao.observeSettings().map { it?.isVatPayer ?: true }

    /**
     * A missing settings row maps to the AppSettings defaults instead of null, so collectors
     * always get a usable settings object.
     */
    fun observeAppSettings(): Flow<AppSettings> = appSettingsDao.observeSettings().map { entity ->
        entity?.toDomain() ?: AppSettings()
    }

    /**
     * Emits null while no shift is open, and the open shift's domain model otherwise.
     */
    fun observeOpenShift(): Flow<Shift?> = shiftDao.observeOpenShift().map { it?.toDomain() }

    fun observeClosedShifts(): Flow<List<Shift>> = shiftDao.observeClosedShifts().map { rows -> rows.map { it.toDomain() } }

    /**
     * combine waits until both queries have emitted once, then re-runs combineReceipts whenever
     * either the receipt list or the refund summaries change; the mapping runs on
     * Dispatchers.Default instead of the collector's dispatcher.
     */
    fun observeAllReceipts(): Flow<List<Receipt>> = combine(
        receiptDao.observeAll(),
        receiptDao.observeRefundStatusSummaries(),
    ) { receipts, refundSummaries ->
        combineReceipts(receipts, refundSummaries)
    }.flowOn(Dispatchers.Default)

    /**
     * Turns UI filter criteria into DAO query parameters, then joins the filtered receipts with
     * refund summaries and, when a search term is present, with item names so the text search can
     * run in memory.
     */
    fun observeFilteredReceipts(criteria: ReceiptFilterCriteria): Flow<List<Receipt>> {
        // from and to are millisecond bounds, with to exclusive as the DAO parameter name says;
        // both come from the chosen date filter or the custom dates.
        val (from, to) = resolveReceiptDateFilterBounds(
            dateFilter = criteria.dateFilter,
            customFromDate = criteria.customFromDate,
            customToDate = criteria.customToDate,
        )
        // The storno filter is passed as a nullable int: null applies no filter, 0 selects sale
        // receipts and 1 selects storno and refund receipts.
        val typeValue = when (criteria.typeFilter) {
            ReceiptTypeFilter.ALL -> null
            ReceiptTypeFilter.SALES -> 0
            ReceiptTypeFilter.REFUNDS -> 1
        }
        // FOREIGN_CURRENCY does not narrow the payment method; that filter is expressed through
        // the foreignOnly flag below instead.
        val paymentMethod = when (criteria.paymentFilter) {
            ReceiptPaymentFilter.ALL, ReceiptPaymentFilter.FOREIGN_CURRENCY -> null
            ReceiptPaymentFilter.CASH -> PaymentMethod.CASH
            ReceiptPaymentFilter.CARD -> PaymentMethod.CARD
        }
        // Passed to the DAO as an int flag: 1 only for the foreign-currency filter, 0 for every
        // other payment filter.
        val isForeignCurrencyReceipt =
            if (criteria.paymentFilter == ReceiptPaymentFilter.FOREIGN_CURRENCY) 1 else 0
        // An empty normalized query means no search, and decides both whether item names are
        // loaded and whether the final list is filtered.
        val normalizedQuery = normalizeForSearch(criteria.searchQuery)
        // Without a search term, flowOf emits a single empty list, which is enough for combine to
        // keep emitting on the other two sources while no item-name query runs.
        val itemNamesFlow = if (normalizedQuery.isEmpty()) {
            flowOf(emptyList())
        } else {
            receiptDao.observeItemNamesFiltered(
                fromMillis = from,
                toExclusiveMillis = to,
                isStornoFilter = typeValue,
                paymentMethodFilter = paymentMethod,
                foreignOnly = isForeignCurrencyReceipt,
            )
        }

        // Any emission from the three sources rebuilds the whole list; the item-name query uses
        // the same filters as the receipt query, so it only loads names for candidate receipts.
        return combine(
            receiptDao.observeFiltered(
                fromMillis = from,
                toExclusiveMillis = to,
                isStornoFilter = typeValue,
                paymentMethodFilter = paymentMethod,
                foreignOnly = isForeignCurrencyReceipt,
            ),
            receiptDao.observeRefundStatusSummaries(),
            itemNamesFlow,
        ) { entities, summaries, itemNameRows ->
            val statusByOriginalId = summaries.associate { it.originalReceiptId to it.toRefundStatus() }
            // Starts with the numbers of the receipts in the result and is mutable so numbers of
            // originals lying outside the filter can be added.
            val receiptNumberById = entities.associate { it.id to it.receiptNumber }.toMutableMap()
            // Originals of storno receipts may lie outside the filtered result; load their numbers separately.
            val missingStornoIds = entities
                .mapNotNull { it.stornoOfReceiptId }
                .filterNot { it in receiptNumberById }
                .distinct()
            if (missingStornoIds.isNotEmpty()) {
                // Numbers looked up here go into the same map used for stornoOfReceiptNumber below.
                // An id the DAO does not return stays absent and yields null.
                receiptDao.getReceiptNumbersByIds(missingStornoIds).forEach { tuple ->
                    receiptNumberById[tuple.id] = tuple.receiptNumber
                }
            }
            // Maps an original receipt id to the number of a storno or refund that references it.
            // Only storno rows inside this filtered result are seen, and when several refunds
            // point at one original, the first in query order wins.
            val stornoReceiptNumbersByOriginalId = entities
                .filter { it.isStorno && it.stornoOfReceiptId != null }
                .groupBy { it.stornoOfReceiptId!! }
                .mapValues { (_, linked) -> linked.first().receiptNumber }

            // Storno and refund receipts always get NONE; only sale receipts look up their summary
            // by their own id, falling back to NONE when no refund exists.
            val mapped = entities.map { entity ->
                val refundStatus = if (!entity.isStorno) {
                    statusByOriginalId[entity.id] ?: ReceiptRefundStatus.NONE
                } else {
                    ReceiptRefundStatus.NONE
                }

                entity.toDomain(
                    stornoOfReceiptNumber = entity.stornoOfReceiptId?.let { receiptNumberById[it] },
                    stornoedByReceiptNumber = stornoReceiptNumbersByOriginalId[entity.id],
                    refundStatus = refundStatus,
                )
            }
            // Without a search term the mapped list is returned unchanged.
            if (normalizedQuery.isEmpty()) {
                mapped
            } else {
                // Groups product names per receipt; for example rows (5, Coffee), (5, Cake), (7,
                // Tea) give 5 to [Coffee, Cake] and 7 to [Tea]. A receipt with no rows gets an
                // empty list.
                val productNamesByReceiptId = itemNameRows
                    .groupBy({ it.receiptId }, { it.productName })
                mapped.filter { receipt ->
                    matchesReceiptSearch(
                        receipt = receipt,
                        itemNames = productNamesByReceiptId[receipt.id].orEmpty(),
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
            val stornoReceiptNumber = it.stornoOfReceiptId?.let { id ->
                receiptDao.getById(id)?.receiptNumber
            }
            val refundStatus = if (!it.isStorno) {
                // Linear search through every summary for this receipt's id; a sale with no
                // summary gets NONE.
                summaries.firstOrNull { summary -> summary.originalReceiptId == it.id }?.toRefundStatus()
                    ?: ReceiptRefundStatus.NONE
            } else {
                ReceiptRefundStatus.NONE
            }
            it.toDomain(
                stornoOfReceiptNumber = stornoReceiptNumber,
                refundStatus = refundStatus,
            )
        }
    }.flowOn(Dispatchers.Default)

    /**
     * Emits null while the receipt does not exist. Otherwise the summary is rebuilt whenever the
     * receipt, its items, or any linked refund receipt or refund item changes.
     */
    fun observeReceiptRefundSummary(receiptId: Long): Flow<ReceiptRefundSummary?> = combine(
        receiptDao.observeById(receiptId),
        receiptDao.observeItemsByReceipt(receiptId),
        receiptDao.observeLinkedRefundReceipts(receiptId),
        receiptDao.observeLinkedRefundItems(receiptId),
    ) { receipt, receiptItems, linkedRefundReceipts, linkedRefundItems ->
        receipt?.let {
            // Linked refunds and their items were queried by the same receiptId.
            buildReceiptRefundSummary(
                receiptEntity = it,
                itemEntities = receiptItems,
                receiptEntities = linkedRefundReceipts,
                refundItemEntities = linkedRefundItems,
            )
        }
    }.flowOn(Dispatchers.Default)

    fun observeReceiptsForShift(shiftId: Long): Flow<List<Receipt>> {
        return receiptDao.observeByShift(shiftId).map { list ->
            list.map { it.toDomain() }
        }
    }

    /**
     * Same enrichment as observeFilteredReceipts, applied to a half-open time range and without
     * any text search.
     */
    fun observeReceiptsInRange(fromMillis: Long, toExclusiveMillis: Long): Flow<List<Receipt>> =
        combine(
            receiptDao.observeByTimestampRange(fromMillis, toExclusiveMillis),
            receiptDao.observeRefundStatusSummaries()
        ) { receipts, refundSummaries ->
            val refundStatusByOriginal = refundSummaries.associate {
                // Keyed by the original receipt id, so only sale receipts can find an entry.
                it.originalReceiptId to it.toRefundStatus()
            }
            // Mutable so that numbers of originals outside the range can be added below.
            val receiptNumberById = receipts.associate { it.id to it.receiptNumber }.toMutableMap()
            // Originals referenced by storno receipts outside the range are looked up separately.
            val missingReceiptIds = receipts
                .mapNotNull { it.stornoOfReceiptId }
                .filterNot { receiptNumberById.containsKey(it) }
                .distinct()
            // A single batched lookup, skipped entirely when every referenced original is already
            // in the range.
            if (missingReceiptIds.isNotEmpty()) {
                receiptDao.getReceiptNumbersByIds(missingReceiptIds).forEach {
                    receiptNumberById[it.id] = it.receiptNumber
                }
            }
            // Original id to the number of the first storno or refund in this range that
            // references it; refunds outside the range are not seen.
            val stornoNumberByOriginal = receipts
                .filter { it.isStorno && it.stornoOfReceiptId != null }
                .groupBy { it.stornoOfReceiptId!! }
                .mapValues { (_, rows) -> rows.first().receiptNumber }

            // Storno and refund receipts get NONE; a sale gets its summary's status or NONE.
            receipts.map { receipt ->
                val refundStatus = if (receipt.isStorno) {
                    ReceiptRefundStatus.NONE
                } else {
                    refundStatusByOriginal[receipt.id] ?: ReceiptRefundStatus.NONE
                }
                receipt.toDomain(
                    stornoOfReceiptNumber = receipt.stornoOfReceiptId?.let { receiptNumberById[it] },
                    stornoedByReceiptNumber = stornoNumberByOriginal[receipt.id],
                    refundStatus = refundStatus
                )
            }
        }.flowOn(Dispatchers.Default)

    /**
     * Items of every receipt in the half-open range, mapped one by one.
     */
    fun observeReceiptItemsInRange(fromMillis: Long, toExclusiveMillis: Long): Flow<List<ReceiptItem>> =
        receiptDao.observeItemsByTimestampRange(fromMillis, toExclusiveMillis).map { rows -> rows.map { it.toDomain() } }

    /**
     * Items of one receipt in the DAO's order.
     */
    fun observeReceiptItems(receiptId: Long): Flow<List<ReceiptItem>> =
        receiptDao.observeItemsByReceipt(receiptId).map { rows -> rows.map { it.toDomain() } }

    /**
     * Which items count as VAT-payer items is decided by the DAO query; this only maps them.
     */
    fun observeVatPayerItemsForShift(shiftId: Long): Flow<List<ReceiptItem>> =
        receiptDao.observeVatPayerItemsForShift(shiftId).map { rows -> rows.map { it.toDomain() } }

    /**
     * Cash movements of one shift in every currency; callers that need drawer totals filter by
     * currencyCode themselves.
     */
    fun observeCashMovementsForShift(shiftId: Long): Flow<List<CashMovement>> =
        cashMovementDao.observeByShift(shiftId).map { rows -> rows.map { it.toDomain() } }

    /**
     * Every cash movement across all shifts, mapped one by one.
     */
    fun observeAllCashMovements(): Flow<List<CashMovement>> =
        cashMovementDao.observeAll().map { rows -> rows.map { it.toDomain() } }

    /**
     * Open orders come with their items, so each domain OpenOrder can be shown with its lines.
     */
    fun observeOpenOrders(): Flow<List<OpenOrder>> =
        openOrderDao.observeAllWithItems().map { rows -> rows.map { it.toDomain() } }

    /**
     * Seeds everything in one transaction, and each step inserts only when its table or row is
     * empty, so repeated calls add nothing. The settings row is created first because the later
     * steps and generateAndReserveNextNumber read it.
     */
    suspend fun ensureSeeded() {
        database.withTransaction {
            if (appSettingsDao.getSettings() == null) {
                appSettingsDao.upsert(AppSettingsEntity())
            }
            // Series and currencies have their own empty-checks; series are created per missing
            // DocumentType, currencies only for an entirely empty table.
            ensureDefaultDocumentSeriesInTransaction()
            ensureDefaultForeignCurrenciesInTransaction()

            // Holds ids only for VAT rates inserted in this call, so it stays empty when the table
            // already had rows.
            val vatIdByKey = mutableMapOf<SampleCatalog.DefaultVatKey, Long>()
            // Inserts one active rate per enum entry, in enum order.
            if (vatRateDao.count() == 0) {
                SampleCatalog.DefaultVatKey.entries.forEach { key ->
                    val id = vatRateDao.insert(
                        VatRateEntity(
                            name = key.displayName,
                            ratePercent = key.ratePercent,
                            isActive = true
                        )
                    )
                    // Remembers the generated id so sample products can reference the rate by key.
                    vatIdByKey[key] = id
                }
            }

            // Same pattern as the VAT map: filled only when categories are inserted in this call.
            val categoryIdByKey = mutableMapOf<SampleCatalog.DefaultCategoryKey, Long>()
            // Each default category is inserted active, with its sort order and colour from the
            // enum entry.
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
                    // Remembers the generated id so sample products can reference the category by
                    // key.
                    categoryIdByKey[key] = id
                }
            }

            // Sample products are only seeded when VAT rates and categories were seeded in this run.
            if (productDao.count() == 0 && vatIdByKey.isNotEmpty() && categoryIdByKey.isNotEmpty()) {
                // getValue throws for an absent key; because every entry of both enums was
                // inserted just above, every key a sample product uses resolves.
                val products = SampleCatalog.defaultProducts.map { product ->
                    ProductEntity(
                        name = product.name,
                        categoryId = categoryIdByKey.getValue(product.categoryKey),
                        priceInCents = product.priceInCents,
                        vatRateId = vatIdByKey.getValue(product.vatKey),
                        isActive = true
                    )
                }
                // Inserted as one batch inside the same transaction as the rates and categories it
                // references.
                productDao.insertAll(products)
            }

        }
    }

    /**
     * Reads the current row (or the defaults) and upserts a copy with one field changed, inside a
     * transaction so the read and the write happen as one unit; most setters below follow this
     * pattern.
     */
    suspend fun setVatPayer(isVatPayer: Boolean) {
        database.withTransaction {
            val settings = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(settings.copy(isVatPayer = isVatPayer))
        }
    }

    /**
     * Same read-copy-upsert pattern as setVatPayer, changing only the sumupEnabled flag.
     */
    suspend fun setSumUpEnabled(enabled: Boolean) {
        database.withTransaction {
            val settings = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(settings.copy(sumupEnabled = enabled))
        }
    }

    /**
     * Stores the key as given, without trimming or validation.
     */
    suspend fun setSumUpAffiliateKey(affiliateKey: String) {
        database.withTransaction {
            val settings = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(settings.copy(sumupAffiliateKey = affiliateKey))
        }
    }

    /**
     * This flag is checked by stornoReceipt, createPartialRefundReceipt and
     * createStandaloneRefundReceipt before any card refund.
     */
    suspend fun setAllowCardRefund(allowed: Boolean) {
        database.withTransaction {
            val settings = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(settings.copy(allowCardRefund = allowed))
        }
    }

    /**
     * Every text field is trimmed before it is stored; the street and city are also combined into
     * the single businessAddress field.
     */
    suspend fun updateCompanyInfo(
        companyName: String,
        companyStreet: String,
        companyCityZip: String,
        ico: String,
        dic: String,
        isVatPayer: Boolean,
        hasDifferentEstablishment: Boolean,
        establishmentName: String,
        establishmentAddress: String,
        registrationOrContact: String,
        receiptFooter: String
    ) {
        database.withTransaction {
            val settings = appSettingsDao.getSettings() ?: AppSettingsEntity()
            val normalizedStreet = companyStreet.trim()
            val normalizedCityZip = companyCityZip.trim()
            // Blank parts are dropped before joining, so street A with an empty city stores just
            // A, and both filled store A and B on two lines.
            val composedAddress = listOf(normalizedStreet, normalizedCityZip)
                .filter { it.isNotEmpty() }
                .joinToString(separator = "\n")
            // The same settings row also keeps the split street and city, so both the combined and
            // the separate forms are stored.
            appSettingsDao.upsert(
                settings.copy(
                    isVatPayer = isVatPayer,
                    businessName = companyName.trim(),
                    businessAddress = composedAddress,
                    companyStreet = normalizedStreet,
                    companyCityZip = normalizedCityZip,
                    businessIco = ico.trim(),
                    businessDic = dic.trim(),
                    hasDifferentEstablishment = hasDifferentEstablishment,
                    establishmentName = establishmentName.trim(),
                    establishmentAddress = establishmentAddress.trim(),
                    registrationOrContact = registrationOrContact.trim(),
                    receiptFooter = receiptFooter.trim().ifEmpty { "D\u011bkujeme za n\u00e1v\u0161t\u011bvu" }
                )
            )
        }
    }

    /**
     * Same read-copy-upsert pattern, changing only the colour profile.
     */
    suspend fun setColorProfile(colorProfile: AppColorProfile) {
        database.withTransaction {
            val currentSettings = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(currentSettings.copy(colorProfile = colorProfile))
        }
    }

    /**
     * Same read-copy-upsert pattern, changing only the theme mode.
     */
    suspend fun setThemeMode(themeMode: AppThemeMode) {
        database.withTransaction {
            val currentSettings = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(currentSettings.copy(themeMode = themeMode))
        }
    }

    /** Nastaví výchozí režim měny pro vracení. */
    suspend fun setDefaultForeignChangeMode(mode: ForeignChangeCurrencyMode) {
        // Same read-copy-upsert pattern, changing only the default change-currency mode.
        database.withTransaction {
            val currentSettings = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(currentSettings.copy(defaultForeignChangeMode = mode))
        }
    }

    // Správa cizích měn

    suspend fun setForeignCurrencyEnabled(code: String, isEnabled: Boolean): OperationResult<Unit> {
        // Returns an error only when the sanitized code is empty; the DAO result is not inspected,
        // so any non-empty code yields Success.
        val cleanCode = sanitizeCurrencyCode(code)
        if (cleanCode.isEmpty()) return OperationResult.Error("Neplatný kód měny.")
        foreignCurrencyDao.setEnabled(cleanCode, isEnabled)
        return OperationResult.Success(Unit)
    }

    /**
     * Checks run in this order: code exactly 3 characters, code not CZK, non-empty name, positive
     * rate; the message of the first failing check is returned and nothing is written.
     */
    suspend fun upsertForeignCurrency(
        code: String,
        name: String,
        symbol: String,
        exchangeRateToCzkInCents: Long,
        isEnabled: Boolean
    ): OperationResult<Unit> {
        val cleanCode = sanitizeCurrencyCode(code)
        if (cleanCode.length != 3) return OperationResult.Error("Kód měny musí mít přesně 3 písmena (např. EUR, GBP).")
        if (cleanCode == "CZK") return OperationResult.Error("CZK je základní měna pokladny a nelze ji přidat jako cizí měnu.")
        val cleanName = name.trim()
        if (cleanName.isEmpty()) return OperationResult.Error("Název měny nesmí být prázdný.")
        // An empty symbol falls back to the code, so a currency saved with code EUR and no symbol
        // shows EUR.
        val cleanSymbol = symbol.trim().ifEmpty { cleanCode }
        // The rate is an integer in hundredths, so 2500 stands for 25.00; zero and negative values
        // are rejected.
        if (exchangeRateToCzkInCents <= 0L) return OperationResult.Error("Směnný kurz musí být větší než 0 Kč.")

        // Used for both adding and editing: an upsert keyed by code overwrites an existing
        // currency with the same code.
        foreignCurrencyDao.upsert(
            ForeignCurrencyEntity(
                code = cleanCode,
                name = cleanName,
                symbol = cleanSymbol,
                exchangeRateToCzkInCents = exchangeRateToCzkInCents,
                isEnabled = isEnabled
            )
        )
        return OperationResult.Success(Unit)
    }

    /**
     * Built-in codes can only be disabled. Other codes are deleted only when no cash movement in
     * any shift uses them, and the count and the delete share one transaction.
     */
    suspend fun deleteCustomForeignCurrency(code: String): OperationResult<Unit> {
        val cleanCode = sanitizeCurrencyCode(code)
        if (cleanCode in ForeignCurrency.DEFAULT_BUILT_IN_CODES) {
            return OperationResult.Error("Výchozí měnu $cleanCode nelze smazat, můžete ji pouze vypnout.")
        }
        return database.withTransaction {
            val movementsCount = cashMovementDao.countByCurrencyCode(cleanCode)
            if (movementsCount > 0) {
                return@withTransaction OperationResult.Error(
                    "Měnu $cleanCode nelze smazat, protože existují pohyby v historii směn. Můžete ji vypnout."
                )
            }
            foreignCurrencyDao.deleteByCode(cleanCode)
            OperationResult.Success(Unit)
        }
    }

    /**
     * Runs inside the caller's transaction. Defaults are seeded only into a completely empty
     * table, so edits to or deletions of seeded currencies are not undone on the next start.
     */
    private suspend fun ensureDefaultForeignCurrenciesInTransaction() {
        if (foreignCurrencyDao.count() != 0) {
            // Seed only an empty currency table.
            return
        }

        // insertIgnore leaves an existing row with the same code untouched instead of failing.
        ForeignCurrency.DEFAULT_CURRENCIES.forEach { currency ->
            foreignCurrencyDao.insertIgnore(
                ForeignCurrencyEntity(
                    code = currency.code,
                    name = currency.name,
                    symbol = currency.symbol,
                    exchangeRateToCzkInCents = currency.exchangeRateToCzkInCents,
                    isEnabled = currency.isEnabled,
                ),
            )
        }
    }

    /**
     * On success the normalized code is returned, so the caller can show what was actually stored.
     */
    suspend fun updateRegisterCode(rawCode: String): OperationResult<String> {
        val normalized = sanitizeRegisterCode(rawCode)
        if (normalized.isEmpty()) {
            return OperationResult.Error("Kód pokladny musí obsahovat 1 až 10 písmen nebo číslic.")
        }

        database.withTransaction {
            val current = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(current.copy(registerCode = normalized))
        }
        return OperationResult.Success(normalized)
    }

    /**
     * Enabling or disabling the storno series changes which series generateAndReserveNextNumber
     * uses for storno and refund receipts.
     */
    suspend fun setStornoSeriesEnabled(enabled: Boolean): OperationResult<Unit> {
        return database.withTransaction {
            // Inserts any missing series first, so the getByType below normally finds a storno
            // row.
            ensureDefaultDocumentSeriesInTransaction()

            // The fallback insert only runs if no storno series exists even after the ensure call.
            val storno = documentSeriesDao.getByType(DocumentType.STORNO_RECEIPT)
                ?: createDefaultSeriesEntity(DocumentType.STORNO_RECEIPT).let { created ->
                    created.copy(id = documentSeriesDao.insert(created))
                }

            // Only isEnabled changes; pattern and sequence state are kept.
            documentSeriesDao.update(storno.copy(isEnabled = enabled))
            OperationResult.Success(Unit)
        }
    }

    /**
     * Validates the pattern against the reset period and requires the next number to be at least 1
     * before opening the transaction; nothing is written when either check fails.
     */
    suspend fun updateDocumentSeries(
        documentType: DocumentType,
        pattern: String,
        resetPeriod: ResetPeriod,
        nextSequenceNumber: Long,
        isEnabled: Boolean,
    ): OperationResult<Unit> {
        val cleanPattern = pattern.trim()
        val validation = DocumentNumberGenerator.validatePattern(cleanPattern, resetPeriod)
        if (!validation.isValid) {
            // Only the first validation error is reported.
            return OperationResult.Error(validation.errors.first())
        }
        if (nextSequenceNumber < 1L) {
            return OperationResult.Error("Příští pořadové číslo musí být alespoň 1.")
        }

        return database.withTransaction {
            ensureDefaultDocumentSeriesInTransaction()

            // Today's period key is stored with the new sequence so the series counts as already
            // being in the current period.
            val today = LocalDate.now()
            val periodKey = DocumentNumberGenerator.computePeriodKey(resetPeriod, today)
            // A missing series is created from the type defaults and then overwritten by the
            // update below.
            val current = documentSeriesDao.getByType(documentType)
                ?: createDefaultSeriesEntity(documentType, today).let { created ->
                    created.copy(id = documentSeriesDao.insert(created))
                }

            // Receipt series must stay enabled.
            val nextEnabled = documentType == DocumentType.RECEIPT || isEnabled
            // lastSequenceNumber stores one less than the requested next number, for example 25 is
            // saved as 24, and coerceAtLeast keeps it from going below 0.
            documentSeriesDao.update(
                current.copy(
                    pattern = cleanPattern,
                    resetPeriod = resetPeriod,
                    lastSequenceNumber = (nextSequenceNumber - 1L).coerceAtLeast(0L),
                    lastPeriodKey = periodKey,
                    isEnabled = nextEnabled,
                ),
            )

            OperationResult.Success(Unit)
        }
    }

    /**
     * Same read-copy-upsert pattern, changing only the printer type.
     */
    suspend fun setPrinterType(printerType: PrinterType) {
        database.withTransaction {
            val current = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(current.copy(printerType = printerType))
        }
    }

    /**
     * Name and address are trimmed and stored together in one upsert.
     */
    suspend fun setBluetoothPrinter(name: String, address: String) {
        database.withTransaction {
            val current = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(current.copy(bluetoothPrinterName = name.trim(), bluetoothPrinterAddress = address.trim()))
        }
    }

    /**
     * The port is clamped to the valid TCP range, so 0 is stored as 1 and 70000 as 65535; the host
     * is only trimmed.
     */
    suspend fun setNetworkPrinter(host: String, port: Int) {
        database.withTransaction {
            val current = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(
                current.copy(
                    networkPrinterHost = host.trim(),
                    networkPrinterPort = port.coerceIn(1, 65535)
                )
            )
        }
    }

    /**
     * Same read-copy-upsert pattern, changing the paper width together with the two custom width
     * values.
     */
    suspend fun setPaperWidth(paperWidth: PaperWidth) {
        database.withTransaction {
            val current = appSettingsDao.getSettings() ?: AppSettingsEntity()
            // Changing the paper width also clears the two custom width values.
            appSettingsDao.upsert(
                current.copy(
                    paperWidth = paperWidth,
                    textCharsPerLineOverride = 0,
                    printWidthOverridePx = 0
                )
            )
        }
    }

    /**
     * Same read-copy-upsert pattern, changing only the ESC/POS print mode.
     */
    suspend fun setEscPosMode(mode: EscPosPrintMode) {
        database.withTransaction {
            val current = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(current.copy(escPosMode = mode))
        }
    }

    // Inserts a default series for every document type that has none yet.
    private suspend fun ensureDefaultDocumentSeriesInTransaction(today: LocalDate = LocalDate.now()) {
        // Does one lookup and at most one insert per DocumentType; every caller in this class runs
        // it inside withTransaction.
        DocumentType.entries.forEach { type ->
            if (documentSeriesDao.getByType(type) == null) {
                documentSeriesDao.insert(createDefaultSeriesEntity(type, today))
            }
        }
    }

    /**
     * Builds a series from the DocumentType defaults without inserting it. Sequence 0 and today's
     * period key give a series that has not yet issued a number in the current period.
     */
    private fun createDefaultSeriesEntity(type: DocumentType, today: LocalDate = LocalDate.now()): DocumentSeriesEntity {
        return DocumentSeriesEntity(
            documentType = type,
            name = type.defaultName,
            pattern = type.defaultPattern,
            resetPeriod = type.defaultResetPeriod,
            isEnabled = type.defaultEnabled,
            lastSequenceNumber = 0L,
            lastPeriodKey = DocumentNumberGenerator.computePeriodKey(type.defaultResetPeriod, today)
        )
    }

    /**
     * Same read-copy-upsert pattern, changing only the ESC/POS character set.
     */
    suspend fun setEscPosCharset(charset: EscPosCharset) {
        database.withTransaction {
            val current = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(current.copy(escPosCharset = charset))
        }
    }

    /**
     * Feed lines are clamped to 0..15, so 20 is stored as 15 and -3 as 0.
     */
    suspend fun setFeedLines(feedLines: Int) {
        database.withTransaction {
            val current = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(current.copy(feedLines = feedLines.coerceIn(0, 15)))
        }
    }

    /**
     * Same read-copy-upsert pattern, changing only the auto-cut flag.
     */
    suspend fun setAutoCutPaper(enabled: Boolean) {
        database.withTransaction {
            val current = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(current.copy(autoCutPaper = enabled))
        }
    }

    /**
     * Same read-copy-upsert pattern, changing only the auto-print flag.
     */
    suspend fun setAutoPrintReceipt(enabled: Boolean) {
        database.withTransaction {
            val current = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(current.copy(autoPrintReceipt = enabled))
        }
    }

    /**
     * Example: 500 stays 500 because it is already a multiple of 8; 383 becomes 376 (47 times 8);
     * 1000 is clamped to 576 and 100 to 320; any value of 0 or less stores 0.
     */
    suspend fun setPrintWidthOverridePx(widthPx: Int) {
        // 0 disables the override; otherwise clamp and round down to a multiple of 8 dots
        val normalizedWidth = if (widthPx <= 0) {
            0
        } else {
            ((widthPx.coerceIn(320, 576) / 8) * 8)
        }
        database.withTransaction {
            val current = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(current.copy(printWidthOverridePx = normalizedWidth))
        }
    }

    /**
     * The horizontal offset is clamped to -24..24, so 30 is stored as 24 and -40 as -24.
     */
    suspend fun setPrintHorizontalOffsetPx(offsetPx: Int) {
        database.withTransaction {
            val current = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(
                current.copy(printHorizontalOffsetPx = offsetPx.coerceIn(-24, 24))
            )
        }
    }

    /**
     * Example: 10 becomes 24, 80 becomes 64, 40 stays 40, and -5 stores 0.
     */
    suspend fun setTextCharsPerLineOverride(charsPerLine: Int) {
        // 0 or less clears the override; other values are clamped to 24..64
        val sanitized = if (charsPerLine <= 0) 0 else charsPerLine.coerceIn(24, 64)
        database.withTransaction {
            val current = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(current.copy(textCharsPerLineOverride = sanitized))
        }
    }

    /**
     * Clears the three calibration values in one upsert while leaving the paper width and every
     * other setting unchanged.
     */
    suspend fun resetPrintCalibration() {
        database.withTransaction {
            val current = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(
                current.copy(
                    textCharsPerLineOverride = 0,
                    printWidthOverridePx = 0,
                    printHorizontalOffsetPx = 0
                )
            )
        }
    }

    /**
     * Returns null for an unknown id. For a storno or refund receipt the original's number is also
     * loaded so the printout can refer to it; settings fall back to defaults when no row exists.
     */
    suspend fun getReceiptPrintData(receiptId: Long): ReceiptPrintData? {
        val receipt = receiptDao.getById(receiptId) ?: return null
        val items = receiptDao.getItemsByReceipt(receiptId).map { it.toDomain() }
        val appSettings = appSettingsDao.getSettings()?.toDomain() ?: AppSettings()
        val originalReceiptNumber = receipt.stornoOfReceiptId?.let { originalId ->
            receiptDao.getById(originalId)?.receiptNumber
        }
        return buildReceiptPrintData(receipt.toDomain(originalReceiptNumber), items, appSettings)
    }

    // --- Shift report ---

    suspend fun getShiftReportPrintData(
        shiftId: Long,
        countedCashOverrideInCents: Long? = null,
        closedAtOverride: Long? = null,
        isFinalOverride: Boolean? = null
    ): ShiftReportPrintData? {
        // The overrides let a caller print a report for a shift that is still open, for example
        // before closing, with a counted amount, close time and final flag that are not yet
        // stored.
        val shift = shiftDao.getById(shiftId)?.toDomain() ?: return null
        val settings = appSettingsDao.getSettings()?.toDomain() ?: AppSettings()
        val movements = cashMovementDao.getByShift(shiftId).map { it.toDomain() }
        // Receipts of the shift include storno and refund receipts, whose totals are negative.
        val receipts = receiptDao.getByShift(shiftId).map { it.toDomain() }
        val receiptVatPayerItems = receiptDao.getVatPayerItemsForShift(shiftId).map { it.toDomain() }
        // All currencies, disabled ones included, so balances of currencies that were later
        // switched off can still be shown.
        val foreignCurrencies = foreignCurrencyDao.getAll().map { it.toDomain() }

        // Only CZK movements count toward the cash drawer totals.
        val czkMovements = movements.filter { movement ->
            movement.currencyCode == "CZK"
        }

        // Cash receipts include storno and refund receipts paid out in cash.
        val cashReceipts = receipts.filter { receipt ->
            receipt.paymentMethod == PaymentMethod.CASH
        }
        // Because refund totals are negative, this is a net figure: a 500 cash sale and a -200
        // cash refund give 300.
        val cashSales = cashReceipts.sumOf { receipt -> receipt.totalInCents }
        // The sum of negative totals, so it is zero or negative, for example -200.
        val stornoCashTotal = receipts.filter { receipt ->
            receipt.paymentMethod == PaymentMethod.CASH &&
                receipt.isStorno
        }.sumOf { stornoReceipt -> stornoReceipt.totalInCents }
        // Card total is likewise net of card refunds, since refund receipts keep their negative
        // totals.
        val cardTotal = receipts
            .filter { receipt -> receipt.paymentMethod == PaymentMethod.CARD }
            .sumOf { receipt -> receipt.totalInCents }
        // Manual cash-in amounts are stored positive by addManualCashMovement.
        val cashInTotal = czkMovements
            .filter { movement -> movement.type == CashMovementType.CASH_IN }
            .sumOf { movement -> movement.amountInCents }
        // Manual cash-out amounts are stored negative, so this total is zero or negative.
        val cashOutTotal = czkMovements
            .filter { movement -> movement.type == CashMovementType.CASH_OUT }
            .sumOf { movement -> movement.amountInCents }
        // Expected drawer cash is the signed sum of every CZK movement, including the OPENING
        // movement written by openShift and the sale and refund movements; opening 1000, a cash
        // sale of 500 and a cash-out of -200 give 1300.
        val liveMovementsTotal = czkMovements.sumOf { movement ->
            movement.amountInCents
        }
        // The override wins over the stored count; both may be null before the shift is counted.
        val effectiveCountedCash =
            countedCashOverrideInCents ?: shift.countedCashInCents
        // Counted minus expected, so counted 1250 against expected 1300 gives -50; null when
        // nothing has been counted.
        val effectiveCashDifference = effectiveCountedCash?.let { countedCash ->
            countedCash - liveMovementsTotal
        }

        // Rates whose lines cancel out to zero are left out; settings.isVatPayer is passed on
        // separately.
        val vatBreakdown = calculateVatBreakdownFromReceiptItems(
            items = receiptVatPayerItems,
            omitZeroGross = true
        )
        // Uses all movements, not only CZK ones, so foreign currencies get their own balances.
        val foreignCurrencyBalances = computeForeignCurrencyBalances(
            movements = movements,
            currencies = foreignCurrencies
        )

        // Storno and refund receipts of every payment method, cash and card.
        val stornoReceipts = receipts.filter { receipt ->
            receipt.isStorno
        }
        val storneCount = stornoReceipts.size
        // Uses absolute values, so this total is positive, unlike cashRefundsInCents.
        val stornoTotalInCents = stornoReceipts.sumOf { receipt ->
            kotlin.math.abs(receipt.totalInCents)
        }
        // Originals reported as fully stornoed are excluded from the valid count below together
        // with the storno receipts themselves.
        val fullyStornoedOriginalIds = computeFullyStornoedOriginalIds(receipts)
        // Example: three sales, one of them fully stornoed, plus its storno receipt give a valid
        // count of 2 while receiptCount is 4.
        val normalReceiptsCount = receipts.count { receipt ->
            !receipt.isStorno && receipt.id !in fullyStornoedOriginalIds
        }

        // receiptCount counts every receipt including stornos, whereas validReceiptCount does not;
        // isFinalReport defaults to true once the shift is closed.
        return ShiftReportPrintData(
            business = settings.businessInfo,
            isVatPayer = settings.isVatPayer,
            shiftId = shift.id,
            openedAt = shift.openedAt,
            closedAt = closedAtOverride ?: shift.closedAt,
            isFinalReport = isFinalOverride ?: !shift.isOpen,
            cashSalesNetInCents = cashSales,
            cashRefundsInCents = stornoCashTotal,
            cardSalesNetInCents = cardTotal,
            totalSalesNetInCents = cashSales + cardTotal,
            receiptCount = receipts.size,
            vatBreakdown = vatBreakdown,
            openingCashInCents = shift.openingCashInCents,
            manualCashInInCents = cashInTotal,
            manualCashOutInCents = cashOutTotal,
            expectedCashInCents = liveMovementsTotal,
            countedCashInCents = effectiveCountedCash,
            differenceInCents = effectiveCashDifference,
            printedAt = System.currentTimeMillis(),
            validReceiptCount = normalReceiptsCount,
            stornoCount = storneCount,
            stornoTotalInCents = stornoTotalInCents,
            foreignBalances = foreignCurrencyBalances
        )
    }

    // --- VAT rate maintenance ---

    suspend fun addVatRate(name: String, ratePercent: Double) {
        // New rates are always inserted active; the name is trimmed and the percent stored as
        // given.
        vatRateDao.insert(
            VatRateEntity(
                name = name.trim(),
                ratePercent = ratePercent,
                isActive = true
            )
        )
    }

    suspend fun updateVatRate(id: Long, name: String, ratePercent: Double, isActive: Boolean) {
        // Overwrites every column of the row with this id, the active flag included.
        vatRateDao.update(
            VatRateEntity(
                id = id,
                name = name.trim(),
                ratePercent = ratePercent,
                isActive = isActive
            )
        )
    }

    suspend fun setVatRateActive(id: Long, isActive: Boolean): OperationResult<Unit> {
        // Only deactivation is guarded: with two active rates it proceeds, and with one it returns
        // an error; activation is never refused.
        return database.withTransaction {
            if (!isActive) {
                val activeCount = vatRateDao.countActiveRates()
                if (activeCount <= 1L) {
                    return@withTransaction OperationResult.Error("Musí zůstat alespoň jedna aktivní sazba DPH.")
                }
            }
            vatRateDao.setActive(id, isActive)
            OperationResult.Success(Unit)
        }
    }

    /**
     * Moves the active products to another rate and archives the source rate, so a rate in use can
     * be retired in one step.
     */
    suspend fun migrateAndArchiveVatRate(
        fromVatRateId: Long,
        toVatRateId: Long
    ): OperationResult<Int> {
        // Checked before the transaction: the same id on both sides would archive the rate the
        // products are being moved to.
        if (fromVatRateId == toVatRateId) {
            return OperationResult.Error("Cílová sazba DPH musí být jiná než archivovaná sazba.")
        }
        return database.withTransaction {
            // An active target distinct from the archived rate also keeps at least one rate active.
            val targetRate = vatRateDao.observeAll().first().firstOrNull { it.id == toVatRateId }
            if (targetRate == null || !targetRate.isActive) {
                return@withTransaction OperationResult.Error("Vybraná cílová sazba DPH není aktivní.")
            }
            // Only active products are moved; their count becomes the Success value, and the
            // source rate is archived afterwards in the same transaction.
            val movedCount = productDao.reassignActiveProductsVatRate(
                fromVatRateId = fromVatRateId,
                toVatRateId = toVatRateId
            )
            vatRateDao.setActive(fromVatRateId, false)
            OperationResult.Success(movedCount)
        }
    }

    /**
     * The name is trimmed and must not be empty; the new category is appended after the existing
     * ones.
     */
    suspend fun addCategory(name: String, colorHex: Long?): OperationResult<Long> {
        val cleanName = name.trim()
        if (cleanName.isEmpty()) return OperationResult.Error("Název kategorie nesmí být prázdný.")

        return database.withTransaction {
            // New categories go to the end: a highest sort order of 4 gives 5, and an empty table
            // gives 1.
            val nextSortOrder = (categoryDao.maxSortOrder() ?: 0) + 1
            val id = categoryDao.insert(
                CategoryEntity(name = cleanName, sortOrder = nextSortOrder, colorHex = colorHex, isActive = true)
            )
            OperationResult.Success(id)
        }
    }

    suspend fun updateCategory(
        id: Long,
        name: String,
        colorHex: Long?,
        sortOrder: Int,
        isActive: Boolean
    ): OperationResult<Unit> {
        val cleanName = name.trim()
        if (cleanName.isEmpty()) return OperationResult.Error("Název kategorie nesmí být prázdný.")

        // Overwrites the whole row by id, sort order and active flag included, without a
        // transaction.
        categoryDao.update(
            CategoryEntity(
                id = id,
                name = cleanName,
                sortOrder = sortOrder,
                colorHex = colorHex,
                isActive = isActive
            )
        )
        return OperationResult.Success(Unit)
    }

    /**
     * Only active categories take part in reordering; moving past either end is a no-op that still
     * returns Success.
     */
    suspend fun moveCategoryOrder(categoryId: Long, moveUp: Boolean): OperationResult<Unit> = database.withTransaction {
        val activeCategories = categoryDao.getActiveOrdered().toMutableList()
        val currentIndex = activeCategories.indexOfFirst { it.id == categoryId }
        if (currentIndex == -1) {
            return@withTransaction OperationResult.Error("Kategorie nebyla nalezena.")
        }
        val targetIndex = if (moveUp) currentIndex - 1 else currentIndex + 1
        if (targetIndex !in activeCategories.indices) {
            return@withTransaction OperationResult.Success(Unit)
        }

        // Example: [A, B, C] with C moved up becomes [A, C, B], then orders 1, 2, 3 are assigned;
        // stored orders like 2, 5, 9 are also normalized to consecutive numbers.
        val moved = activeCategories.removeAt(currentIndex)
        activeCategories.add(targetIndex, moved)
        // Renumber sort orders from 1, writing only rows whose order changed.
        activeCategories.forEachIndexed { index, category ->
            val newOrder = index + 1
            if (category.sortOrder != newOrder) {
                categoryDao.updateSortOrder(category.id, newOrder)
            }
        }
        OperationResult.Success(Unit)
    }

    /**
     * Archiving is blocked only when the category is currently active and it is the last active
     * one; activation, and archiving an already inactive or unknown id, are not refused.
     */
    suspend fun setCategoryActive(id: Long, isActive: Boolean): OperationResult<Unit> = database.withTransaction {
        if (!isActive) {
            val activeCount = categoryDao.countActive()
            val categoryIsActive = categoryDao.getById(id)?.isActive == true
            if (categoryIsActive && activeCount <= 1) {
                return@withTransaction OperationResult.Error("Poslední aktivní kategorii nelze archivovat ani smazat.")
            }
        }
        categoryDao.setActive(id, isActive)
        OperationResult.Success(Unit)
    }

    /**
     * Moves active products to another category and archives the source in one transaction,
     * returning how many products were moved.
     */
    suspend fun migrateAndArchiveCategory(fromCategoryId: Long, toCategoryId: Long): OperationResult<Int> {
        if (fromCategoryId == toCategoryId) {
            return OperationResult.Error("Cílová kategorie musí být jiná než archivovaná kategorie.")
        }

        return database.withTransaction {
            // At least two active categories must exist, so one remains active after the archive.
            val activeCategoryCount = categoryDao.countActive()
            if (activeCategoryCount <= 1) {
                return@withTransaction OperationResult.Error("Poslední aktivní kategorii nelze archivovat ani smazat.")
            }

            // The target must exist and be active before any product is moved.
            val targetCategory = categoryDao.getById(toCategoryId)
            if (targetCategory == null || !targetCategory.isActive) {
                return@withTransaction OperationResult.Error("Vybraná cílová kategorie není aktivní.")
            }

            // Products are reassigned before the source is archived, both in the same transaction.
            val movedCount = productDao.reassignActiveProductsCategory(fromCategoryId, toCategoryId)
            categoryDao.setActive(fromCategoryId, false)
            OperationResult.Success(movedCount)
        }
    }

    /**
     * Permanent deletion is allowed only for an archived category that no product, active or
     * archived, still references.
     */
    suspend fun deleteArchivedCategoryIfUnused(id: Long): OperationResult<Unit> = database.withTransaction {
        val category = categoryDao.getById(id)
            ?: return@withTransaction OperationResult.Error("Kategorie nebyla nalezena.")
        if (category.isActive) {
            return@withTransaction OperationResult.Error("Aktivní kategorii je nutné nejdříve archivovat.")
        }

        val usageCount = productDao.countAllByCategory(id)
        if (usageCount > 0) {
            return@withTransaction OperationResult.Error("Kategorii nelze trvale smazat, protože na ni stále odkazují archivované produkty.")
        }

        categoryDao.deleteById(id)
        OperationResult.Success(Unit)
    }

    /**
     * Writes directly without validation or a transaction; only the name is trimmed.
     */
    suspend fun addProduct(name: String, categoryId: Long, priceInCents: Long, vatRateId: Long, isActive: Boolean = true) {
        productDao.insert(
            ProductEntity(
                name = name.trim(),
                categoryId = categoryId,
                priceInCents = priceInCents,
                vatRateId = vatRateId,
                isActive = isActive
            )
        )
    }

    suspend fun updateProduct(
        id: Long,
        name: String,
        categoryId: Long,
        priceInCents: Long,
        vatRateId: Long,
        isActive: Boolean
    ) {
        // Overwrites every column of the product row with this id.
        productDao.update(
            ProductEntity(
                id = id,
                name = name.trim(),
                categoryId = categoryId,
                priceInCents = priceInCents,
                vatRateId = vatRateId,
                isActive = isActive
            )
        )
    }

    suspend fun setProductActive(id: Long, isActive: Boolean) {
        // Toggles the product's active flag with a single DAO call; no other product field
        // changes.
        productDao.setActive(id, isActive)
    }

  /**
   * Only one shift may be open: the check and the insert share a transaction. A negative opening
   * amount is rejected before the transaction starts.
   */
  suspend fun openShift(openingCashInCents: Long): OperationResult<Long> {
    if (openingCashInCents < 0) {
      return OperationResult.Error("Počáteční hotovost nemůže být záporná.")
    }

    return database.withTransaction {
      val currentOpenShift = shiftDao.getOpenShift()
      if (currentOpenShift != null) {
        OperationResult.Error("Směna je již otevřená.")
      } else {
        val openedAtMillis = System.currentTimeMillis()
        val shiftId = shiftDao.insert(
          ShiftEntity(
            openedAt = openedAtMillis,
            closedAt = null,
            openingCashInCents = openingCashInCents,
            countedCashInCents = null,
            isOpen = true,
          ),
        )
        // The opening amount is also written as an OPENING cash movement with the same timestamp,
        // which is how the shift report's expected cash includes it.
        cashMovementDao.insert(
          CashMovementEntity(
            shiftId = shiftId,
            type = CashMovementType.OPENING,
            amountInCents = openingCashInCents,
            note = "Počáteční hotovost při otevření směny",
            receiptId = null,
            timestamp = openedAtMillis,
          ),
        )
        // Returns the new shift's id so the caller can reference it in later movements and
        // receipts.
        OperationResult.Success(shiftId)
      }
    }
  }

  suspend fun closeShift(
    shiftId: Long,
    countedCashInCents: Long,
  ): OperationResult<Unit> {
    if (countedCashInCents < 0) {
      return OperationResult.Error("Přepočítaná hotovost nemůže být záporná.")
    }

    // Stores the close time and the counted amount; the difference to expected cash is computed
    // later by getShiftReportPrintData.
    return database.withTransaction {
      val updated = shiftDao.closeShift(
        shiftId = shiftId,
        closedAt = System.currentTimeMillis(),
        countedCashInCents = countedCashInCents,
      )
      // The DAO returns the number of updated rows, and zero is reported as an error.
      if (updated == 0) {
        OperationResult.Error("Otevřenou směnu se nepodařilo uzavřít.")
      } else {
        OperationResult.Success(Unit)
      }
    }
  }

  suspend fun addManualCashMovement(
    shiftId: Long,
    type: CashMovementType,
    positiveAmountInCents: Long,
    note: String,
    currencyCode: String = "CZK",
  ): OperationResult<Unit> {
    // A blank code defaults to CZK, and the rest is uppercased with Locale.ROOT so the result does
    // not depend on the device locale; for example eur becomes EUR.
    val normalizedCurrencyCode = currencyCode.trim().uppercase(Locale.ROOT).ifEmpty { "CZK" }
    val trimmedNote = note.trim()
    if (positiveAmountInCents <= 0L) {
      return OperationResult.Error("Částka musí být větší než 0.")
    }
    if (trimmedNote.isEmpty()) {
      return OperationResult.Error("Poznámka je povinná.")
    }

    // Manual movements carry a sign: CASH_IN is stored positive and CASH_OUT negative, for example
    // 200 out is stored as -200. Every other type, OPENING included, is rejected.
    val signedAmount = when (type) {
      CashMovementType.CASH_IN -> positiveAmountInCents
      CashMovementType.CASH_OUT -> -positiveAmountInCents
      else -> return OperationResult.Error("Neplatný typ ručního pohybu.")
    }

    return database.withTransaction {
      val openShift = shiftDao.getOpenShift()
      // The movement may only go into the shift that is currently open; a stale shiftId gets an
      // error instead of writing into a closed shift.
      if (openShift == null || openShift.id != shiftId) {
        OperationResult.Error("Směna již není otevřená.")
      } else {
        // A foreign code must exist in the currency table; whether it is enabled is not checked
        // here.
        if (normalizedCurrencyCode != "CZK") {
          val selectedCurrency = foreignCurrencyDao.getByCode(normalizedCurrencyCode)
          if (selectedCurrency == null) {
            return@withTransaction OperationResult.Error("Vybraná měna ($normalizedCurrencyCode) nebyla nalezena.")
          }
        }
        cashMovementDao.insert(
          CashMovementEntity(
            shiftId = shiftId,
            type = type,
            amountInCents = signedAmount,
            note = trimmedNote,
            receiptId = null,
            timestamp = System.currentTimeMillis(),
            currencyCode = normalizedCurrencyCode,
          ),
        )
        OperationResult.Success(Unit)
      }
    }
  }

  /**
   * Creates a named open order and optionally fills it with initial lines in one transaction.
   */
  suspend fun createOpenOrder(
    name: String,
    initialItems: List<PosCartItem> = emptyList(),
  ): OperationResult<Long> {
    val trimmedName = name.trim()
    if (trimmedName.isEmpty()) {
      return OperationResult.Error("Název účtu nesmí být prázdný.")
    }

    return database.withTransaction {
      val currentTimeMillis = System.currentTimeMillis()
      val orderId = openOrderDao.insertOrder(
        OpenOrderEntity(
          name = trimmedName,
          createdAt = currentTimeMillis,
          updatedAt = currentTimeMillis,
        ),
      )

      if (initialItems.isNotEmpty()) {
        // Lines with a quantity of zero or less are dropped; the order itself is still created
        // even when no lines remain.
        val orderItems = initialItems
          .filter { it.quantity > 0 }
          .map { item ->
            OpenOrderItemEntity(
              openOrderId = orderId,
              productId = item.productId,
              productName = item.productName,
              unitPriceInCents = item.unitPriceInCents,
              vatRatePercent = item.vatRatePercent,
              vatRateName = item.vatRateName,
              quantity = item.quantity,
            )
          }
        if (orderItems.isNotEmpty()) {
          openOrderDao.insertItems(orderItems)
        }
      }

      OperationResult.Success(orderId)
    }
  }

  suspend fun renameOpenOrder(
    orderId: Long,
    newName: String,
  ): OperationResult<Unit> {
    val trimmedName = newName.trim()
    if (trimmedName.isEmpty()) {
      return OperationResult.Error("Název účtu nesmí být prázdný.")
    }

    // A single update statement without a transaction; zero updated rows means the order does not
    // exist.
    val updated = openOrderDao.renameOrder(orderId, trimmedName, System.currentTimeMillis())
    return if (updated > 0) {
      OperationResult.Success(Unit)
    } else {
      OperationResult.Error("Otevřený účet nebyl nalezen.")
    }
  }

    suspend fun deleteOpenOrder(orderId: Long): OperationResult<Unit> {
        // The DAO returns the number of deleted rows, and zero is reported as not found.
        val deleted = openOrderDao.deleteOrderById(orderId)
        return if (deleted > 0) {
            OperationResult.Success(Unit)
        } else {
            OperationResult.Error("Otevřený účet nebyl nalezen.")
        }
    }

    suspend fun clearOpenOrderItems(orderId: Long): OperationResult<Unit> {
        return database.withTransaction {
            if (openOrderDao.getOrderById(orderId) == null) {
                return@withTransaction OperationResult.Error("Otevřený účet nebyl nalezen.")
            }

            openOrderDao.deleteItemsByOrderId(orderId)
            // Every change to an order's items also refreshes the order's updated time.
            openOrderDao.touchOrder(orderId, System.currentTimeMillis())
            OperationResult.Success(Unit)
        }
    }
    suspend fun addProductToOpenOrder(orderId: Long, product: Product): OperationResult<Unit> {
        // The inserted item keeps no VAT-active flag and is later paid as active, so a product with
        // an inactive VAT rate has to be rejected here, before anything is written.
        if (!product.vatRateActive) {
            return OperationResult.Error("Produkt má neplatnou sazbu DPH.")
        }

        return database.withTransaction {
            // The order's existence is checked inside the transaction, before any item is written.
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

            // A match requires the same product id, name, price and VAT rate, so a product whose
            // price changed since it was first added gets a separate line.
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
                        quantity = 1
                    )
                )
            } else {
                // A repeat tap on the same product raises the quantity by one instead of adding a
                // line.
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
            // The item must exist and belong to the given order before its quantity changes.
            val item = openOrderDao.getItemById(itemId)
                ?: return@withTransaction OperationResult.Error("Položka účtu nebyla nalezena.")
            if (item.openOrderId != orderId) {
                return@withTransaction OperationResult.Error("Položka nepatří k vybranému účtu.")
            }

            // A quantity that drops to zero or below removes the item.
            val nextQuantity = item.quantity + delta
            // Example: quantity 2 with delta -3 gives -1, so the item is deleted; delta +1 on 2
            // stores 3.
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
        // Removing an item that is already gone returns Success, while an item from another order
        // is refused.
        return database.withTransaction {
            // An item that no longer exists counts as removed.
            val item = openOrderDao.getItemById(itemId) ?: return@withTransaction OperationResult.Success(Unit)
            if (item.openOrderId != orderId) {
                return@withTransaction OperationResult.Error("Položka nepatří k vybranému účtu.")
            }

            openOrderDao.deleteItemById(itemId)
            openOrderDao.touchOrder(orderId, System.currentTimeMillis())
            OperationResult.Success(Unit)
        }
    }

    /**
     * Thin adapter: each cart line becomes a PosCartItem and everything else is done by
     * createSaleReceiptFromItems.
     */
    suspend fun createSaleReceipt(
        cartLines: List<CartLine>,
        paymentMethod: PaymentMethod,
        externalTransactionCode: String? = null,
        foreignPayment: ForeignCurrencyPaymentInfo? = null
    ): OperationResult<CreatedReceiptSummary> {
        // Each cart line becomes a product item keyed "p:" plus its product ID, for example
        // "p:42".
        return createSaleReceiptFromItems(
            items = cartLines.map { line ->
                PosCartItem(
                    lineKey = "p:${line.product.id}",
                    productId = line.product.id,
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

    /**
     * Lines with a quantity of zero or less are silently dropped; the rest must all have an active
     * VAT rate before the transaction opens.
     */
    suspend fun createSaleReceiptFromItems(
        items: List<PosCartItem>,
        paymentMethod: PaymentMethod,
        externalTransactionCode: String? = null,
        foreignPayment: ForeignCurrencyPaymentInfo? = null,
    ): OperationResult<CreatedReceiptSummary> {
        val validItems = items.filter { it.quantity > 0 }
        if (validItems.isEmpty()) {
            return OperationResult.Error("Košík je prázdný.")
        }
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
        // The order, the receipt, the reduced item quantities and a possible order deletion all
        // commit in one transaction.
        return database.withTransaction {
            val order = openOrderDao.getOrderById(openOrderId)
                ?: return@withTransaction OperationResult.Error("Otevřený účet nebyl nalezen.")
            val orderItems = openOrderDao.getItemsByOrderId(openOrderId)
            if (orderItems.isEmpty()) {
                return@withTransaction OperationResult.Error("Účet neobsahuje žádné položky k zaplacení.")
            }

            val itemsToPay = mutableListOf<Pair<OpenOrderItemEntity, Int>>()
            // Without a map every item with a positive quantity is paid in full.
            if (paidQuantitiesByItemId == null) {
                orderItems.filter { it.quantity > 0 }.forEach { item ->
                    itemsToPay.add(item to item.quantity)
                }
            } else {
                val byId = orderItems.associateBy { it.id }
                // Example: items 1 (quantity 3) and 2 (quantity 1) with map {1: 2, 2: 0} pay two
                // pieces of item 1 only, leaving one piece of item 1 and item 2 on the order.
                paidQuantitiesByItemId.forEach { (itemId, paidQty) ->
                    if (paidQty <= 0) return@forEach
                    // An unknown item id aborts the whole payment before anything is written.
                    val item = byId[itemId] ?: return@withTransaction OperationResult.Error(
                        "Vybraná položka na účtu již neexistuje. Zkuste to znovu.",
                    )
                    // Paying more pieces than the line holds is refused with the product's name in
                    // the message.
                    if (paidQty > item.quantity) {
                        return@withTransaction OperationResult.Error(
                            "Nelze zaplatit více kusů položky „${item.productName}“, než je na účtu.",
                        )
                    }
                    itemsToPay.add(item to paidQty)
                }
            }

            if (itemsToPay.isEmpty()) {
                return@withTransaction OperationResult.Error("Vyberte alespoň jednu položku k zaplacení.")
            }

            // Line keys are "oi:" plus the open-order item id. vatRateActive is forced to true
            // because open-order items store no such flag; addProductToOpenOrder rejects inactive
            // rates when items are added.
            val cartItems = itemsToPay.map { (item, paidQty) ->
                PosCartItem(
                    lineKey = "oi:${item.id}",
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

            // An error from the receipt insert is returned at once, so the order's items are only
            // changed after a receipt was created.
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

            // Fully paid lines are deleted; partly paid lines keep the difference, for example 3
            // minus 2 leaves 1.
            itemsToPay.forEach { (item, paidQty) ->
                val remaining = item.quantity - paidQty
                if (remaining <= 0) {
                    openOrderDao.deleteItemById(item.id)
                } else {
                    openOrderDao.updateItemQuantity(item.id, remaining)
                }
            }

            // Remaining pieces are re-read from the database, so unselected lines count too; when
            // none remain the whole order is deleted and orderClosed becomes true.
            val totalLeft = openOrderDao.getTotalQuantityForOrder(openOrderId)
            if (totalLeft > 0) {
                openOrderDao.touchOrder(openOrderId, System.currentTimeMillis())
            } else {
                openOrderDao.deleteOrderById(openOrderId)
            }

            OperationResult.Success(
                PaymentOutcome(
                    receiptId = createdReceipt.receiptId,
                    receiptNumber = createdReceipt.receiptNumber,
                    totalInCents = createdReceipt.totalInCents,
                    paymentMethod = paymentMethod,
                    orderClosed = totalLeft <= 0,
                    remainingPieces = totalLeft,
                    paidCurrencyCode = createdReceipt.paidCurrencyCode,
                    paidExchangeRate = createdReceipt.paidExchangeRate,
                    paidForeignAmountInCents = createdReceipt.paidForeignAmountInCents,
                    changeCurrencyCode = createdReceipt.changeCurrencyCode,
                    changeAmountInCents = createdReceipt.changeAmountInCents,
                ),
            )
        }
    }

    // Writes a sale receipt, its items and, for cash payments, the matching cash movements.
    private suspend fun insertSaleReceiptInTransaction(
        items: List<PosCartItem>,
        paymentMethod: PaymentMethod,
        orderName: String?,
        externalTransactionCode: String?,
        foreignPayment: ForeignCurrencyPaymentInfo?
    ): OperationResult<CreatedReceiptSummary> {
        // Must run inside the caller's transaction; the open shift is re-read there, so a sale
        // cannot be booked without one.
        val openShift = shiftDao.getOpenShift()
            ?: return OperationResult.Error("Pro prodej je nutné nejdříve otevřít směnu.")

        // Items with a negative price or a quantity of zero or less are refused, since callers
        // other than createSaleReceiptFromItems do not pre-filter quantities.
        val invalidCartItem = items.any { item ->
            item.quantity <= 0 || item.unitPriceInCents < 0L
        }
        if (invalidCartItem) {
            return OperationResult.Error("Košík obsahuje neplatnou položku (zápornou cenu nebo nulové množství).")
        }

        // addExact and multiplyExact throw on Long overflow instead of wrapping, so an oversized
        // total becomes an error; for example 250 times 3 plus 100 times 2 gives 950.
        val totalInCents = try {
            items.fold(0L) { total, item ->
                Math.addExact(total, Math.multiplyExact(item.unitPriceInCents, item.quantity.toLong()))
            }
        } catch (e: ArithmeticException) {
            return OperationResult.Error("Celková částka dokladu přesahuje povolený rozsah.")
        }

        // Foreign-currency data only applies to cash payments; for card payments it is ignored and
        // the receipt is booked in CZK.
        val normalizedForeignPayment = if (paymentMethod == PaymentMethod.CASH && foreignPayment != null) {
            val foreignCode = sanitizeCurrencyCode(foreignPayment.currencyCode)
            if (foreignCode.length != 3 || foreignCode == "CZK") {
                return OperationResult.Error("Neplatný kód cizí měny.")
            }
            if (foreignPayment.exchangeRateToCzkInCents <= 0L) {
                return OperationResult.Error("Směnný kurz cizí měny musí být větší než 0.")
            }
            // A received amount of zero is only accepted when the total is zero or less.
            if (foreignPayment.receivedForeignInCents <= 0L && totalInCents > 0L) {
                return OperationResult.Error("Přijatá částka v cizí měně musí být větší než 0.")
            }
            val changeCode = sanitizeCurrencyCode(foreignPayment.changeCurrencyCode)
            // Change may be given back either in CZK or in the same foreign currency that was
            // received.
            if (changeCode != "CZK" && changeCode != foreignCode) {
                return OperationResult.Error("Měna pro vrácení musí být CZK nebo $foreignCode.")
            }
            // The last argument tells the calculator whether change is paid in CZK.
            val calculation = ForeignCurrencyCalculator.calculatePayment(
                totalInCents,
                foreignPayment.receivedForeignInCents,
                foreignPayment.exchangeRateToCzkInCents,
                changeCode == "CZK"
            )
            // Too little foreign money is refused before any number is reserved.
            if (!calculation.isSufficient) {
                return OperationResult.Error("Přijatá částka v cizí měně nestačí k úhradě účtu.")
            }

            // The stored copy carries the sanitized codes and the calculated change in place of
            // the caller's values.
            foreignPayment.copy(
                currencyCode = foreignCode,
                changeCurrencyCode = changeCode,
                changeAmountInCents = calculation.changeInSelectedCurrencyCents
            )
        } else {
            null
        }

        val createdAt = System.currentTimeMillis()
        // Reserves the next receipt number and advances the series inside this transaction, before
        // the receipt is inserted.
        val receiptNumber = generateAndReserveNextNumber(false)
            ?: return OperationResult.Error(
                "Nepodařilo se vygenerovat unikátní číslo dokladu. " +
                    "Zkontrolujte nastavení číselné řady.",
            )
        val settings = appSettingsDao.getSettings()
        // The VAT-payer status is snapshotted onto the receipt, defaulting to true when no
        // settings row exists.
        val isVatPayer = settings?.isVatPayer ?: true
        // A plain CZK payment stores CZK with all other foreign fields null.
        val receiptCurrencyCode = normalizedForeignPayment?.currencyCode ?: "CZK"
        val receiptExchangeRate = normalizedForeignPayment?.exchangeRateDouble
        val receiptReceivedForeign = normalizedForeignPayment?.receivedForeignInCents
        val receiptChangeCurrencyCode = normalizedForeignPayment?.changeCurrencyCode
        val receiptChangeAmount = normalizedForeignPayment?.changeAmountInCents

        // A constraint violation on insert is reported to the user as an already existing receipt
        // number.
        val receiptId = try {
            receiptDao.insertReceipt(
                ReceiptEntity(
                    receiptNumber = receiptNumber,
                    timestamp = createdAt,
                    paymentMethod = paymentMethod,
                    totalInCents = totalInCents,
                    isVatPayerSnapshot = isVatPayer,
                    shiftId = openShift.id,
                    externalTransactionCode = externalTransactionCode?.trim()?.takeIf { it.isNotEmpty() },
                    paidCurrencyCode = receiptCurrencyCode,
                    paidExchangeRate = receiptExchangeRate,
                    paidForeignAmountInCents = receiptReceivedForeign,
                    changeCurrencyCode = receiptChangeCurrencyCode,
                    changeAmountInCents = receiptChangeAmount
                )
            )
        } catch (e: SQLiteConstraintException) {
            return OperationResult.Error(
                "Doklad s číslem $receiptNumber již existuje. Zkuste platbu zopakovat nebo zkontrolujte číselnou řadu.",
            )
        }

        // Items copy name, price and VAT rate instead of referencing the product, so later catalog
        // edits do not change issued receipts; no product id is stored.
        receiptDao.insertItems(
            items.map { item ->
                ReceiptItemEntity(
                    receiptId = receiptId,
                    productName = item.productName,
                    quantity = item.quantity,
                    unitPriceInCents = item.unitPriceInCents,
                    vatRatePercent = item.vatRatePercent,
                    vatRateName = item.vatRateName
                )
            }
        )

        // Only cash sales write cash movements, all linked to the receipt and stamped with the
        // receipt's time; card sales write none.
        if (paymentMethod == PaymentMethod.CASH) {
            buildSaleCashMovements(
                receiptNumber,
                totalInCents,
                orderName,
                normalizedForeignPayment
            ).forEach { movement ->
                cashMovementDao.insert(
                    CashMovementEntity(
                        shiftId = openShift.id,
                        type = movement.type,
                        amountInCents = movement.amountInCents,
                        note = movement.note,
                        receiptId = receiptId,
                        timestamp = createdAt,
                        currencyCode = movement.currencyCode
                    )
                )
            }
        }

        // The summary echoes the stored payment fields so the caller can show change and currency
        // without reloading the receipt.
        return OperationResult.Success(
            CreatedReceiptSummary(
                receiptId = receiptId,
                receiptNumber = receiptNumber,
                totalInCents = totalInCents,
                paidCurrencyCode = receiptCurrencyCode,
                paidExchangeRate = receiptExchangeRate,
                paidForeignAmountInCents = receiptReceivedForeign,
                changeCurrencyCode = receiptChangeCurrencyCode,
                changeAmountInCents = receiptChangeAmount
            )
        )
    }

    // Creates a full storno of a receipt with negated items and matching cash movements in one transaction.
    suspend fun stornoReceipt(originalReceiptId: Long, refundPaymentMethod: PaymentMethod, refundReason: String?): OperationResult<CreatedReceiptSummary> {
        // Every check, the number reservation and all inserts happen in one transaction.
        return database.withTransaction {
            val original = receiptDao.getById(originalReceiptId) ?: return@withTransaction OperationResult.Error("Doklad nebyl nalezen.")
            // Storno and refund receipts can never be stornoed themselves.
            if (original.isStorno || original.refundType != RefundType.NONE) return@withTransaction OperationResult.Error("Storno nebo vratkový doklad nelze znovu stornovat.")
            // A receipt may have at most one storno, and an existing partial refund also blocks a
            // full storno.
            if (receiptDao.existsStornoFor(original.id)) return@withTransaction OperationResult.Error("K tomuto dokladu již existuje storno nebo částečná vratka.")
            // The storno is booked into the currently open shift, which may differ from the
            // original's shift.
            val openShift = shiftDao.getOpenShift() ?: return@withTransaction OperationResult.Error("Pro stornování dokladu je nutné mít otevřenou směnu.")
            val settings = appSettingsDao.getSettings() ?: AppSettingsEntity()
            // A card refund requires the setting and an original paid by card; a cash refund is
            // allowed for either original payment method.
            if (refundPaymentMethod == PaymentMethod.CARD && (!settings.allowCardRefund || original.paymentMethod != PaymentMethod.CARD)) return@withTransaction OperationResult.Error("Vrácení na kartu je povoleno pouze u karetních dokladů po zapnutí v Nastavení.")
            val items = receiptDao.getItemsByReceipt(original.id)
            val createdAt = System.currentTimeMillis()
            // Uses the storno series when it is enabled, otherwise the receipt series.
            val reservedTaxReceipt = generateAndReserveNextNumber(isStorno = true)
            if (reservedTaxReceipt == null) return@withTransaction OperationResult.Error("Nepodařilo se vygenerovat unikátní číslo storno dokladu. Zkontrolujte nastavení číselné řady.")
            val receiptNumber = reservedTaxReceipt
            val cleanRefundReason = refundReason?.trim()?.takeIf { it.isNotEmpty() }
            // A foreign refund requires cash on both sides and a recorded foreign amount;
            // otherwise the storno is booked purely in CZK.
            val isForeignRefund = refundPaymentMethod == PaymentMethod.CASH && original.paymentMethod == PaymentMethod.CASH && original.paidCurrencyCode != "CZK" && original.paidForeignAmountInCents != null
            val stornoId = try {
                // Totals and foreign amounts are negated, so an original of 500 gives -500; the
                // VAT snapshot is copied from the original, not from current settings.
                receiptDao.insertReceipt(ReceiptEntity(
                    receiptNumber = receiptNumber,
                    timestamp = createdAt,
                    paymentMethod = refundPaymentMethod,
                    totalInCents = -original.totalInCents,
                    isVatPayerSnapshot = original.isVatPayerSnapshot,
                    isStorno = true,
                    stornoOfReceiptId = original.id,
                    shiftId = openShift.id,
                    paidCurrencyCode = if (isForeignRefund) original.paidCurrencyCode else "CZK",
                    paidExchangeRate = if (isForeignRefund) original.paidExchangeRate else null,
                    paidForeignAmountInCents = if (isForeignRefund) original.paidForeignAmountInCents?.let { -it } else null,
                    changeCurrencyCode = if (isForeignRefund) original.changeCurrencyCode else null,
                    changeAmountInCents = if (isForeignRefund) original.changeAmountInCents?.let { -it } else null,
                    refundType = RefundType.FULL_STORNO,
                    refundReason = cleanRefundReason,
                ))
            } catch (error: SQLiteConstraintException) {
                return@withTransaction OperationResult.Error("Storno doklad s číslem $receiptNumber již existuje. Zkuste akci zopakovat nebo zkontrolujte číselnou řadu.")
            }
            // Items keep their unit price and get negative quantities, for example 2 pieces at 150
            // become -2 at 150, each linked back through originalReceiptItemId.
            val stornoItems = items.map { item ->
                ReceiptItemEntity(
                    receiptId = stornoId,
                    productName = item.productName,
                    quantity = -item.quantity,
                    unitPriceInCents = item.unitPriceInCents,
                    vatRatePercent = item.vatRatePercent,
                    vatRateName = item.vatRateName,
                    originalReceiptItemId = item.id,
                )
            }
            receiptDao.insertItems(stornoItems)
            if (refundPaymentMethod == PaymentMethod.CASH) {
                // Foreign refunds mirror the original receipt's cash movements; otherwise one CZK
                // movement covers the full original total.
                val stornoMovements = if (isForeignRefund) {
                    val originalMovements = cashMovementDao.getByReceiptId(original.id).map { it.toDomain() }
                    buildStornoCashMovements(
                        originalReceiptNumber = original.receiptNumber,
                        stornoNumber = receiptNumber,
                        originalTotalInCents = original.totalInCents,
                        originalPaidCurrencyCode = original.paidCurrencyCode,
                        originalMovements = originalMovements,
                    )
                } else {
                    listOf(buildRefundCashMovement(
                        refundNumber = receiptNumber,
                        refundTotalPositiveInCents = original.totalInCents,
                        refundType = RefundType.FULL_STORNO,
                        originalReceiptNumber = original.receiptNumber,
                    ))
                }
                // Each movement is tied to the storno receipt and the current shift with the
                // storno's timestamp.
                stornoMovements.forEach { movement -> cashMovementDao.insert(CashMovementEntity(shiftId = openShift.id, type = movement.type, amountInCents = movement.amountInCents, note = movement.note, receiptId = stornoId, timestamp = createdAt, currencyCode = movement.currencyCode)) }
            }
            // The summary carries only id, number and negative total; foreign fields keep their
            // defaults.
            return@withTransaction OperationResult.Success(CreatedReceiptSummary(stornoId, receiptNumber, -original.totalInCents))
        }
    }

    // Creates a partial refund receipt for an existing receipt inside one database transaction.
    suspend fun createPartialRefundReceipt(
        originalReceiptId: Long,
        quantitiesByOriginalItemId: Map<Long, Int>,
        refundPaymentMethod: PaymentMethod,
        refundReason: String?
    ): OperationResult<CreatedReceiptSummary> {
        // One transaction covers validation, number reservation, the refund receipt, its items and
        // the cash movement.
        return database.withTransaction {
            val receipt = receiptDao.getById(originalReceiptId)
                ?: return@withTransaction OperationResult.Error("Doklad nebyl nalezen.")
            val shift = shiftDao.getOpenShift()
                ?: return@withTransaction OperationResult.Error("Pro vystavení vratky je nutné mít otevřenou směnu.")
            val settings = appSettingsDao.getSettings() ?: AppSettingsEntity()
            // Same card-refund rule as stornoReceipt: the setting must be on and the original must
            // have been paid by card.
            if (refundPaymentMethod == PaymentMethod.CARD && (!settings.allowCardRefund || receipt.paymentMethod != PaymentMethod.CARD)) {
                return@withTransaction OperationResult.Error("Vrácení na kartu je povoleno pouze u karetních dokladů po zapnutí v Nastavení.")
            }
            val originalItems = receiptDao.getItemsByReceipt(receipt.id).map { it.toDomain() }
            val linkedRefunds = receiptDao.getLinkedRefundReceipts(receipt.id).map { it.toDomain() }
            val linkedRefundItems = receiptDao.getLinkedRefundItems(receipt.id).map { it.toDomain() }
            // The plan is checked against all earlier refunds of this receipt, so already refunded
            // pieces cannot be refunded again.
            val plan = validateAndPlanPartialRefund(
                receipt.toDomain(),
                originalItems,
                linkedRefunds,
                linkedRefundItems,
                quantitiesByOriginalItemId
            )
            if (plan !is PartialRefundPlanResult.Valid) {
                // Any result that is not Valid is treated as Invalid, and its message is returned
                // unchanged.
                return@withTransaction OperationResult.Error((plan as PartialRefundPlanResult.Invalid).errorMessage)
            }
            val now = System.currentTimeMillis()
            val refundNumber = generateAndReserveNextNumber(true)
                ?: return@withTransaction OperationResult.Error("Nepodařilo se vygenerovat unikátní číslo vratkového dokladu. Zkontrolujte nastavení číselné řady.")
            val cleanReason = refundReason?.trim()?.takeIf(String::isNotEmpty)
            val insertedRefundReceiptId = try {
                // Partial refunds are always booked in CZK and linked to the original through
                // stornoOfReceiptId.
                receiptDao.insertReceipt(
                    ReceiptEntity(
                        receiptNumber = refundNumber, timestamp = now, paymentMethod = refundPaymentMethod,
                        totalInCents = -plan.refundTotalInCents, isVatPayerSnapshot = receipt.isVatPayerSnapshot,
                        isStorno = true, stornoOfReceiptId = receipt.id, shiftId = shift.id, paidCurrencyCode = "CZK",
                        refundType = RefundType.PARTIAL_REFUND,
                        refundReason = cleanReason
                    )
                )
            } catch (exception: SQLiteConstraintException) {
                return@withTransaction OperationResult.Error("Doklad s číslem $refundNumber již existuje. Zkuste akci zopakovat nebo zkontrolujte číselnou řadu.")
            }
            // Each planned item gets a negative quantity and a link to its original line.
            receiptDao.insertItems(
                plan.itemsToRefund.map { (item, quantity) ->
                    ReceiptItemEntity(
                        receiptId = insertedRefundReceiptId, productName = item.productName, quantity = -quantity,
                        unitPriceInCents = item.unitPriceInCents, vatRatePercent = item.vatRatePercent,
                        vatRateName = item.vatRateName, originalReceiptItemId = item.id
                    )
                }
            )
            // Only cash refunds write a cash movement, for the planned refund total.
            if (refundPaymentMethod == PaymentMethod.CASH) {
                val movement = buildRefundCashMovement(refundNumber, plan.refundTotalInCents, RefundType.PARTIAL_REFUND, receipt.receiptNumber)
                cashMovementDao.insert(
                    CashMovementEntity(shiftId = shift.id, type = movement.type, amountInCents = movement.amountInCents, note = movement.note, receiptId = insertedRefundReceiptId, timestamp = now, currencyCode = movement.currencyCode)
                )
            }
            OperationResult.Success(CreatedReceiptSummary(receiptId = insertedRefundReceiptId, receiptNumber = refundNumber, totalInCents = -plan.refundTotalInCents))
        }
    }

    /** Vystaví samostatný vratkový doklad bez vazby na existující prodej. */
    suspend fun createStandaloneRefundReceipt(
        items: List<PosCartItem>,
        paymentMethod: PaymentMethod,
        refundReason: String?
    ): OperationResult<CreatedReceiptSummary> {
        // Lines with a quantity of zero or less are dropped; the remaining ones must have active
        // VAT rates and non-negative prices before the transaction opens.
        val validItems = items.filter { it.quantity > 0 }
        if (validItems.isEmpty()) return OperationResult.Error("Vyberte alespoň jednu položku k vrácení.")
        if (validItems.any { !it.vatRateActive }) return OperationResult.Error("Vratka obsahuje produkt s neplatnou sazbou DPH.")
        if (validItems.any { it.unitPriceInCents < 0 }) return OperationResult.Error("Vratka obsahuje položku se zápornou jednotkovou cenou.")
        return database.withTransaction {
            val openShift = shiftDao.getOpenShift() ?: return@withTransaction OperationResult.Error(
                "Pro vystavení vratky je nutné nejdříve otevřít směnu."
            )
            val settings = appSettingsDao.getSettings() ?: AppSettingsEntity()
            // Unlike refunds of an existing receipt, only the setting is checked, since there is
            // no original payment method.
            if (paymentMethod == PaymentMethod.CARD && !settings.allowCardRefund) return@withTransaction OperationResult.Error(
                "Vrácení peněz na kartu není v nastavení povoleno."
            )
            // Overflow-checked like a sale: two items at 300 and one at 100 give 700, stored as
            // -700.
            val totalAmount = try {
                validItems.fold(0L) { sum, item ->
                    Math.addExact(sum, Math.multiplyExact(item.unitPriceInCents, item.quantity.toLong()))
                }
            } catch (e: ArithmeticException) {
                return@withTransaction OperationResult.Error("Celková částka vratky přesahuje povolený rozsah.")
            }
            val createdAt = System.currentTimeMillis()
            val receiptNumber = generateAndReserveNextNumber(true)
                ?: return@withTransaction OperationResult.Error(
                    "Nepodařilo se vygenerovat unikátní číslo vratkového dokladu. Zkontrolujte nastavení číselné řady."
                )
            // No stornoOfReceiptId is set, so this receipt is linked to no sale and marked
            // STANDALONE_REFUND.
            val receiptId = try {
                receiptDao.insertReceipt(
                    ReceiptEntity(
                        receiptNumber = receiptNumber,
                        timestamp = createdAt,
                        paymentMethod = paymentMethod,
                        totalInCents = -totalAmount,
                        isVatPayerSnapshot = settings.isVatPayer,
                        isStorno = true,
                        shiftId = openShift.id,
                        paidCurrencyCode = "CZK",
                        refundType = RefundType.STANDALONE_REFUND,
                        refundReason = refundReason?.trim()?.takeIf(String::isNotEmpty)
                    )
                )
            } catch (e: SQLiteConstraintException) {
                return@withTransaction OperationResult.Error(
                    "Doklad s číslem $receiptNumber již existuje. Zkuste akci zopakovat nebo zkontrolujte číselnou řadu."
                )
            }
            val receiptItemEntities = validItems.map { item ->
                ReceiptItemEntity(
                    receiptId = receiptId,
                    productName = item.productName,
                    quantity = -item.quantity,
                    unitPriceInCents = item.unitPriceInCents,
                    vatRatePercent = item.vatRatePercent,
                    vatRateName = item.vatRateName
                )
            }
            receiptDao.insertItems(receiptItemEntities)
            // Only cash refunds record a cash movement, linked back to the receipt through
            // receiptId.
            if (paymentMethod == PaymentMethod.CASH) {
                // null is passed because there is no original receipt number to reference.
                val movement = buildRefundCashMovement(
                    receiptNumber,
                    totalAmount,
                    RefundType.STANDALONE_REFUND,
                    null
                )
                cashMovementDao.insert(
                    CashMovementEntity(
                        shiftId = openShift.id,
                        type = movement.type,
                        amountInCents = movement.amountInCents,
                        note = movement.note,
                        timestamp = createdAt,
                        receiptId = receiptId,
                        currencyCode = movement.currencyCode
                    )
                )
            }
            OperationResult.Success(
                CreatedReceiptSummary(
                    receiptId = receiptId,
                    receiptNumber = receiptNumber,
                    totalInCents = -totalAmount
                )
            )
        }
    }

    // Builds the next receipt (or storno receipt) number, skips numbers already used by
    // receipts and stores the new sequence state; returns null when no free number is found.
    private suspend fun generateAndReserveNextNumber(isStorno: Boolean, date: LocalDate = LocalDate.now()): String? {
        // Creates any missing series first; like every caller, this must run inside a transaction.
        ensureDefaultDocumentSeriesInTransaction(today = date) // Zajistí existenci sérií
        val settings = appSettingsDao.getSettings() ?: AppSettingsEntity()
        // An empty or invalid stored register code falls back to P1 in the formatted number.
        val registerCode = sanitizeRegisterCode(settings.registerCode).takeIf { it.isNotEmpty() } ?: "P1"

        // Storno and refund receipts use their own series only when it is enabled; otherwise they
        // draw numbers from the receipt series.
        val entity = if (isStorno) {
            val stornoSeries = documentSeriesDao.getByType(DocumentType.STORNO_RECEIPT)
            if (stornoSeries != null && stornoSeries.isEnabled) {
                stornoSeries
            } else {
                documentSeriesDao.getByType(DocumentType.RECEIPT)
            }
        } else {
            documentSeriesDao.getByType(DocumentType.RECEIPT)
        } ?: run {

            // Last resort when no receipt series exists: one is created and inserted with the
            // receipt defaults.
            val created = createDefaultSeriesEntity(DocumentType.RECEIPT, date)
            val newId = documentSeriesDao.insert(created)
            created.copy(id = newId)
        }

        // An invalid stored pattern is replaced by the type's default pattern; a valid pattern is
        // used trimmed.
        val pattern = if (DocumentNumberGenerator.validatePattern(entity.pattern, entity.resetPeriod).isValid) entity.pattern.trim() else entity.documentType.defaultPattern

        // Yields the next sequence number and the period key, restarting the count when the reset
        // period has rolled over.
        val state = DocumentNumberGenerator.computeNextSequence(entity.lastSequenceNumber, entity.lastPeriodKey, entity.resetPeriod, date = date)
        var candidate = DocumentNumberGenerator.format(pattern, state.sequenceNumber, registerCode, date = date)
        var seq = state.sequenceNumber
        var attempts = 0
        // Numbers already used by a receipt are skipped: if 7 exists 8 is tried, and so on, giving
        // up with null after 10000 skipped numbers.
        while (receiptDao.existsByReceiptNumber(candidate)) {
            if (attempts++ >= 10000) return null
            seq += 1
            candidate = DocumentNumberGenerator.format(pattern, seq, registerCode, date = date)
        }
        val reserved = GeneratedDocumentNumber(candidate, seq, state.periodKey, state.didReset)
        // Stores the number actually chosen, so skipped numbers are not tried again next time.
        documentSeriesDao.updateSequenceState(entity.id, reserved.sequenceNumber, reserved.periodKey)
        return reserved.formattedNumber
    }
}
