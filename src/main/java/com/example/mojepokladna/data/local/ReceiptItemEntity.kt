/*
 * Stores receipt line items in Room, each tied to a receipts row by receiptId, so deleting that
 * receipt also deletes its items through the cascading foreign key.
 */
package com.example.mojepokladna.data.local

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Indexing receiptId keeps cascade deletes and per-receipt lookups from scanning the whole table.
 */
@Entity(
    tableName = "receipt_items",
    foreignKeys = [
        ForeignKey(
            entity = ReceiptEntity::class,
            parentColumns = ["id"],
            childColumns = ["receiptId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index("receiptId")]
)
data class ReceiptItemEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val receiptId: Long,
    val productName: String,
    val quantity: Int,
    val unitPriceInCents: Long,
    val vatRatePercent: Double,
    val vatRateName: String,
    val originalReceiptItemId: Long? = null
)
