package com.example.mojepokladna.ui.common

import com.example.mojepokladna.model.RefundableReceiptItem

/**
 * Index-based adapter for a per-item content type; null is passed through unchanged.
 */
class RefundItemContentType(
    private val contentType: (RefundableReceiptItem) -> Any?,
    private val items: List<RefundableReceiptItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
