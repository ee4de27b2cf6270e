/*
 * Turns local-storage records into domain models and builds the cash-drawer effects of sales,
 * refunds and stornos. Most mappers copy fields one to one. The settings, refund-status and
 * receipt mappers derive some values or pick defaults. The builders only return
 * PlannedCashMovement values and store nothing. The storno builder negates the original movements
 * it is given, so it can undo the foreign-currency movements a sale produced.
 * computeForeignCurrencyBalances then sums stored movements per non-CZK currency to get the
 * expected amount in each drawer.
 */
package com.example.mojepokladna.data

import com.example.mojepokladna.data.local.AppSettingsEntity
import com.example.mojepokladna.data.local.CashMovementEntity
import com.example.mojepokladna.data.local.CategoryEntity
import com.example.mojepokladna.data.local.DocumentSeriesEntity
import com.example.mojepokladna.data.local.ForeignCurrencyEntity
import com.example.mojepokladna.data.local.OpenOrderItemEntity
import com.example.mojepokladna.data.local.OpenOrderWithItems
import com.example.mojepokladna.data.local.ProductWithVatTuple
import com.example.mojepokladna.data.local.ReceiptEntity
import com.example.mojepokladna.data.local.ReceiptItemEntity
import com.example.mojepokladna.data.local.ReceiptRefundStatusTuple
import com.example.mojepokladna.data.local.ShiftEntity
import com.example.mojepokladna.data.local.VatRateEntity
import com.example.mojepokladna.model.AppSettings
import com.example.mojepokladna.model.CashMovement
import com.example.mojepokladna.model.CashMovementType
import com.example.mojepokladna.model.Category
import com.example.mojepokladna.model.DocumentSeries
import com.example.mojepokladna.model.ForeignCurrency
import com.example.mojepokladna.model.ForeignCurrencyBalance
import com.example.mojepokladna.model.ForeignCurrencyPaymentInfo
import com.example.mojepokladna.model.OpenOrder
import com.example.mojepokladna.model.OpenOrderItem
import com.example.mojepokladna.model.Product
import com.example.mojepokladna.model.Receipt
import com.example.mojepokladna.model.ReceiptItem
import com.example.mojepokladna.model.ReceiptRefundStatus
import com.example.mojepokladna.model.RefundType
import com.example.mojepokladna.model.Shift
import com.example.mojepokladna.model.VatRate
import com.example.mojepokladna.model.defaultCurrencySymbol
import com.example.mojepokladna.model.sanitizeRegisterCode

internal fun VatRateEntity.toDomain(): VatRate = VatRate(
    id = id,
    name = name,
    ratePercent = ratePercent,
    isActive = isActive
)

internal fun CategoryEntity.toDomain(): Category = Category(
    id = id,
    name = name,
    sortOrder = sortOrder,
    colorHex = colorHex,
    isActive = isActive
)

/**
 * Flattens the joined product, category and VAT columns into one Product. The category's and the
 * VAT rate's own active flags stay separate from the product's isActive.
 */
internal fun ProductWithVatTuple.toDomain(): Product = Product(
    id = id,
    name = name,
    categoryId = categoryId,
    categoryName = categoryName,
    categorySortOrder = categorySortOrder,
    categoryColorHex = categoryColorHex,
    categoryActive = categoryIsActive,
    priceInCents = priceInCents,
    vatRateId = vatRateId,
    vatRateName = vatRateName,
    vatRatePercent = vatRatePercent,
    vatRateActive = vatRateIsActive,
    isActive = isActive
)

internal fun ShiftEntity.toDomain(): Shift = Shift(
    id = id,
    openedAt = openedAt,
    closedAt = closedAt,
    openingCashInCents = openingCashInCents,
    countedCashInCents = countedCashInCents,
    isOpen = isOpen
)

/**
 * Any value left empty in the separate street and city/ZIP fields is filled from the older
 * multi-line businessAddress. The register code is always non-empty in the result.
 */
