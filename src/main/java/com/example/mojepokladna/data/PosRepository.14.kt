package com.example.mojepokladna.data

import android.database.sqlite.SQLiteConstraintException
import com.example.mojepokladna.data.local.AppSettingsDao
import com.example.mojepokladna.data.local.CashMovementDao
import com.example.mojepokladna.data.local.CashMovementEntity
import com.example.mojepokladna.data.local.ReceiptDao
import com.example.mojepokladna.data.local.ReceiptEntity
import com.example.mojepokladna.data.local.ReceiptItemEntity
import com.example.mojepokladna.data.local.ShiftDao
import com.example.mojepokladna.model.ForeignCurrencyCalculator
import com.example.mojepokladna.model.ForeignCurrencyPaymentInfo
import com.example.mojepokladna.model.PaymentMethod
import com.example.mojepokladna.model.PosCartItem
import com.example.mojepokladna.model.sanitizeCurrencyCode

/**
 * Values returned to the caller after a sale. The foreign-currency fields stay null for CZK
 * receipts.
 */
data class CreatedReceiptSummary(
    val receiptId: Long,
    val receiptNumber: String,
    val totalInCents: Long,
    val currencyCode: String = "CZK",
    val exchangeRateToCzkInCents: Double? = null,
    val receivedForeignInCents: Long? = null,
    val changeCurrencyCode: String? = null,
    val changeAmountInCents: Long? = null
)

