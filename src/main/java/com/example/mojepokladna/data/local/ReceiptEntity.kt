package com.example.mojepokladna.data.local

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.example.mojepokladna.model.PaymentMethod
import com.example.mojepokladna.model.RefundType

/**
 * RESTRICT blocks deleting a shift that still has receipts. The shiftId and timestamp indexes
 * serve the per-shift and time-range queries.
 */
@Entity(
    tableName = "receipts",
    foreignKeys = [
        ForeignKey(
            entity = ShiftEntity::class,
            parentColumns = ["id"],
            childColumns = ["shiftId"],
            onDelete = ForeignKey.RESTRICT,
        )
    ],
    indices = [Index("shiftId"), Index("timestamp")],
)
/**
 * Money amounts are Long cents. An id of 0 lets Room generate the key on insert.
 */
data class ReceiptEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val receiptNumber: String,
    val timestamp: Long,
    val paymentMethod: PaymentMethod,
    val totalInCents: Long,
    val isVatPayerSnapshot: Boolean,
    val isStorno: Boolean = false,
    val stornoOfReceiptId: Long? = null,
    val shiftId: Long,
    val externalTransactionCode: String? = null,
    /** Kód měny platby (výchozí CZK). */
    val paidCurrencyCode: String = "CZK",
    /** Převodní kurz (koruny za jednotku cizí měny), pokud paidCurrencyCode != CZK. */
    val paidExchangeRate: Double? = null,
    /** Částka v cizí měně v centech, pokud paidCurrencyCode != CZK. */
    val paidForeignAmountInCents: Long? = null,
    /** Volitelná měna vrácení. */
    val changeCurrencyCode: String? = null,
    /** Částka vrácení v centech. */
    val changeAmountInCents: Long? = null,
    val refundType: RefundType = RefundType.NONE,
    val refundReason: String? = null,
)
