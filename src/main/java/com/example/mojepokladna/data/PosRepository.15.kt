package com.example.mojepokladna.data

import android.database.sqlite.SQLiteConstraintException
import androidx.room.withTransaction
import com.example.mojepokladna.data.local.AppDatabase
import com.example.mojepokladna.data.local.AppSettingsDao
import com.example.mojepokladna.data.local.AppSettingsEntity
import com.example.mojepokladna.data.local.CashMovementDao
import com.example.mojepokladna.data.local.CashMovementEntity
import com.example.mojepokladna.data.local.ReceiptDao
import com.example.mojepokladna.data.local.ReceiptEntity
import com.example.mojepokladna.data.local.ReceiptItemEntity
import com.example.mojepokladna.data.local.ShiftDao
import com.example.mojepokladna.model.PaymentMethod
import com.example.mojepokladna.model.RefundType

class PosRepository(
    private val database: AppDatabase,
    private val appSettingsDao: AppSettingsDao,
    private val shiftDao: ShiftDao,
    private val receiptDao: ReceiptDao,
    private val cashMovementDao: CashMovementDao,
) {
    // Creates a full storno of a receipt with negated items and matching cash movements in one transaction.
    suspend fun stornoReceipt(originalReceiptId: Long, refundPaymentMethod: PaymentMethod, refundReason: String?): OperationResult<CreatedReceiptSummary> {
        // All checks, inserts and cash movements run in one Room transaction, so an exception
        // thrown partway rolls back the storno receipt, its items and its movements together.
        return database.withTransaction {
            val original = receiptDao.getById(originalReceiptId) ?: return@withTransaction OperationResult.Error("Doklad nebyl nalezen.")
            // Storno and refund receipts cannot be reversed again; only a plain sale with refund
            // type NONE can.
            if (original.isStorno || original.refundType != RefundType.NONE) return@withTransaction OperationResult.Error("Storno nebo vratkový doklad nelze znovu stornovat.")
            // An original may have at most one storno or partial refund, so a full storno after a
            // partial refund is rejected.
            if (receiptDao.existsStornoFor(original.id)) return@withTransaction OperationResult.Error("K tomuto dokladu již existuje storno nebo částečná vratka.")
            val openShift = shiftDao.getOpenShift() ?: return@withTransaction OperationResult.Error("Pro stornování dokladu je nutné mít otevřenou směnu.")
            // A missing settings row falls back to the entity defaults.
            val settings = appSettingsDao.getSettings() ?: AppSettingsEntity()
            // Refund to card needs both the setting enabled and an original paid by card; any cash
            // refund passes this check.
            if (refundPaymentMethod == PaymentMethod.CARD && (!settings.allowCardRefund || original.paymentMethod != PaymentMethod.CARD)) return@withTransaction OperationResult.Error("Vrácení na kartu je povoleno pouze u karetních dokladů po zapnutí v Nastavení.")
            val items = receiptDao.getItemsByReceipt(original.id)
            // One timestamp is shared by the storno receipt and all its cash movements.
            val createdAt = System.currentTimeMillis()
            val reservedTaxReceipt = generateAndReserveNextNumber(storno = true)
            if (reservedTaxReceipt == null) return@withTransaction OperationResult.Error("Nepodařilo se vygenerovat unikátní číslo storno dokladu. Zkontrolujte nastavení číselné řady.")
            val receiptNumber = reservedTaxReceipt
            // A blank or whitespace-only reason is stored as null.
            val cleanRefundReason = refundReason?.trim()?.takeIf { it.isNotEmpty() }
            // The foreign-currency path applies only to a cash sale refunded in cash with a
            // non-CZK currency and a recorded foreign amount; every other storno is booked in CZK.
            val isForeignRefund = refundPaymentMethod == PaymentMethod.CASH && original.paymentMethod == PaymentMethod.CASH && original.paidCurrencyCode != "CZK" && original.paidForeignAmountInCents != null
            val stornoId = try {
                receiptDao.insertReceipt(ReceiptEntity(
                    receiptNumber = receiptNumber,
                    createdAtMillis = createdAt,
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
                // A unique-number conflict becomes an error result instead of an exception.
                return@withTransaction OperationResult.Error("Storno doklad s číslem $receiptNumber již existuje. Zkuste akci zopakovat nebo zkontrolujte číselnou řadu.")
            }
            // Unit price keeps its sign and quantity is negated, so 3 × 2500 becomes -3 × 2500 =
            // -7500 cents.
            val stornoItems = items.map { item ->
                ReceiptItemEntity(
                    receiptId = stornoId,
                    productName = item.productName,
                    quantity = -item.quantity,
                    unitPriceInCents = item.unitPriceInCents,
                    vatRatePercent = item.vatRatePercent,
                    vatRateName = item.vatRateName,
                    sourceReceiptItemId = item.id,
                )
            }
            receiptDao.insertItems(stornoItems)
            // Card refunds move no cash, so no cash movements are written.
            if (refundPaymentMethod == PaymentMethod.CASH) {
                val stornoMovements = if (isForeignRefund) {
                    val originalMovements = cashMovementDao.getByReceiptId(original.id).map { it.toDomain() }
                    buildStornoCashMovements(
                        originalReceiptNumber = original.receiptNumber,
                        stornoReceiptNumber = receiptNumber,
                        originalHomeAmountInCents = original.totalInCents,
                        originalCurrencyCode = original.paidCurrencyCode,
                        originalMovements = originalMovements,
                    )
                } else {
                    listOf(buildRefundCashMovement(
                        receiptNumber = receiptNumber,
                        totalInCents = original.totalInCents,
                        refundType = RefundType.FULL_STORNO,
                        originalReceiptNumber = original.receiptNumber,
                    ))
                }
                stornoMovements.forEach { movement -> cashMovementDao.insert(CashMovementEntity(shiftId = openShift.id, type = movement.type, amountInCents = movement.amountInCents, note = movement.note, receiptId = stornoId, createdAtMillis = createdAt, currencyCode = movement.currencyCode)) }
            }
            // The reported total is the negated original, e.g. 12500 becomes -12500 cents.
            return@withTransaction OperationResult.Success(CreatedReceiptSummary(stornoId, receiptNumber, -original.totalInCents))
        }
    }
}
