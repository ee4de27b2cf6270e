package com.example.mojepokladna.ui.common

import com.example.mojepokladna.model.RefundableReceiptItem

/** Default content type for refundable items: always `null`. */
val DefaultRefundItemContentType: (RefundableReceiptItem) -> Any? = { null }
