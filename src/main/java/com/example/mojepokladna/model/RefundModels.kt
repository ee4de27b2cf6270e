/*
 * Derives a sale receipt's refund state from its linked refund receipts and items, and plans
 * partial refunds against that state. validateAndPlanPartialRefund first builds the summary, then
 * checks each requested quantity against the pieces still left. computeFullyStornoedOriginalIds
 * works on one flat receipt list and groups storno receipts by the sale they reverse.
 */
package com.example.mojepokladna.model

val QuickRefundReasons: List<String> = listOf(
    "Chyba obsluhy",
    "Vrácení zboží",
    "Reklamace"
)

/**
 * Callers pass refunds already linked to this receipt; refund items are matched to originals only
 * through originalReceiptItemId.
 */
fun computeReceiptRefundSummary(
    originalReceipt: Receipt,
    originalItems: List<ReceiptItem>,
    linkedRefundReceipts: List<Receipt>,
    linkedRefundItems: List<ReceiptItem>
): ReceiptRefundSummary {
    // Storno and refund receipts cannot be refunded again, so they get an empty NONE summary.
    if (originalReceipt.isStorno || originalReceipt.refundType != RefundType.NONE) {
        return ReceiptRefundSummary(status = ReceiptRefundStatus.NONE)
    }

    // Newest first, and a higher id wins a timestamp tie, so the order is stable.
    val linkedRefunds = linkedRefundReceipts
        .sortedWith(
            compareByDescending<Receipt> { it.timestamp }
                .thenByDescending { it.id }
        )
        .map { receipt ->
            LinkedRefundSummary(
                receiptId = receipt.id,
                receiptNumber = receipt.receiptNumber,
                timestamp = receipt.timestamp,
                totalInCents = receipt.totalInCents,
                refundType = receipt.refundType,
                paymentMethod = receipt.paymentMethod,
                refundReason = receipt.refundReason
            )
        }
    // abs ignores sign, e.g. totals -500 and -300 sum to 800.
    val totalRefundedInCents = linkedRefundReceipts.sumOf { receipt ->
        kotlin.math.abs(receipt.totalInCents)
    }

    // With no refunds, every piece is refundable; negative quantities count as 0.
    if (linkedRefundReceipts.isEmpty()) {
        return ReceiptRefundSummary(
            status = ReceiptRefundStatus.NONE,
            refundableItems = originalItems.map { item ->
                RefundableReceiptItem(
                    originalItem = item,
                    refundedQuantity = 0,
                    remainingQuantity = item.quantity.coerceAtLeast(0)
                )
            },
            linkedRefunds = emptyList(),
            totalRefundedInCents = 0L
        )
    }

    val hasFullStornoFlag = linkedRefundReceipts.any { it.refundType == RefundType.FULL_STORNO }
    // all() is true on an empty list, so refund receipts with no items also mark the sale fully
    // reversed.
    val hasOnlyFullStornoItems = linkedRefundItems.all { it.originalReceiptItemId == null }
    if (hasFullStornoFlag || hasOnlyFullStornoItems) {
        return ReceiptRefundSummary(
            status = ReceiptRefundStatus.FULLY_STORNOED,
            refundableItems = originalItems.map { item ->
                RefundableReceiptItem(
                    originalItem = item,
                    refundedQuantity = item.quantity.coerceAtLeast(0),
                    remainingQuantity = 0
                )
            },
            linkedRefunds = linkedRefunds,
            totalRefundedInCents = totalRefundedInCents
        )
    }

    // Sums refunded pieces per original item id, e.g. quantities -2 and -1 on id 7 give 3; items
    // without an original id are skipped.
    val refundedByOriginalId = mutableMapOf<Long, Int>()
    linkedRefundItems.forEach { refundItem ->
        val originalReceiptItemId = refundItem.originalReceiptItemId ?: return@forEach
        refundedByOriginalId[originalReceiptItemId] =
            (refundedByOriginalId[originalReceiptItemId] ?: 0) + kotlin.math.abs(refundItem.quantity)
    }

    val refundableItems = originalItems.map { original ->
        val originalQty = original.quantity.coerceAtLeast(0)
        // Clamped so that over-refunding leaves nothing negative: 5 refunded of 3 gives refunded 3
        // and remaining 0.
        val refunded = (refundedByOriginalId[original.id] ?: 0).coerceIn(0, originalQty)
        RefundableReceiptItem(
            originalItem = original,
            refundedQuantity = refunded,
            remainingQuantity = (originalQty - refunded).coerceAtLeast(0)
        )
    }

    val status = if (refundableItems.all { it.remainingQuantity == 0 }) {
        ReceiptRefundStatus.FULLY_STORNOED
    } else {
        ReceiptRefundStatus.PARTIALLY_REFUNDED
    }

    return ReceiptRefundSummary(
        status = status,
        refundableItems = refundableItems,
        linkedRefunds = linkedRefunds,
        totalRefundedInCents = totalRefundedInCents
    )
}

