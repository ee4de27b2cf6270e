package com.example.mojepokladna.ui.receipts

import com.example.mojepokladna.model.Receipt
import com.example.mojepokladna.model.ReceiptItem
import com.example.mojepokladna.model.ReceiptRefundSummary

/**
 * File-private bundle of one receipt with its items and refund summary.
 */
private data class SelectedReceiptDetails(
    val receipt: Receipt? = null,
    val items: List<ReceiptItem> = emptyList(),
    val refundSummary: ReceiptRefundSummary = ReceiptRefundSummary()
)
