/*
 * Holds the user's receipt filter choices and derives from them whether any filter is active and
 * what text the date chip shows. Custom dates only take effect when dateFilter is CUSTOM.
 */
package com.example.mojepokladna.model

import java.time.LocalDate

data class ReceiptFilterCriteria(
    val searchQuery: String = "",
    val dateFilter: ReceiptDateFilter = ReceiptDateFilter.ALL,
    val customFromDate: LocalDate? = null,
    val customToDate: LocalDate? = null,
    val typeFilter: ReceiptTypeFilter = ReceiptTypeFilter.ALL,
    val paymentFilter: ReceiptPaymentFilter = ReceiptPaymentFilter.ALL,
) {
    /**
     * Custom dates are not checked on their own, so a set customFromDate with dateFilter ALL
     * leaves this false.
     */
    val isActive: Boolean
        get() = searchQuery.isNotBlank() ||
            dateFilter != ReceiptDateFilter.ALL ||
            typeFilter != ReceiptTypeFilter.ALL ||
            paymentFilter != ReceiptPaymentFilter.ALL

    fun getDateChipLabel(): String =
        when (dateFilter) {
            // A missing end date reuses the start, so from 3 May with no end gives "3.5.". A
            // missing start falls back to the plain label even if an end exists.
            ReceiptDateFilter.CUSTOM -> {
                val from = customFromDate
                val to = customToDate ?: from
                if (from != null && to != null) {
                    formatShortDateRangeLabel(from, to)
                } else {
                    dateFilter.label
                }
            }
            else -> dateFilter.label
        }
}