class PosRepository(
    private val appSettingsDao: AppSettingsDao,
    private val shiftDao: ShiftDao,
    private val receiptDao: ReceiptDao,
    private val posKValueSettingsDao: PosKValueSettingsDao,
    private val vatReportingDao: VatReportingDao,
    private val reportBatchDao: ReportBatchDao,
    private val cashMovementDao: CashMovementDao,
    private val productDao: ProductDao,
    private val productGroupDao: ProductGroupDao,
    private val productRecipeDao: ProductRecipeDao,
    private val cashSessionDao: CashSessionDao,
    private val tableDao: TableDao,
    private val orderDao: OrderDao,
    private val platformErrorDao: PlatformErrorDao,
    private val orderSequenceDao: OrderSequenceDao,
    private val receiptNumberGenerationFailureProvider: () -> Throwable? = { null },
    private val receiptReservationNowProvider: () -> Long = { System.currentTimeMillis() },
    private val controlledReceiptNumberAllocator: ControlledReceiptNumberAllocator? = null,
    private val eetQueuePriorityAllocator: EetQueuePriorityAllocator? = null,
) {
    // Writes a sale receipt, its items and, for cash payments, the matching cash movements.
    private suspend fun insertSaleReceiptInTransaction(
        items: List<PosCartItem>,
        paymentMethod: PaymentMethod,
        orderName: String?,
        externalTransactionCode: String?,
        foreignPayment: ForeignCurrencyPaymentInfo?
    ): OperationResult<CreatedReceiptSummary> {
        // Every sale needs an open shift, because its id is written onto both the receipt and the
        // cash movements.
        val openShift = shiftDao.getOpenShift()
            ?: return OperationResult.Error("Pro prodej je nutné nejdříve otevřít směnu.")

        // Quantities must be positive, but a zero unit price is allowed. An empty cart passes this
        // check and totals 0.
        val invalidCartItem = items.any { item ->
            item.quantity <= 0 || item.unitPriceInCents < 0L
        }
        if (invalidCartItem) {
            return OperationResult.Error("Košík obsahuje neplatnou položku (zápornou cenu nebo nulové množství).")
        }

        // addExact and multiplyExact throw on Long overflow instead of wrapping, so an oversized
        // cart is rejected rather than stored with a wrong total. For example, 3 × 12 345 cents +
        // 1 × 500 cents = 37 535 cents.
        val totalInCents = try {
            items.fold(0L) { total, item ->
                Math.addExact(total, Math.multiplyExact(item.unitPriceInCents, item.quantity.toLong()))
            }
        } catch (e: ArithmeticException) {
            return OperationResult.Error("Celková částka dokladu přesahuje povolený rozsah.")
        }

        // Foreign-currency data is kept only for cash payments. For any other payment method it is
        // dropped and the receipt is stored in CZK.
        val normalizedForeignPayment = if (paymentMethod == PaymentMethod.CASH && foreignPayment != null) {
            val foreignCode = sanitizeCurrencyCode(foreignPayment.currencyCode)
            if (foreignCode.length != 3 || foreignCode == "CZK") {
                return OperationResult.Error("Neplatný kód cizí měny.")
            }
            if (foreignPayment.exchangeRateToCzkInCents <= 0L) {
                return OperationResult.Error("Směnný kurz cizí měny musí být větší než 0.")
            }
            // A zero received amount is accepted only when the receipt total is itself zero.
            if (foreignPayment.receivedForeignInCents <= 0L && totalInCents > 0L) {
                return OperationResult.Error("Přijatá částka v cizí měně musí být větší než 0.")
            }
            val changeCode = sanitizeCurrencyCode(foreignPayment.changeCurrencyCode)
            // Change can be given back only in CZK or in the currency that was received.
            if (changeCode != "CZK" && changeCode != foreignCode) {
                return OperationResult.Error("Měna pro vrácení musí být CZK nebo $foreignCode.")
            }
            // The last argument tells the calculator whether change is returned in CZK (true) or
            // in the foreign currency (false).
            val calculation = ForeignCurrencyCalculator.calculatePayment(
                totalInCents,
                foreignPayment.receivedForeignInCents,
                foreignPayment.exchangeRateToCzkInCents,
                changeCode == "CZK"
            )
            if (!calculation.isSufficient) {
                return OperationResult.Error("Přijatá částka v cizí měně nestačí k úhradě účtu.")
            }

            // The stored copy carries the sanitized codes and the computed change, so the receipt
            // never keeps the raw input codes.
            foreignPayment.copy(
                currencyCode = foreignCode,
                changeCurrencyCode = changeCode,
                changeAmountInCents = calculation.changeInSelectedCurrencyCents
            )
        } else {
            null
        }

        // One timestamp is shared by the receipt and its cash movements, so they line up when
        // grouped by time.
        val createdAt = System.currentTimeMillis()
        // The number is obtained before the insert. A clash with an existing receipt number
        // surfaces as the constraint error handled below.
        val receiptNumber = generateAndReserveNextNumber(false)
            ?: return OperationResult.Error(
                "Nepodařilo se vygenerovat unikátní číslo dokladu. " +
                    "Zkontrolujte nastavení číselné řady.",
            )
        val settings = appSettingsDao.getSettings()
        // When no settings row exists, the receipt is treated as issued by a VAT payer.
        val isVatPayer = settings?.isVatPayer ?: true
        val receiptCurrencyCode = normalizedForeignPayment?.currencyCode ?: "CZK"
        val receiptExchangeRate = normalizedForeignPayment?.exchangeRateDouble
        val receiptReceivedForeign = normalizedForeignPayment?.receivedForeignInCents
        val receiptChangeCurrencyCode = normalizedForeignPayment?.changeCurrencyCode
        val receiptChangeAmount = normalizedForeignPayment?.changeAmountInCents

        val receiptId = try {
            receiptDao.insertReceipt(
                ReceiptEntity(
                    receiptNumber = receiptNumber,
                    createdAt = createdAt,
                    paymentMethod = paymentMethod,
                    totalInCents = totalInCents,
                    isVatPayer = isVatPayer,
                    shiftId = openShift.id,
                    externalTransactionCode = externalTransactionCode?.trim()?.takeIf { it.isNotEmpty() },
                    currencyCode = receiptCurrencyCode,
                    exchangeRateToCzkInCents = receiptExchangeRate,
                    receivedForeignInCents = receiptReceivedForeign,
                    changeCurrencyCode = receiptChangeCurrencyCode,
                    changeAmountInCents = receiptChangeAmount
                )
            )
        } catch (e: SQLiteConstraintException) {
            return OperationResult.Error(
                "Doklad s číslem $receiptNumber již existuje. Zkuste platbu zopakovat nebo zkontrolujte číselnou řadu.",
            )
        }

        // Items are written after the receipt because each one needs the generated receiptId.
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

        // Cash movements are recorded only for cash sales. Each one is linked to the shift and the
        // receipt.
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
                        createdAt = createdAt,
                        currencyCode = movement.currencyCode
                    )
                )
            }
        }

        return OperationResult.Success(
            CreatedReceiptSummary(
                receiptId = receiptId,
                receiptNumber = receiptNumber,
                totalInCents = totalInCents,
                currencyCode = receiptCurrencyCode,
                exchangeRateToCzkInCents = receiptExchangeRate,
                receivedForeignInCents = receiptReceivedForeign,
                changeCurrencyCode = receiptChangeCurrencyCode,
                changeAmountInCents = receiptChangeAmount
            )
        )
    }
}
