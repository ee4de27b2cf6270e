/*
 * Room DAO for the cash_movements table. It streams every movement newest first, reads or streams
 * one shift's movements oldest first, lists a receipt's movements, counts rows per currency code,
 * and inserts new rows.
 */
package com.example.mojepokladna.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import kotlinx.coroutines.flow.Flow

@Dao
interface CashMovementDao {
    @Query("SELECT * FROM cash_movements ORDER BY timestamp DESC")
    fun observeAll(): Flow<List<CashMovementEntity>>

    @Query("SELECT * FROM cash_movements WHERE receiptId = :receiptId ORDER BY timestamp ASC")
    suspend fun getByReceiptId(receiptId: Long): List<CashMovementEntity>

    /**
     * Because of IGNORE, an insert that conflicts with an existing row is skipped rather than
     * failing, and Room returns -1 instead of a row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(movement: CashMovementEntity): Long

    @Query("SELECT * FROM cash_movements WHERE shiftId = :shiftId ORDER BY timestamp ASC")
    suspend fun getByShift(shiftId: Long): List<CashMovementEntity>

    @Query("SELECT * FROM cash_movements WHERE shiftId = :shiftId ORDER BY timestamp ASC")
    fun observeByShift(shiftId: Long): Flow<List<CashMovementEntity>>

    @Query("SELECT COUNT(*) FROM cash_movements WHERE currencyCode = :currencyCode")
    suspend fun countByCurrencyCode(currencyCode: String): Int
}
