/*
 * Joins receipt rows with refund-status tuples to build domain receipts, and resolves storno links
 * in both directions. Each receipt gets the number of the receipt it cancels and the number of the
 * storno that cancels it.
 */
package com.example.mojepokladna.data

import com.example.mojepokladna.data.local.ReceiptEntity
import com.example.mojepokladna.data.local.ReceiptRefundStatusTuple
import com.example.mojepokladna.model.Receipt
import com.example.mojepokladna.model.ReceiptRefundStatus

internal fun combineReceipts(
    entities: List<ReceiptEntity>,
    tuples: List<ReceiptRefundStatusTuple>,
): List<Receipt> {
    // If two tuples share an original receipt id, associate keeps the later one.
    val refundStatuses = tuples.associate { it.originalReceiptId to it.toRefundStatus() }
    val receiptNumbers = entities.associate { it.id to it.receiptNumber }
    
    // Original receipt id -> number of the first storno receipt that cancels it
    val originalStornos = entities
        .filter { it.isStorno && it.stornoOfReceiptId != null }
        .groupBy { it.stornoOfReceiptId!! }
        .mapValues { que -> que.value.first().receiptNumber }

    return entities.map { entity ->
        entity.toDomain(
            stornoOfReceiptNumber = entity.stornoOfReceiptId?.let { receiptNumbers[it] },
            stornoedByReceiptNumber = originalStornos[entity.id],
            refundStatus = if (entity.isStorno) ReceiptRefundStatus.NONE else refundStatuses[entity.id] ?: ReceiptRefundStatus.NONE,
        )
    }
}
