/*
 * Declares Room queries for categories: a live list ordered by sortOrder and then by name,
 * one-shot reads and counts, and writes that replace a whole row, change only its sortOrder or
 * isActive, or delete it by id.
 */
package com.example.mojepokladna.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface CategoryDao {

    @Query("SELECT * FROM categories ORDER BY sortOrder ASC, name ASC")
    fun observeAll(): Flow<List<CategoryEntity>>

    // ✅ jednorázové načtení aktivních kategorií
    @Query("SELECT * FROM categories WHERE isActive = 1 ORDER BY sortOrder ASC, name ASC")
    suspend fun getActiveOrdered(): List<CategoryEntity>

    @Query("SELECT * FROM categories WHERE id = :id")
    suspend fun getById(id: Long): CategoryEntity?

    @Query("SELECT COUNT(*) FROM categories")
    suspend fun count(): Int

    /**
     * MAX over an empty table is NULL, so this returns null when no category exists.
     */
    @Query("SELECT MAX(sortOrder) FROM categories")
    suspend fun maxSortOrder(): Int?

    // ✅ počet aktivních kategorií
    @Query("SELECT COUNT(*) FROM categories WHERE isActive = 1")
    suspend fun countActive(): Int

    /**
     * ABORT makes inserting an id that already exists throw instead of replacing the row; an id of
     * 0 lets SQLite assign one.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(category: CategoryEntity): Long

    @Update
    suspend fun update(category: CategoryEntity)

    /**
     * Updates and deletes by id change nothing when no row has that id.
     */
    @Query("UPDATE categories SET sortOrder = :sortOrder WHERE id = :id")
    suspend fun updateSortOrder(id: Long, sortOrder: Int)

    // ✅ nastavení aktivního stavu
    @Query("UPDATE categories SET isActive = :isActive WHERE id = :id")
    suspend fun setActive(id: Long, isActive: Boolean)

    @Query("DELETE FROM categories WHERE id = :id")
    suspend fun deleteById(id: Long)
}
