package com.example.mojepokladna.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

/**
 * Data access for open orders and their line items. Order and item rows are written by separate
 * calls, so keeping them consistent is left to the caller.
 */
@Dao
interface OpenOrderDao {

    // ── Objednávky ────────────────────────────────────────────────────────

    /** Vloží novou objednávku a vrátí její nové ID. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertOrder(order: OpenOrderEntity): Long

    /** Smaže objednávku. */
    @Query("DELETE FROM open_orders WHERE id = :id")
    suspend fun deleteOrderById(id: Long): Int

    /** Přejmenuje objednávku. */
    @Query("UPDATE open_orders SET name = :name, updatedAt = :updatedAt WHERE id = :id")
    suspend fun renameOrder(id: Long, name: String, updatedAt: Long): Int

    /** Aktualizuje čas objednávky. */
    @Query("UPDATE open_orders SET updatedAt = :updatedAt WHERE id = :id")
    suspend fun touchOrder(id: Long, updatedAt: Long)

    /** Načte objednávku podle ID. */
    @Query("SELECT * FROM open_orders WHERE id = :id")
    suspend fun getOrderById(id: Long): OpenOrderEntity?

    /** Sleduje všechny objednávky s jejich položkami v reálném čase. */
    @Transaction
    @Query("SELECT * FROM open_orders ORDER BY updatedAt DESC")
    fun observeAllWithItems(): Flow<List<OpenOrderWithItems>>

    // ── Položky ───────────────────────────────────────────────────────────

    /** Vloží novou položku a vrátí její ID. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertItem(item: OpenOrderItemEntity): Long

    /** Vloží více položek najednou. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertItems(items: List<OpenOrderItemEntity>)

    /** Načte všechny položky dané objednávky. */
    @Query("SELECT * FROM open_order_items WHERE openOrderId = :openOrderId")
    suspend fun getItemsByOrderId(openOrderId: Long): List<OpenOrderItemEntity>

    /** Načte jednu položku podle ID. */
    @Query("SELECT * FROM open_order_items WHERE id = :itemId")
    suspend fun getItemById(itemId: Long): OpenOrderItemEntity?

    /**
     * Najde existující položku v objednávce se stejným produktem nebo název+cena+DPH.
     * Pro produkty: matchuje [productId]. Pro vlastní položky: matchuje přes
     * [productName] + [unitPriceInCents] + [vatRatePercent] + [vatRateName].
     * Vrátí NULL pokud žádná taková položka neexistuje.
     */
    @Query("""
        SELECT * FROM open_order_items
        WHERE openOrderId  = :openOrderId
          AND (
                (:productId IS NOT NULL AND productId = :productId)
             OR (:productId IS NULL    AND productId IS NULL
                   AND productName        = :productName
                   AND unitPriceInCents   = :unitPriceInCents
                   AND vatRatePercent     = :vatRatePercent
                   AND vatRateName        = :vatRateName)
          )
        LIMIT 1
    """)
    /**
     * LIMIT 1 returns a single row even when several items in the order would match. Callers
     * update that item's quantity instead of adding a duplicate.
     */
    suspend fun findMatchingItem(
        openOrderId: Long,
        productId: Long,
        productName: String,
        unitPriceInCents: Long,
        vatRatePercent: Double,
        vatRateName: String
    ): OpenOrderItemEntity?

    /** Aktualizuje počet kusů položky. */
    @Query("UPDATE open_order_items SET quantity = :quantity WHERE id = :itemId")
    suspend fun updateItemQuantity(itemId: Long, quantity: Int)

    /** Smaže jednu položku. */
    @Query("DELETE FROM open_order_items WHERE id = :itemId")
    suspend fun deleteItemById(itemId: Long)

    /** Smaže všechny položky dané objednávky. */
    @Query("DELETE FROM open_order_items WHERE openOrderId = :openOrderId")
    suspend fun deleteItemsByOrderId(openOrderId: Long)

    /** Součet počtu kusů v objednávce. */
    @Query("SELECT COALESCE(SUM(quantity), 0) FROM open_order_items WHERE openOrderId = :openOrderId")
    suspend fun getTotalQuantityForOrder(openOrderId: Long): Int
}
