/*
 * Turns ReceiptFilterCriteria into a filtered receipt list. filterReceipts first resolves the date
 * filter into an epoch-millisecond range through resolveReceiptDateFilterBounds and normalizes the
 * query once. It then tests each receipt for date, type, payment and text, in that order, and
 * drops it at the first failed check. matchesReceiptSearch does the text part. The today and
 * zoneId parameters let callers fix the clock and time zone.
 */
package com.example.mojepokladna.model

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.TemporalAdjusters

/**
 * Sorts the two dates, so reversed input still reads ascending: 10 May and 3 May give "3.5. –
 * 10.5.", and equal dates give "3.5.".
 */
internal fun formatShortDateRangeLabel(fromDate: LocalDate, toDate: LocalDate): String {
    val start = minOf(fromDate, toDate)
    val end = maxOf(fromDate, toDate)
    return if (start == end) {
        "${start.dayOfMonth}.${start.monthValue}."
    } else {
        "${start.dayOfMonth}.${start.monthValue}. – ${end.dayOfMonth}.${end.monthValue}."
    }
}

/**
 * Returns null to null for ALL; otherwise it returns a half-open [start, end) range of epoch
 * millis, computed at local midnight in zoneId.
 */
internal fun resolveReceiptDateFilterBounds(
    dateFilter: ReceiptDateFilter,
    customFromDate: LocalDate? = null,
    customToDate: LocalDate? = null,
    today: LocalDate = LocalDate.now(),
    zoneId: ZoneId = ZoneId.systemDefault(),
): Pair<Long?, Long?> {
    val (startDate, endDate) = when (dateFilter) {
        ReceiptDateFilter.ALL -> return null to null
        ReceiptDateFilter.TODAY -> today to today
        ReceiptDateFilter.YESTERDAY -> {
            val yesterday = today.minusDays(1)
            yesterday to yesterday
        }
        ReceiptDateFilter.THIS_WEEK -> {
            // previousOrSame keeps today when it is Monday; on a Wednesday it goes back two days.
            val monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
            monday to today
        }
        ReceiptDateFilter.THIS_MONTH -> today.withDayOfMonth(1) to today
        ReceiptDateFilter.CUSTOM -> {
            // With no dates, CUSTOM means today only. A missing end reuses the start, and a
            // reversed pair is swapped.
            val from = customFromDate ?: today
            val to = customToDate ?: from
            if (from.isAfter(to)) to to from else from to to
        }
    }
    val startTimestamp = startDate.atStartOfDay(zoneId).toInstant().toEpochMilli()
    // Exclusive upper bound: start of the day after the end date
    val endTimestamp = endDate.plusDays(1).atStartOfDay(zoneId).toInstant().toEpochMilli()
    return startTimestamp to endTimestamp
}

internal fun matchesReceiptSearch(
    receipt: Receipt,
    itemNames: List<String>,
    normalizedQuery: String,
): Boolean {
    // The query must already be normalized, because only the receipt fields are normalized here.
    if (normalizedQuery.isEmpty()) return true
    // Fields are tried as substrings in this order: receipt number, storno number, refund reason,
    // item names.
    if (normalizeForSearch(receipt.receiptNumber).contains(normalizedQuery)) return true
    if (!receipt.stornoOfReceiptNumber.isNullOrBlank() &&
        normalizeForSearch(receipt.stornoOfReceiptNumber).contains(normalizedQuery)
    ) {
        return true
    }
    if (!receipt.refundReason.isNullOrBlank() &&
        normalizeForSearch(receipt.refundReason).contains(normalizedQuery)
    ) {
        return true
    }
    return itemNames.any { itemName ->
        normalizeForSearch(itemName).contains(normalizedQuery)
    }
}

internal fun filterReceipts(
    receipts: List<Receipt>,
    itemNamesByReceiptId: Map<Long, List<String>>,
    criteria: ReceiptFilterCriteria,
    today: LocalDate = LocalDate.now(),
    zoneId: ZoneId = ZoneId.systemDefault(),
): List<Receipt> {
    val (startTimestamp, endTimestamp) = resolveReceiptDateFilterBounds(
        dateFilter = criteria.dateFilter,
        customFromDate = criteria.customFromDate,
        customToDate = criteria.customToDate,
        today = today,
        zoneId = zoneId,
    )
    val normalizedQuery = normalizeForSearch(criteria.searchQuery)

    return receipts.filter { receipt ->
        if (startTimestamp != null && receipt.timestamp < startTimestamp) return@filter false
        // Because the end is exclusive, a receipt stamped exactly at midnight after the last day
        // is dropped.
        if (endTimestamp != null && receipt.timestamp >= endTimestamp) return@filter false

        when (criteria.typeFilter) {
            ReceiptTypeFilter.ALL -> Unit
            // SALES keeps only non-storno receipts, and REFUNDS keeps only storno ones.
            ReceiptTypeFilter.SALES -> if (receipt.isStorno) return@filter false
            ReceiptTypeFilter.REFUNDS -> if (!receipt.isStorno) return@filter false
        }

        when (criteria.paymentFilter) {
            ReceiptPaymentFilter.ALL -> Unit
            ReceiptPaymentFilter.CASH -> if (receipt.paymentMethod != PaymentMethod.CASH) return@filter false
            ReceiptPaymentFilter.CARD -> if (receipt.paymentMethod != PaymentMethod.CARD) return@filter false
            // This uses the receipt's own foreign-currency flag, not paymentMethod.
            ReceiptPaymentFilter.FOREIGN_CURRENCY ->
                if (!receipt.isForeignCurrencyPayment) return@filter false
        }

        if (normalizedQuery.isEmpty()) {
            true
        } else {
            // Item names are looked up only for a non-empty query. A receipt missing from the map
            // can still match on its own fields.
            val itemNames = itemNamesByReceiptId[receipt.id].orEmpty()
            matchesReceiptSearch(
                receipt = receipt,
                itemNames = itemNames,
                normalizedQuery = normalizedQuery,
            )
        }
    }
}
