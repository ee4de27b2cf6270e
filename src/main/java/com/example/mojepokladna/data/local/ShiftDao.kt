/*
 * Reads and writes shifts in Room, where a row with null closedAt is open; closeShift changes only
 * a still-open row and returns the updated row count, so 0 means the shift is missing or already
 * closed.
 */
package com.example.mojepokladna.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ShiftDao {

    @Insert
    suspend fun insert(shift: ShiftEntity): Long

    /**
     * Emits again whenever the shifts table changes, and LIMIT 1 picks a single row if several are
     * open.
     */
    @Query("SELECT * FROM shifts WHERE closedAt IS NULL LIMIT 1")
    fun observeOpenShift(): Flow<ShiftEntity?>

    @Query("SELECT * FROM shifts WHERE closedAt IS NULL LIMIT 1")
    suspend fun getOpenShift(): ShiftEntity?

    @Query("UPDATE shifts SET closedAt = :closedAt, countedCashInCents = :countedCashInCents WHERE id = :shiftId AND closedAt IS NULL")
    suspend fun closeShift(shiftId: Long, closedAt: Long, countedCashInCents: Long): Int

    @Query("SELECT * FROM shifts WHERE id = :shiftId LIMIT 1")
    suspend fun getById(shiftId: Long): ShiftEntity?

    @Query("SELECT * FROM shifts WHERE closedAt IS NOT NULL ORDER BY closedAt DESC")
    fun observeClosedShifts(): Flow<List<ShiftEntity>>
}