internal fun AppSettingsEntity.toDomain(): AppSettings {
    // lines() splits on any line break. Trimming and dropping empty lines keeps blank rows from
    // becoming the street or adding stray separators.
    val addressLines = businessAddress.lines().map { it.trim() }.filter { it.isNotEmpty() }
    // ifBlank treats whitespace-only text as missing. If there are no address lines, the street
    // becomes an empty string.
    val street = companyStreet.ifBlank { addressLines.firstOrNull().orEmpty() }
    // Every line after the first is joined with ", ". For example, "A\n B \n\nC" gives street "A"
    // and city/ZIP "B, C".
    val cityZip = companyCityZip.ifBlank { addressLines.drop(1).joinToString(", ") }
    // Several fields change names here: businessName becomes companyName, businessIco becomes ico
    // and businessDic becomes dic.
    return AppSettings(
        isVatPayer = isVatPayer,
        sumupEnabled = sumupEnabled,
        sumupAffiliateKey = sumupAffiliateKey,
        allowCardRefund = allowCardRefund,
        companyName = businessName,
        companyStreet = street,
        companyCityZip = cityZip,
        ico = businessIco,
        dic = businessDic,
        hasDifferentEstablishment = hasDifferentEstablishment,
        establishmentName = establishmentName,
        establishmentAddress = establishmentAddress,
        registrationOrContact = registrationOrContact,
        receiptFooter = receiptFooter,
        printerType = printerType,
        bluetoothPrinterName = bluetoothPrinterName,
        bluetoothPrinterAddress = bluetoothPrinterAddress,
        networkPrinterHost = networkPrinterHost,
        networkPrinterPort = networkPrinterPort,
        paperWidth = paperWidth,
        escPosMode = escPosMode,
        escPosCharset = escPosCharset,
        feedLines = feedLines,
        autoCutPaper = autoCutPaper,
        autoPrintReceipt = autoPrintReceipt,
        printWidthOverridePx = printWidthOverridePx,
        printHorizontalOffsetPx = printHorizontalOffsetPx,
        textCharsPerLineOverride = textCharsPerLineOverride,
        colorProfile = colorProfile,
        themeMode = themeMode,
        registerCode = sanitizeRegisterCode(registerCode).ifEmpty { "P1" },
        defaultForeignChangeMode = defaultForeignChangeMode,
    )
}

/**
 * The checks run in priority order, and the first match wins. A full storno outranks everything.
 * Partial refunds that together return every unit also count as fully stornoed. Any other refund
 * makes the receipt partially refunded.
 */
fun ReceiptRefundStatusTuple.toRefundStatus(): ReceiptRefundStatus {
    return when {
        hasFullStorno != 0 -> ReceiptRefundStatus.FULLY_STORNOED
        // The originalTotalQty > 0 guard matters. Without it, a receipt with no counted quantity
        // would match 0 >= 0 and show as fully stornoed. With original 3 and refunded 3, the
        // result is FULLY_STORNOED. With refunded 2, it falls through to the refundCount check.
        originalTotalQty > 0 && refundedTotalQty >= originalTotalQty -> ReceiptRefundStatus.FULLY_STORNOED
        refundCount > 0 -> ReceiptRefundStatus.PARTIALLY_REFUNDED
        else -> ReceiptRefundStatus.NONE
    }
}

internal fun ForeignCurrencyEntity.toDomain(): ForeignCurrency = ForeignCurrency(
    code = code,
    name = name,
    symbol = symbol,
    exchangeRateToCzkInCents = exchangeRateToCzkInCents,
    isEnabled = isEnabled,
)

internal fun DocumentSeriesEntity.toDomain(): DocumentSeries = DocumentSeries(
    id = id,
    documentType = documentType,
    name = name,
    pattern = pattern,
    resetPeriod = resetPeriod,
    lastSequenceNumber = lastSequenceNumber,
    lastPeriodKey = lastPeriodKey,
    isEnabled = isEnabled,
)

/**
 * Both the old isStorno flag and the newer refundType column are turned into one consistent pair
 * on the domain receipt. The linked receipt numbers and the refund status come from the caller
 * because they need other rows.
 */
