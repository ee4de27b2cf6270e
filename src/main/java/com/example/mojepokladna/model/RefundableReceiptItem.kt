/*
 * Pairs a receipt item with its refunded and remaining quantities.
 */
package com.example.mojepokladna.model

data class RefundableReceiptItem(
    val originalItem: ReceiptItem,
    val refundedQuantity: Int,
    val remainingQuantity: Int
) {
    /**
     * A remaining quantity of zero or below counts as fully refunded.
     */
    val isFullyRefunded: Boolean get() = remainingQuantity <= 0
}
