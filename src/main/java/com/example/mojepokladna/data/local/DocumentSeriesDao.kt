/*
 * Room access to the document_series table. `observeAll` keeps emitting a fresh list whenever the
 * table changes, while the other calls are one-shot suspend queries. Inserting with REPLACE
 * deletes any conflicting row and writes the new one in its place. `updateSequenceState` touches
 * only the counter and period columns.
 */
package com.example.mojepokladna.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.example.mojepokladna.model.DocumentType
import kotlinx.coroutines.flow.Flow

@Dao
interface DocumentSeriesDao {

    /**
     * Sorting uses the stored enum name text, so the order is alphabetical by constant name, not
     * by declaration order.
     */
    @Query("SELECT * FROM document_series ORDER BY documentType ASC")
    fun observeAll(): Flow<List<DocumentSeriesEntity>>

    @Query("SELECT * FROM document_series ORDER BY documentType ASC")
    suspend fun getAll(): List<DocumentSeriesEntity>

    @Query("SELECT COUNT(*) FROM document_series")
    suspend fun count(): Int

    /**
     * Returns null when no row has this type; if several rows share it, `LIMIT 1` picks one with
     * no defined order.
     */
    @Query("SELECT * FROM document_series WHERE documentType = :documentType LIMIT 1")
    suspend fun getByType(documentType: DocumentType): DocumentSeriesEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: DocumentSeriesEntity): Long

    @Update
    suspend fun update(entity: DocumentSeriesEntity)

    /**
     * Writes just these two columns and leaves every other field alone. It does nothing when no
     * row has this id.
     */
    @Query(
        """
        UPDATE document_series
        SET lastSequenceNumber = :lastSequenceNumber,
            lastPeriodKey = :lastPeriodKey
        WHERE id = :id
        """
    )
    suspend fun updateSequenceState(
        id: Long,
        lastSequenceNumber: Long,
        lastPeriodKey: String
    )
}