fun ReceiptEntity.toDomain(
    stornoOfReceiptNumber: String? = null,
    stornoedByReceiptNumber: String? = null,
    refundStatus: ReceiptRefundStatus? = null
): Receipt = Receipt(
    id = id,
    receiptNumber = receiptNumber,
    timestamp = timestamp,
    paymentMethod = paymentMethod,
    totalInCents = totalInCents,
    isVatPayerSnapshot = isVatPayerSnapshot,
    // Either the storno flag or any refund type marks the receipt as storno
    isStorno = isStorno || refundType != RefundType.NONE,
    stornoOfReceiptId = stornoOfReceiptId,
    shiftId = shiftId,
    externalTransactionCode = externalTransactionCode,
    paidCurrencyCode = paidCurrencyCode,
    paidExchangeRate = paidExchangeRate,
    paidForeignAmountInCents = paidForeignAmountInCents,
    changeCurrencyCode = changeCurrencyCode,
    changeAmountInCents = changeAmountInCents,
    stornoOfReceiptNumber = stornoOfReceiptNumber,
    stornoedByReceiptNumber = stornoedByReceiptNumber,
    refundType = if (refundType != RefundType.NONE) refundType
                 else if (isStorno) RefundType.FULL_STORNO
                 else RefundType.NONE,
    refundReason = refundReason,
    refundStatus = refundStatus ?: when {
        // This fallback runs only when the caller passes no status. It uses the stored isStorno
        // flag: a normal receipt that some storno points back to is treated as fully stornoed. A
        // storno receipt itself gets NONE.
        !isStorno && stornoedByReceiptNumber != null -> ReceiptRefundStatus.FULLY_STORNOED
        else -> ReceiptRefundStatus.NONE
    },
)

internal fun ReceiptItemEntity.toDomain(): ReceiptItem = ReceiptItem(
    id = id,
    receiptId = receiptId,
    productName = productName,
    quantity = quantity,
    unitPriceInCents = unitPriceInCents,
    vatRatePercent = vatRatePercent,
    vatRateName = vatRateName,
    originalReceiptItemId = originalReceiptItemId,
)

internal fun CashMovementEntity.toDomain(): CashMovement = CashMovement(
    id = id,
    shiftId = shiftId,
    type = type,
    amountInCents = amountInCents,
    note = note,
    receiptId = receiptId,
    timestamp = timestamp,
    currencyCode = currencyCode,
)

internal fun OpenOrderItemEntity.toDomain(): OpenOrderItem = OpenOrderItem(
    id = id,
    openOrderId = openOrderId,
    productId = productId,
    productName = productName,
    unitPriceInCents = unitPriceInCents,
    vatRatePercent = vatRatePercent,
    vatRateName = vatRateName,
    quantity = quantity,
)

/**
 * Items are sorted by id so the order's lines keep a stable order, since the relation's list order
 * is not relied on.
 */
internal fun OpenOrderWithItems.toDomain(): OpenOrder = OpenOrder(
    id = order.id,
    name = order.name,
    createdAt = order.createdAt,
    updatedAt = order.updatedAt,
    items = items.sortedBy { it.id }.map { it.toDomain() },
)

// ---------------------------------------------------------------------------
// Pure cash-impact builders.
// ---------------------------------------------------------------------------

/**
 * Builds the planned cash-movement list for a normal sale.
 *
 * - CZK / paid-in-CZK: single [CashMovementType.SALE_CASH] equal to [totalInCents].
 * - Foreign currency: foreign sale movement + optional SALE_CASH in CZK for change refunded in CZK.
 *   When a foreign change was given, no CZK change movement is created.
 */
