package com.example.mojepokladna.data

import com.example.mojepokladna.data.local.ReceiptEntity
import com.example.mojepokladna.data.local.ReceiptItemEntity
import com.example.mojepokladna.model.ReceiptRefundSummary
import com.example.mojepokladna.model.computeReceiptRefundSummary

// An empty summary is returned while the receipt itself is missing.
internal suspend fun buildReceiptRefundSummary(
    receiptEntity: ReceiptEntity?,
    itemEntities: List<ReceiptItemEntity>,
    receiptEntities: List<ReceiptEntity>,
    refundItemEntities: List<ReceiptItemEntity>,
): ReceiptRefundSummary {
    if (receiptEntity == null) {
        return ReceiptRefundSummary()
    }
    // refundItemEntities goes to linkedRefundItems and receiptEntities to linkedRefundReceipts;
    // swapping two same-typed lists still compiles but changes the summary.
    return computeReceiptRefundSummary(
        originalReceipt = receiptEntity.toDomain(),
        originalItems = itemEntities.map(ReceiptItemEntity::toDomain),
        linkedRefundReceipts = receiptEntities.map(ReceiptEntity::toDomain),
        linkedRefundItems = refundItemEntities.map(ReceiptItemEntity::toDomain),
    )
}