/**
 * Stops at the first failed check and returns Invalid with its message. Quantities are checked
 * against the summary's remaining counts, so earlier refunds already reduce what is allowed.
 */
fun validateAndPlanPartialRefund(
    originalReceipt: Receipt,
    originalItems: List<ReceiptItem>,
    linkedRefundReceipts: List<Receipt>,
    linkedRefundItems: List<ReceiptItem>,
    requestedQuantitiesByOriginalItemId: Map<Long, Int>
): PartialRefundPlanResult {
    if (originalReceipt.isStorno || originalReceipt.refundType != RefundType.NONE) {
        return PartialRefundPlanResult.Invalid("Storno nebo vratkový doklad nelze znovu vracet.")
    }

    val summary = computeReceiptRefundSummary(
        originalReceipt = originalReceipt,
        originalItems = originalItems,
        linkedRefundReceipts = linkedRefundReceipts,
        linkedRefundItems = linkedRefundItems
    )
    // hasRemainingItems also catches a NONE summary with nothing left, such as an empty item list.
    if (summary.status == ReceiptRefundStatus.FULLY_STORNOED || !summary.hasRemainingItems) {
        return PartialRefundPlanResult.Invalid("Všechny položky tohoto dokladu již byly vráceny.")
    }

    val refundableByOriginalId = summary.refundableItems.associateBy { it.originalItem.id }
    val selectedItems = mutableListOf<Pair<ReceiptItem, Int>>()
    // Entries are checked in map order; zero quantities are skipped, and any bad entry rejects the
    // whole plan.
    requestedQuantitiesByOriginalItemId.forEach { (originalItemId, requestedQty) ->
        if (requestedQty < 0) {
            return PartialRefundPlanResult.Invalid("Množství k vrácení nemůže být záporné.")
        }
        if (requestedQty == 0) return@forEach

        val refundable = refundableByOriginalId[originalItemId]
            ?: return PartialRefundPlanResult.Invalid("Vybraná položka na původním dokladu nebyla nalezena.")

        if (requestedQty > refundable.remainingQuantity) {
            return PartialRefundPlanResult.Invalid(
                "Nelze vrátit $requestedQty ks položky „${refundable.originalItem.productName}“, k vrácení zbývá jen ${refundable.remainingQuantity} ks."
            )
        }
        selectedItems += refundable.originalItem to requestedQty
    }

    if (selectedItems.isEmpty()) {
        return PartialRefundPlanResult.Invalid("Vyberte alespoň jednu položku k vrácení.")
    }

    // The exact methods throw on Long overflow, which becomes Invalid rather than a wrapped total;
    // e.g. 2 pieces at 1250 cents add 2500.
    val refundTotal = try {
        selectedItems.fold(0L) { acc, (item, qty) ->
            Math.addExact(acc, Math.multiplyExact(item.unitPriceInCents, qty.toLong()))
        }
    } catch (e: ArithmeticException) {
        return PartialRefundPlanResult.Invalid("Celková částka vratky přesahuje povolený rozsah.")
    }
    return PartialRefundPlanResult.Valid(
        itemsToRefund = selectedItems,
        refundTotalInCents = refundTotal
    )
}

/**
 * A sale counts as reversed if any linked refund is FULL_STORNO, its stored status is
 * FULLY_STORNOED, or its linked refunds reach its positive total.
 */
fun computeFullyStornoedOriginalIds(receipts: List<Receipt>): Set<Long> {
    val linkedStornosByOriginalId = receipts
        .asSequence()
        .filter { it.isStorno && it.stornoOfReceiptId != null }
        .groupBy { it.stornoOfReceiptId!! }
    if (linkedStornosByOriginalId.isEmpty()) return emptySet()

    val salesById = receipts
        .asSequence()
        .filter { !it.isStorno }
        .associateBy { it.id }

    return linkedStornosByOriginalId.mapNotNull { (originalId, linkedRefunds) ->
        if (linkedRefunds.any { it.refundType == RefundType.FULL_STORNO }) {
            return@mapNotNull originalId
        }

        // Without a FULL_STORNO flag, a sale that is not in the list cannot be judged and is left
        // out.
        val original = salesById[originalId] ?: return@mapNotNull null
        val linkedRefundedTotal = linkedRefunds.sumOf { kotlin.math.abs(it.totalInCents) }
        // e.g. a 1000 sale with refunds -600 and -400 qualifies; a total of 0 or less qualifies
        // only through its status.
        if (
            original.refundStatus == ReceiptRefundStatus.FULLY_STORNOED ||
            (original.totalInCents > 0L && linkedRefundedTotal >= original.totalInCents)
        ) {
            originalId
        } else {
            null
        }
    }.toSet()
}