internal fun buildSaleCashMovements(
    receiptNumber: String,
    totalInCents: Long,
    orderName: String?,
    foreignPayment: ForeignCurrencyPaymentInfo?,
): List<PlannedCashMovement> {
    // A non-blank order name is added in parentheses to the sale note. Null, empty and
    // whitespace-only names add nothing.
    val orderSuffix = if (!orderName.isNullOrBlank()) " ($orderName)" else ""
    // For a CZK payment, the whole receipt total goes into the CZK drawer as one movement.
    if (foreignPayment == null) {
        return listOf(
            PlannedCashMovement(
                type = CashMovementType.SALE_CASH,
                amountInCents = totalInCents,
                note = "Prodej – doklad $receiptNumber$orderSuffix",
                currencyCode = "CZK",
            )
        )
    }
    // In the foreign branch, totalInCents is not used. The foreign drawer gets the full amount
    // received, and any change is booked as a separate negative movement in the currency it was
    // paid out in.
    val result = mutableListOf<PlannedCashMovement>()
    // Total foreign amount received (full amount tendered, including any surplus returned as change).
    result += PlannedCashMovement(
        type = CashMovementType.SALE_CASH,
        amountInCents = foreignPayment.receivedForeignInCents,
        note = "Prodej – doklad $receiptNumber$orderSuffix (${foreignPayment.currencyCode})",
        currencyCode = foreignPayment.currencyCode,
    )
    // If the change was returned in CZK (not foreign), reduce the CZK drawer balance.
    if (foreignPayment.changeAmountInCents > 0 && foreignPayment.changeCurrencyCode == "CZK") {
        // Example: 3000 EUR cents received with 5000 CZK cents change gives +3000 EUR and -5000
        // CZK. If the 500 cents of change were paid in EUR, it gives +3000 EUR and -500 EUR
        // instead.
        result += PlannedCashMovement(
            type = CashMovementType.SALE_CASH,
            amountInCents = -foreignPayment.changeAmountInCents,
            note = "Vráceno v Kč – doklad $receiptNumber (platba ${foreignPayment.currencyCode})",
            currencyCode = "CZK",
        )
    } else if (foreignPayment.changeAmountInCents > 0) {
        // Change returned in same or other foreign currency — reduce that drawer.
        result += PlannedCashMovement(
            type = CashMovementType.SALE_CASH,
            amountInCents = -foreignPayment.changeAmountInCents,
            note = "Vráceno v ${foreignPayment.changeCurrencyCode} – doklad $receiptNumber",
            currencyCode = foreignPayment.changeCurrencyCode,
        )
    }
    // The list holds one movement when no change was given, and two otherwise.
    return result
}

/**
 * Builds a single REFUND_CASH movement for a refund receipt.
 *
 * The returned movement amount is always negative, whatever the sign of [refundTotalPositiveInCents].
 */
internal fun buildRefundCashMovement(
    refundNumber: String,
    refundTotalPositiveInCents: Long,
    refundType: RefundType,
    originalReceiptNumber: String?,
): PlannedCashMovement {
    // The note depends on the refund type. The original receipt number is added only when it is
    // non-blank.
    val note = when (refundType) {
        RefundType.FULL_STORNO ->
            if (!originalReceiptNumber.isNullOrBlank()) "Storno dokladu $originalReceiptNumber ($refundNumber)"
            else "Storno doklad ($refundNumber)"
        RefundType.PARTIAL_REFUND ->
            if (!originalReceiptNumber.isNullOrBlank()) "Částečná vratka k dokladu $originalReceiptNumber ($refundNumber)"
            else "Částečná vratka ($refundNumber)"
        RefundType.STANDALONE_REFUND -> "Volná vratka ($refundNumber)"
        RefundType.NONE -> "Vratka ($refundNumber)"
    }
    // abs followed by negation makes the sign of the input irrelevant: both 1500 and -1500 become
    // -1500. The movement always goes to the CZK drawer.
    return PlannedCashMovement(
        type = CashMovementType.REFUND_CASH,
        amountInCents = -kotlin.math.abs(refundTotalPositiveInCents),
        note = note,
        currencyCode = "CZK",
    )
}

/**
 * Builds the cash-movement list for a full storno.
 *
 * For a foreign-currency original sale, reverses every original movement (sale + change) so the
 * money actually given back returns to the right drawer in the right currency.
 * For a CZK sale, creates a single CZK REFUND_CASH.
 */
