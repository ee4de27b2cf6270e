// Stand-in for the card-terminal vendor's SDK: the payment request that its checkout screen takes.
package com.fenvevo.merchant.reader.api

import java.math.BigDecimal

class SumUpPayment private constructor(
    val total: BigDecimal,
    val currency: Currency,
    val title: String?,
    val foreignTransactionId: String?,
) {
    /**
     * This stub declares only CZK, while the vendor SDK's currency enum lists many more, EUR among
     * them.
     */
    enum class Currency { CZK }

    class Builder {
        private var total: BigDecimal = BigDecimal.ZERO
        private var currency = Currency.CZK
        private var title: String? = null
        private var foreignTransactionId: String? = null

        fun total(total: BigDecimal) = apply { this.total = total }
        fun currency(currency: Currency) = apply { this.currency = currency }
        fun title(title: String) = apply { this.title = title }
        fun foreignTransactionId(id: String) = apply { foreignTransactionId = id }
        fun build(): SumUpPayment = SumUpPayment(total, currency, title, foreignTransactionId)
    }

    companion object {
        const val EXTRA_TOTAL = "total"
        const val EXTRA_FOREIGN_TRANSACTION_ID = "foreign-tx-id"

        fun builder(): Builder = Builder()
    }
}
