/*
 * Holds an immutable snapshot of the receipts screen: the receipt list and its filter criteria,
 * the detail of one selected receipt (items, VAT breakdown, refund summary), whether a shift is
 * open, and the app settings.
 */
package com.example.mojepokladna.ui.receipts

import com.example.mojepokladna.model.AppSettings
import com.example.mojepokladna.model.Receipt
import com.example.mojepokladna.model.ReceiptFilterCriteria
import com.example.mojepokladna.model.ReceiptItem
import com.example.mojepokladna.model.ReceiptRefundSummary
import com.example.mojepokladna.model.VatBreakdownLine

/**
 * selectedReceiptId and selectedReceipt are separate fields, and nothing here ties them together,
 * so the id can be set while the receipt is still null.
 */
data class ReceiptsUiState(
    val receipts: List<Receipt> = emptyList(),
    val filterCriteria: ReceiptFilterCriteria = ReceiptFilterCriteria(),
    val selectedReceiptId: Long? = null,
    val selectedReceipt: Receipt? = null,
    val selectedItems: List<ReceiptItem> = emptyList(),
    val selectedVatBreakdown: List<VatBreakdownLine> = emptyList(),
    val selectedRefundSummary: ReceiptRefundSummary = ReceiptRefundSummary(),
    val hasOpenShift: Boolean = false,
    val appSettings: AppSettings = AppSettings()
)
