package com.example.mojepokladna.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.example.mojepokladna.model.CashMovementType

/**
 * Amounts are whole cents in a Long, so sums stay exact; 125.50 CZK is stored as 12550. An id of 0
 * lets insert assign a new key.
 */
@Entity(tableName = "cash_movements")
data class CashMovementEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,

    val shiftId: Long,
    val type: CashMovementType,
    val amountInCents: Long,
    val note: String,

    /** Pokud pohyb souvisi s účtenkou, doplní se id účtenky */
    val receiptId: Long? = null,

    val timestamp: Long,

    /** Kód měny podle ISO 4217 */
    val currencyCode: String = "CZK"
)
