/*
 * Queries for vat_rates: a list ordered from lowest percentage that emits again on change, total
 * and active-only counts, and insert, update and active-flag writes.
 */
package com.example.mojepokladna.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface VatRateDao {

    @Query("SELECT * FROM vat_rates ORDER BY ratePercent ASC")
    fun observeAll(): Flow<List<VatRateEntity>>

    @Query("SELECT COUNT(*) FROM vat_rates")
    suspend fun count(): Int

    /**
     * ABORT fails the insert on a key clash; the Long returned is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(vatRate: VatRateEntity): Long

    @Update
    suspend fun update(vatRate: VatRateEntity)

    @Query("UPDATE vat_rates SET isActive = :isActive WHERE id = :id")
    suspend fun setActive(id: Long, isActive: Boolean)

    @Query("SELECT COUNT(*) FROM vat_rates WHERE isActive = 1")
    suspend fun countActiveRates(): Int
}
