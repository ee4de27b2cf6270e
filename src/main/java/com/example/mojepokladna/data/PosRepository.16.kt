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
import com.example.mojepokladna.model.PartialRefundPlanResult
import com.example.mojepokladna.model.PaymentMethod
import com.example.mojepokladna.model.RefundType
import com.example.mojepokladna.model.validateAndPlanPartialRefund

class PosRepository(
    private val database: AppDatabase,
    private val appSettingsDao: AppSettingsDao,
    private val shiftDao: ShiftDao,
    private val receiptDao: ReceiptDao,
    private val cashMovementDao: CashMovementDao
) {
    // Creates a partial refund receipt for an existing receipt inside one database transaction.
    suspend fun createPartialRefundReceipt(
        originalReceiptId: Long,
        quantitiesByOriginalItemId: Map<Long, Int>,
        refundPaymentMethod: PaymentMethod,
        refundReason: String?
    ): OperationResult<CreatedReceiptSummary> {
        return database.withTransaction {
            val receipt = receiptDao.getById(originalReceiptId)
                ?: return@withTransaction OperationResult.Error("Doklad nebyl nalezen.")
            // The refund is booked to the currently open shift, not to the shift of the original
            // receipt.
            val shift = shiftDao.getOpenShift()
                ?: return@withTransaction OperationResult.Error("Pro vystavení vratky je nutné mít otevřenou směnu.")
            // Without a stored settings row, the default settings apply.
            val settings = appSettingsDao.getSettings() ?: AppSettingsEntity()
            // Card refunds need both the setting and a card-paid original receipt; cash refunds
            // pass this check regardless.
            if (refundPaymentMethod == PaymentMethod.CARD && (!settings.allowCardRefund || receipt.paymentMethod != PaymentMethod.CARD)) {
                return@withTransaction OperationResult.Error("Vrácení na kartu je povoleno pouze u karetních dokladů po zapnutí v Nastavení.")
            }
            val originalItems = receiptDao.getItemsByReceipt(receipt.id).map { it.toDomain() }
            // Earlier refunds linked to this receipt and their items go into the plan, so it sees
            // what was already refunded.
            val linkedRefunds = receiptDao.getLinkedRefundReceipts(receipt.id).map { it.toDomain() }
            val linkedRefundItems = receiptDao.getLinkedRefundItems(receipt.id).map { it.toDomain() }
            val plan = validateAndPlanPartialRefund(
                receipt.toDomain(),
                originalItems,
                linkedRefunds,
                linkedRefundItems,
                quantitiesByOriginalItemId
            )
            if (plan !is PartialRefundPlanResult.Valid) {
                // Any result that is not Valid is treated as Invalid.
                return@withTransaction OperationResult.Error((plan as PartialRefundPlanResult.Invalid).errorMessage)
            }
            // One timestamp is shared by the refund receipt and its cash movement.
            val now = System.currentTimeMillis()
            // The number is reserved only after the plan validates, so rejected requests never
            // consume a number.
            val refundNumber = generateAndReserveNextNumber(true)
                ?: return@withTransaction OperationResult.Error("Nepodařilo se vygenerovat unikátní číslo vratkového dokladu. Zkontrolujte nastavení číselné řady.")
            // A reason that is null, empty or only whitespace is stored as null.
            val cleanReason = refundReason?.trim()?.takeIf(String::isNotEmpty)
            // Refund amounts are stored negated: a plan total of 15000 cents becomes -15000 on the
            // receipt, and each item quantity is likewise negative.
            val insertedRefundReceiptId = try {
                receiptDao.insertReceipt(
                    ReceiptEntity(
                        receiptNumber = refundNumber, timestamp = now, paymentMethod = refundPaymentMethod,
                        totalInCents = -plan.refundTotalInCents, isVatPayerSnapshot = receipt.isVatPayerSnapshot,
                        isRefund = true, originalReceiptId = receipt.id, shiftId = shift.id, currencyCode = "CZK",
                        refundType = RefundType.PARTIAL_REFUND,
                        refundReason = cleanReason
                    )
                )
            } catch (exception: SQLiteConstraintException) {
                return@withTransaction OperationResult.Error("Doklad s číslem $refundNumber již existuje. Zkuste akci zopakovat nebo zkontrolujte číselnou řadu.")
            }
            receiptDao.insertItems(
                plan.itemsToRefund.map { (item, quantity) ->
                    ReceiptItemEntity(
                        receiptId = insertedRefundReceiptId, productName = item.productName, quantity = -quantity,
                        unitPriceInCents = item.unitPriceInCents, vatRatePercent = item.vatRatePercent,
                        vatRateNameSnapshot = item.vatRateName, originalReceiptItemId = item.id
                    )
                }
            )
            // Only cash refunds create a drawer movement; card refunds leave the shift's cash
            // untouched.
            if (refundPaymentMethod == PaymentMethod.CASH) {
                val movement = buildRefundCashMovement(refundNumber, plan.refundTotalInCents, RefundType.PARTIAL_REFUND, receipt.receiptNumber)
                cashMovementDao.insert(
                    CashMovementEntity(shiftId = shift.id, type = movement.type, amountInCents = movement.amountInCents, note = movement.note, receiptId = insertedRefundReceiptId, timestamp = now, currencyCode = movement.currencyCode)
                )
            }
            OperationResult.Success(CreatedReceiptSummary(receiptId = insertedRefundReceiptId, receiptNumber = refundNumber, totalInCents = -plan.refundTotalInCents))
        }
    }
}
