/*
 * Declares Room queries for foreign_currencies, addressed by currency code: code-ordered streams
 * of enabled or all currencies, one-off lists and lookups, a count, and per-code changes to the
 * enabled flag or the exchange rate, held as a Long in cents.
 */
package com.example.mojepokladna.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ForeignCurrencyDao {
    @Query("SELECT * FROM foreign_currencies WHERE isEnabled = 1 ORDER BY code ASC")
    fun observeEnabled(): Flow<List<ForeignCurrencyEntity>>

    @Query("SELECT * FROM foreign_currencies ORDER BY code ASC")
    fun observeAll(): Flow<List<ForeignCurrencyEntity>>

    @Query("SELECT * FROM foreign_currencies ORDER BY code ASC")
    suspend fun getAll(): List<ForeignCurrencyEntity>

    @Query("SELECT * FROM foreign_currencies WHERE code = :code LIMIT 1")
    suspend fun getByCode(code: String): ForeignCurrencyEntity?

    @Query("SELECT COUNT(*) FROM foreign_currencies")
    suspend fun count(): Int

    /**
     * REPLACE deletes any row that conflicts on a key and inserts this one, so an existing
     * currency is overwritten in full.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: ForeignCurrencyEntity)

    /**
     * IGNORE skips the insert on a key conflict, leaving the stored row untouched.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertIgnore(entity: ForeignCurrencyEntity)

    @Query(
        "UPDATE foreign_currencies SET isEnabled = :isEnabled WHERE code = :code"
    )
    suspend fun setEnabled(code: String, isEnabled: Boolean)

    @Query(
        "UPDATE foreign_currencies SET exchangeRateToCzkInCents = :exchangeRateToCzkInCents WHERE code = :code"
    )
    suspend fun updateExchangeRate(
        code: String,
        exchangeRateToCzkInCents: Long
    )

    @Query("DELETE FROM foreign_currencies WHERE code = :code")
    suspend fun deleteByCode(code: String)
}