internal fun buildStornoCashMovements(
    originalReceiptNumber: String,
    stornoNumber: String,
    originalTotalInCents: Long,
    originalPaidCurrencyCode: String,
    originalMovements: List<CashMovement>,
): List<PlannedCashMovement> {
    // Each original movement is mirrored with its sign flipped and the same currency, so change
    // given out is booked back as well. Example: +3000 EUR and -5000 CZK become -3000 EUR and
    // +5000 CZK, both as REFUND_CASH. A foreign sale with no stored movements falls through to the
    // CZK branch.
    if (originalPaidCurrencyCode != "CZK" && originalMovements.isNotEmpty()) {
        return originalMovements.map { m ->
            PlannedCashMovement(
                type = CashMovementType.REFUND_CASH,
                amountInCents = -m.amountInCents,
                note = "Storno dokladu $originalReceiptNumber ($stornoNumber) – ${m.currencyCode}",
                currencyCode = m.currencyCode,
            )
        }
    }
    // For a CZK sale, the whole original total leaves the CZK drawer as one negative movement.
    return listOf(
        PlannedCashMovement(
            type = CashMovementType.REFUND_CASH,
            amountInCents = -originalTotalInCents,
            note = "Storno dokladu $originalReceiptNumber ($stornoNumber)",
            currencyCode = "CZK",
        )
    )
}

/**
 * Computes per-currency [ForeignCurrencyBalance] entries from the full movement list and the
 * currency definitions. Balances are always expressed directly in the foreign currency — no CZK
 * conversion is applied to the balance amount itself.
 *
 * - Enabled currencies with non-zero activity always appear.
 * - Enabled currencies with zero activity appear too.
 * - Disabled currencies that have zero activity are excluded.
 * - Disabled currencies that still hold drawer balance are included to keep cash reconcilable.
 * - Currencies that appear in movements but were never registered are included as a safety net.
 */
internal fun computeForeignCurrencyBalances(
    movements: List<CashMovement>,
    currencies: List<ForeignCurrency>,
): List<ForeignCurrencyBalance> {
    // Only non-CZK movements are grouped. groupBy creates a key only for codes that have at least
    // one movement.
    val movByCode = movements
        .filter { it.currencyCode != "CZK" }
        .groupBy { it.currencyCode }
    // If the same code is registered twice, associateBy keeps the last definition for the name,
    // symbol and rate lookup.
    val currencyByCode = currencies.associateBy { it.code }
    // The insertion-ordered set removes duplicates. Registered currencies stay in list order, and
    // codes found only in movements follow at the end.
    val activeCodes = linkedSetOf<String>()
    // Registered currencies keep their list order.
    currencies.forEach { currency ->
        val hasMovement = (movByCode[currency.code]?.sumOf { it.amountInCents } ?: 0L) != 0L ||
            movByCode[currency.code]?.isNotEmpty() == true
        // The isNotEmpty branch means a disabled currency is kept whenever it has any movement at
        // all, even when its movements add up to zero.
        if (currency.isEnabled || hasMovement) activeCodes += currency.code
    }
    // Safety net for drawer movements in unknown/deleted currencies, appended at the end.
    activeCodes += movByCode.keys
    // Every code in the set produces one balance entry. An enabled currency with no movements gets
    // all sums at 0.
    return activeCodes.map { code ->
        val list = movByCode[code].orEmpty()
        // A code that is not registered has no definition. Its name falls back to the code itself,
        // its symbol to defaultCurrencySymbol, and its exchange rate stays null.
        val currency = currencyByCode[code]
        // All sums are stored amounts in the foreign currency and are not converted. Example: sale
        // +3000, refund -1000 and cash-in +200 give expected 2200, sales 2000 and manualIn 200.
        ForeignCurrencyBalance(
            currencyCode = code,
            currencyName = currency?.name ?: code,
            currencySymbol = currency?.symbol ?: defaultCurrencySymbol(code),
            expectedInCents = list.sumOf { it.amountInCents },
            salesInCents = list.filter {
                // Refunds are counted in the sales figure, so salesInCents is the net takings from
                // receipts.
                it.type == CashMovementType.SALE_CASH || it.type == CashMovementType.REFUND_CASH
            }.sumOf { it.amountInCents },
            manualInInCents = list.filter { it.type == CashMovementType.CASH_IN }
                .sumOf { it.amountInCents },
            manualOutInCents = list.filter { it.type == CashMovementType.CASH_OUT }
                .sumOf { it.amountInCents },
            exchangeRateToCzkInCents = currency?.exchangeRateToCzkInCents,
        )
    }
}
