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
import com.example.mojepokladna.model.PosCartItem
import com.example.mojepokladna.model.RefundType

class PosRepository(
    private val database: AppDatabase,
    private val appSettingsDao: AppSettingsDao,
    private val shiftDao: ShiftDao,
    private val receiptDao: ReceiptDao,
    private val cashMovementDao: CashMovementDao
) {
    /** Vystaví samostatný vratkový doklad bez vazby na existující prodej. */
    suspend fun createStandaloneRefundReceipt(
        items: List<PosCartItem>,
        paymentMethod: PaymentMethod,
        refundReason: String?
    ): OperationResult<CreatedReceiptSummary> {
        // Items with zero or negative quantity are dropped silently. A refund needs at least one
        // remaining item.
        val validItems = items.filter { it.quantity > 0 }
        if (validItems.isEmpty()) return OperationResult.Error("Vyberte alespoň jednu položku k vrácení.")
        if (validItems.any { !it.vatRateActive }) return OperationResult.Error("Vratka obsahuje produkt s neplatnou sazbou DPH.")
        // Zero prices pass this check. The sign is applied only through the quantity and the
        // total.
        if (validItems.any { it.unitPriceInCents < 0 }) return OperationResult.Error("Vratka obsahuje položku se zápornou jednotkovou cenou.")
        // Shift lookup, number reservation, the receipt, its items and the cash movement all run
        // in one Room transaction.
        return database.withTransaction {
            val openShift = shiftDao.getOpenShift() ?: return@withTransaction OperationResult.Error(
                "Pro vystavení vratky je nutné nejdříve otevřít směnu."
            )
            // When no settings row exists, the entity defaults are used.
            val settings = appSettingsDao.getSettings() ?: AppSettingsEntity()
            if (paymentMethod == PaymentMethod.CARD && !settings.allowCardRefund) return@withTransaction OperationResult.Error(
                "Vrácení peněz na kartu není v nastavení povoleno."
            )
            // multiplyExact and addExact throw on Long overflow instead of wrapping, so the error
            // is returned before anything is inserted. For example, 3 × 12 990 plus 2 × 4 500
            // gives 47 970 cents.
            val totalAmount = try {
                validItems.fold(0L) { sum, item ->
                    Math.addExact(sum, Math.multiplyExact(item.unitPriceInCents, item.quantity.toLong()))
                }
            } catch (e: ArithmeticException) {
                return@withTransaction OperationResult.Error("Celková částka vratky přesahuje povolený rozsah.")
            }
            val createdAt = System.currentTimeMillis()
            // A null number stops the refund before any receipt is inserted.
            val receiptNumber = generateAndReserveNextNumber(true)
                ?: return@withTransaction OperationResult.Error(
                    "Nepodařilo se vygenerovat unikátní číslo vratkového dokladu. Zkontrolujte nastavení číselné řady."
                )
            val receiptId = try {
                receiptDao.insertReceipt(
                    ReceiptEntity(
                        number = receiptNumber,
                        createdAt = createdAt,
                        paymentMethod = paymentMethod,
                        totalAmountInCents = -totalAmount,
                        isVatSnapshot = settings.isVatPayer,
                        isRefund = true,
                        shiftId = openShift.id,
                        currencyCode = "CZK",
                        refundType = RefundType.STANDALONE_REFUND,
                        refundReason = refundReason?.trim()?.takeIf(String::isNotEmpty)
                    )
                )
            } catch (e: SQLiteConstraintException) {
                // A constraint violation on insert is reported as a duplicate receipt number.
                return@withTransaction OperationResult.Error(
                    "Doklad s číslem $receiptNumber již existuje. Zkuste akci zopakovat nebo zkontrolujte číselnou řadu."
                )
            }
            // Quantities are negated while unit prices stay positive, so quantity times price
            // matches the negative receipt total. For example, 2 × 4 500 becomes −2 items and −9
            // 000 cents.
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
            // sourceReceiptId.
            if (paymentMethod == PaymentMethod.CASH) {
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
                        createdAt = createdAt,
                        sourceReceiptId = receiptId,
                        currencyCode = movement.currencyCode
                    )
                )
            }
            OperationResult.Success(
                CreatedReceiptSummary(
                    receiptId = receiptId,
                    receiptNumber = receiptNumber,
                    totalAmountInCents = -totalAmount
                )
            )
        }
    }
}
