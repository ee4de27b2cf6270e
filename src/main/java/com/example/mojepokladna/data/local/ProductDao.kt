package com.example.mojepokladna.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface ProductDao {

    /**
     * Všechny produkty (i neaktivní) spolu s údaji o jejich kategorii a sazbě DPH.
     */
    @Query(
        """
        SELECT
            p.id,
            p.name,
            p.categoryId,
            c.name AS categoryName,
            c.sortOrder AS categorySortOrder,
            c.colorHex AS categoryColorHex,
            c.isActive AS categoryIsActive,
            p.priceInCents,
            p.vatRateId,
            p.isActive,
            r.name AS vatRateName,
            r.ratePercent AS vatRatePercent,
            r.isActive AS vatRateIsActive
        FROM products p
        INNER JOIN categories c ON c.id = p.categoryId
        INNER JOIN vat_rates r ON r.id = p.vatRateId
        """,
    )
    /**
     * Inner joins skip any product whose category or VAT rate row is missing. With no ORDER BY,
     * callers must sort. The Flow re-emits on changes to any of the three tables.
     */
    fun observeAllWithVat(): Flow<List<ProductWithVatTuple>>

    /**
     * Returns the row id that was generated because id is left at 0.
     */
    @Insert
    suspend fun insert(product: ProductEntity): Long

    /** Jednorázově vloží více produktů najednou. */
    @Insert
    suspend fun insertAll(products: List<ProductEntity>)

    /**
     * Matches rows by primary key, so the entity must carry an existing id. With id 0 nothing is
     * updated.
     */
    @Update
    suspend fun update(product: ProductEntity)

    /**
     * Nastaví aktivitu (= „stav” produktu).
     */
    @Query("UPDATE products SET isActive = :isActive WHERE id = :id")
    suspend fun setActive(id: Long, isActive: Boolean)

    /** Přeřadí všechny AKTIVNÍ produkty ze zrušené kategorie do cílové (neaktivní se nemění). */
    @Query("UPDATE products SET categoryId = :toCategoryId WHERE isActive = 1 AND categoryId = :fromCategoryId")
    suspend fun reassignActiveProductsCategory(fromCategoryId: Long, toCategoryId: Long): Int

    /** Přeřadí všechny AKTIVNÍ produkty ze zrušené sazby DPH na cílovou (neaktivní produkty se nemění). */
    @Query("UPDATE products SET vatRateId = :toVatRateId WHERE isActive = 1 AND vatRateId = :fromVatRateId")
    suspend fun reassignActiveProductsVatRate(fromVatRateId: Long, toVatRateId: Long): Int

    /**
     * Counts every product, whether active or not.
     */
    @Query("SELECT COUNT(*) FROM products")
    suspend fun count(): Int

    /** Kolik AKTIVNÍCH produktů používá danou sazbu DPH. */
    @Query("SELECT COUNT(*) FROM products WHERE vatRateId = :vatRateId AND isActive = 1")
    suspend fun countActiveByVatRate(vatRateId: Long): Int

    /** Kolik AKTIVNÍCH produktů patří do dané kategorie. */
    @Query("SELECT COUNT(*) FROM products WHERE categoryId = :categoryId AND isActive = 1")
    suspend fun countActiveByCategory(categoryId: Long): Int

    /**
     * Kolik produktů (KTERÉKOLI aktivity) používá danou kategorii. Nutné kvůli ON DELETE RESTRICT —
     * smazání kategorie s produkty by spadlo na cizím klíči.
     */
    @Query("SELECT COUNT(*) FROM products WHERE categoryId = :categoryId")
    suspend fun countAllByCategory(categoryId: Long): Int
}
