package com.example.mojepokladna.data

import androidx.room.withTransaction
import com.example.mojepokladna.data.local.AppDatabase
import com.example.mojepokladna.data.local.AppSettingsDao
import com.example.mojepokladna.data.local.CashMovementDao
import com.example.mojepokladna.data.local.ForeignCurrencyDao
import com.example.mojepokladna.data.local.ProductDao
import com.example.mojepokladna.data.local.ReceiptDao
import com.example.mojepokladna.data.local.ShiftDao
import com.example.mojepokladna.data.local.VatRateDao
import com.example.mojepokladna.data.local.VatRateEntity
import com.example.mojepokladna.model.AppSettings
import com.example.mojepokladna.model.CashMovementType
import com.example.mojepokladna.model.PaymentMethod
import com.example.mojepokladna.model.calculateVatBreakdownFromReceiptItems
import com.example.mojepokladna.model.computeFullyStornoedOriginalIds
import com.example.mojepokladna.printing.ShiftReportPrintData

class PosRepository(
    private val database: AppDatabase,
    private val vatRateDao: VatRateDao,
    private val productDao: ProductDao,
    private val appSettingsDao: AppSettingsDao,
    private val shiftDao: ShiftDao,
    private val receiptDao: ReceiptDao,
    private val cashMovementDao: CashMovementDao,
    private val foreignCurrencyDao: ForeignCurrencyDao
) {
    // --- Shift report ---

    suspend fun getShiftReportPrintData(
        shiftId: Long,
        countedCashOverrideInCents: Long? = null,
        closedAtOverride: Long? = null,
        isFinalOverride: Boolean? = null
    ): ShiftReportPrintData? {
        // A missing shift yields no report; missing settings fall back to defaults.
        val shift = shiftDao.getById(shiftId)?.toDomain() ?: return null
        val settings = appSettingsDao.getSettings()?.toDomain() ?: AppSettings()
        val movements = cashMovementDao.getByShift(shiftId).map { it.toDomain() }
        val receipts = receiptDao.getByShift(shiftId).map { it.toDomain() }
        val receiptVatPayerItems = receiptDao.getVatPayerItemsForShift(shiftId).map { it.toDomain() }
        val foreignCurrencies = foreignCurrencyDao.getAll().map { it.toDomain() }

        // Only CZK movements count toward the cash drawer totals.
        val czkMovements = movements.filter { movement ->
            movement.currencyCode == "CZK"
        }

        val cashReceipts = receipts.filter { receipt ->
            receipt.paymentMethod == PaymentMethod.CASH
        }
        val cashSales = cashReceipts.sumOf { receipt -> receipt.totalInCents }
        // Storno cash receipts are also inside cashSales above; this sum reports them separately
        // without taking them out of it.
        val stornoCashTotal = receipts.filter { receipt ->
            receipt.paymentMethod == PaymentMethod.CASH &&
                receipt.isStorno
        }.sumOf { stornoReceipt -> stornoReceipt.totalInCents }
        val cardTotal = receipts
            .filter { receipt -> receipt.paymentMethod == PaymentMethod.CARD }
            .sumOf { receipt -> receipt.totalInCents }
        val cashInTotal = czkMovements
            .filter { movement -> movement.type == CashMovementType.CASH_IN }
            .sumOf { movement -> movement.amountInCents }
        val cashOutTotal = czkMovements
            .filter { movement -> movement.type == CashMovementType.CASH_OUT }
            .sumOf { movement -> movement.amountInCents }
        val liveMovementsTotal = czkMovements.sumOf { movement ->
            movement.amountInCents
        }
        // A non-null override wins over the stored shift value.
        val effectiveCountedCash =
            countedCashOverrideInCents ?: shift.countedCashInCents
        // Counted cash minus the sum of CZK movements; stays null while no counted value exists.
        // Example: counted 150000, movements 140000 gives 10000.
        val effectiveCashDifference = effectiveCountedCash?.let { countedCash ->
            countedCash - liveMovementsTotal
        }

        // The breakdown is always built as for a VAT payer; settings.isVatPayer is passed on
        // separately.
        val vatBreakdown = calculateVatBreakdownFromReceiptItems(
            items = receiptVatPayerItems,
            isVatPayer = true
        )
        // Uses all movements, not only CZK, since balances are kept per foreign currency.
        val foreignCurrencyBalances = computeForeignCurrencyBalances(
            movements = movements,
            currencies = foreignCurrencies
        )

        val stornoReceipts = receipts.filter { receipt ->
            receipt.isStorno
        }
        val storneCount = stornoReceipts.size
        // Absolute values, so the reported storno total is a magnitude whatever sign the receipt
        // totals carry.
        val stornoTotalInCents = stornoReceipts.sumOf { receipt ->
            kotlin.math.abs(receipt.totalInCents)
        }
        val fullyStornoedOriginalIds = computeFullyStornoedOriginalIds(receipts)
        // Excludes storno receipts and the originals they fully cancel, so a sale and its full
        // storno add nothing here.
        val normalReceiptsCount = receipts.count { receipt ->
            !receipt.isStorno && receipt.id !in fullyStornoedOriginalIds
        }

        return ShiftReportPrintData(
            businessInfo = settings.businessInfo,
            isVatPayer = settings.isVatPayer,
            shiftId = shift.id,
            openedAt = shift.openedAt,
            closedAt = closedAtOverride ?: shift.closedAt,
            isClosed = isFinalOverride ?: !shift.isOpen,
            grossSalesTotal = cashSales,
            stornoCashTotal = stornoCashTotal,
            grossCardTotal = cardTotal,
            grossSalesAndCardTotal = cashSales + cardTotal,
            receiptCount = receipts.size,
            vatBreakdown = vatBreakdown,
            openingCashInCents = shift.openingCashInCents,
            cashInTotal = cashInTotal,
            cashOutTotal = cashOutTotal,
            movementsTotal = liveMovementsTotal,
            countedCashInCents = effectiveCountedCash,
            cashDifferenceInCents = effectiveCashDifference,
            generatedAt = System.currentTimeMillis(),
            normalReceiptsCount = normalReceiptsCount,
            storneIssuedCount = storneCount,
            storneTotalAmountInCents = stornoTotalInCents,
            foreignCurrencyBalances = foreignCurrencyBalances
        )
    }

    // --- VAT rate maintenance ---

    suspend fun addVatRate(name: String, ratePercent: Double) {
        // New rates always start active; the name is stored trimmed.
        vatRateDao.insert(
            VatRateEntity(
                name = name.trim(),
                ratePercent = ratePercent,
                isActive = true
            )
        )
    }

    suspend fun updateVatRate(id: Long, name: String, ratePercent: Double, isActive: Boolean) {
        // Rewrites every field of the row with this id, including isActive.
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
        // Counting and deactivating run in one transaction so the last active rate cannot be
        // switched off between check and write.
        return database.withTransaction {
            if (!isActive) {
                // The count covers every active rate, including this id, so with one active rate
                // left every deactivation is refused.
                val activeCount = vatRateDao.countActiveRates()
                if (activeCount <= 1L) {
                    return@withTransaction OperationResult.Error("Musí zůstat alespoň jedna aktivní sazba DPH.")
                }
            }
            vatRateDao.setActive(id, isActive)
            OperationResult.Success(Unit)
        }
    }

    suspend fun migrateAndArchiveVatRate(
        fromVatRateId: Long,
        toVatRateId: Long
    ): OperationResult<Int> {
        // Equal ids would reassign products to the rate being archived.
        if (fromVatRateId == toVatRateId) {
            return OperationResult.Error("Cílová sazba DPH musí být jiná než archivovaná sazba.")
        }
        // Reassignment and archiving commit together, so products are never left pointing at a
        // rate that is half-archived.
        return database.withTransaction {
            val movedCount = productDao.reassignActiveProductsVatRate(
                fromVatRateId = fromVatRateId,
                toVatRateId = toVatRateId
            )
            vatRateDao.setActive(fromVatRateId, false)
            OperationResult.Success(movedCount)
        }
    }
}
