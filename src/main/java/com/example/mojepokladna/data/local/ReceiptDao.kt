/*
 * Defines the Room queries over the receipts and receipt_items tables. insertReceipt returns the
 * new row id, and item rows carry that id in receiptId, so insertItems comes after it; every item
 * query reaches its receipt only through that join. Refund receipts point at their original
 * through stornoOfReceiptId, which the storno and refund queries follow. Flow variants re-emit
 * when Room sees the tables change, while suspend twins with the same SQL return a single
 * snapshot.
 */
package com.example.mojepokladna.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.mojepokladna.model.PaymentMethod
import kotlinx.coroutines.flow.Flow

@Dao
interface ReceiptDao {
    /**
     * ABORT makes a clashing primary key throw instead of replacing the row; the returned Long is
     * the new row id that the items use as receiptId.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertReceipt(receipt: ReceiptEntity): Long

    /**
     * With no strategy given, Room uses ABORT, so a conflicting item makes the call fail.
     */
    @Insert
    suspend fun insertItems(items: List<ReceiptItemEntity>)

    /**
     * A null parameter switches its filter off, so all nulls with foreignOnly = 0 list every
     * receipt, newest first. The time window is half-open: from 0 to 86_400_000 covers 24 hours,
     * and a receipt at exactly 86_400_000 falls into the next window, so adjacent ranges never
     * count it twice. isStornoFilter is matched against the stored flag: 1 keeps refunds, 0 keeps
     * sales.
     */
    @Query("""
        SELECT * FROM receipts
        WHERE (:fromMillis IS NULL OR timestamp >= :fromMillis)
          AND (:toExclusiveMillis IS NULL OR timestamp < :toExclusiveMillis)
          AND (:isStornoFilter IS NULL OR isStorno = :isStornoFilter)
          AND (:paymentMethodFilter IS NULL OR paymentMethod = :paymentMethodFilter)
          AND (:foreignOnly = 0 OR paidCurrencyCode != 'CZK')
        ORDER BY timestamp DESC
    """)
    /**
     * foreignOnly is an Int flag: 0 disables the check, and any other value keeps only receipts
     * paid in a currency other than CZK.
     */
    fun observeFiltered(
        fromMillis: Long?,
        toExclusiveMillis: Long?,
        isStornoFilter: Int?,
        paymentMethodFilter: PaymentMethod?,
        foreignOnly: Int,
    ): Flow<List<ReceiptEntity>>

    /**
     * Uses the same filters as observeFiltered but emits one product name per item row, so a
     * product sold on three receipts appears three times; the SQL sets no ordering.
     */
    @Query("""
        SELECT ri.productName AS productName
        FROM receipt_items ri
        INNER JOIN receipts r ON r.id = ri.receiptId
        WHERE (:fromMillis IS NULL OR r.timestamp >= :fromMillis)
          AND (:toExclusiveMillis IS NULL OR r.timestamp < :toExclusiveMillis)
          AND (:isStornoFilter IS NULL OR r.isStorno = :isStornoFilter)
          AND (:paymentMethodFilter IS NULL OR r.paymentMethod = :paymentMethodFilter)
          AND (:foreignOnly = 0 OR r.paidCurrencyCode != 'CZK')
    """)
    fun observeItemNamesFiltered(
        fromMillis: Long?,
        toExclusiveMillis: Long?,
        isStornoFilter: Int?,
        paymentMethodFilter: PaymentMethod?,
        foreignOnly: Int,
    ): Flow<List<ReceiptItemNameTuple>>

    @Query("SELECT * FROM receipts ORDER BY timestamp DESC")
    fun observeAll(): Flow<List<ReceiptEntity>>

    @Query("SELECT * FROM receipts WHERE shiftId = :shiftId ORDER BY timestamp DESC")
    fun observeByShift(shiftId: Long): Flow<List<ReceiptEntity>>

    @Query("SELECT * FROM receipts WHERE shiftId = :shiftId ORDER BY timestamp DESC")
    suspend fun getByShift(shiftId: Long): List<ReceiptEntity>

    /**
     * Oldest first, unlike the other receipt lists; both bounds are required, with an inclusive
     * start and an exclusive end.
     */
    @Query(
        "SELECT * FROM receipts WHERE timestamp >= :fromMillis AND timestamp < :toExclusiveMillis ORDER BY timestamp ASC"
    )
    fun observeByTimestampRange(fromMillis: Long, toExclusiveMillis: Long): Flow<List<ReceiptEntity>>

    @Query(
        """
        SELECT ri.* FROM receipt_items ri
        INNER JOIN receipts r ON r.id = ri.receiptId
        WHERE r.timestamp >= :fromMillis AND r.timestamp < :toExclusiveMillis
        ORDER BY r.timestamp ASC, ri.id ASC
        """
    )
    fun observeItemsByTimestampRange(fromMillis: Long, toExclusiveMillis: Long): Flow<List<ReceiptItemEntity>>

    /** Items of all VAT-payer receipts in a shift. */
    @Query(
        """
        SELECT ri.* FROM receipt_items ri
        INNER JOIN receipts r ON r.id = ri.receiptId
        WHERE r.shiftId = :shiftId AND r.isVatPayerSnapshot = 1
        ORDER BY r.timestamp ASC, ri.id ASC
        """
    )
    fun observeVatPayerItemsForShift(shiftId: Long): Flow<List<ReceiptItemEntity>>

    @Query(
        """
        SELECT ri.* FROM receipt_items ri
        INNER JOIN receipts r ON r.id = ri.receiptId
        WHERE r.shiftId = :shiftId AND r.isVatPayerSnapshot = 1
        ORDER BY r.timestamp ASC, ri.id ASC
        """
    )
    suspend fun getVatPayerItemsForShift(shiftId: Long): List<ReceiptItemEntity>

    @Query("SELECT * FROM receipts WHERE id = :id LIMIT 1")
    fun observeById(id: Long): Flow<ReceiptEntity?>

    @Query("SELECT * FROM receipt_items WHERE receiptId = :receiptId")
    fun observeItemsByReceipt(receiptId: Long): Flow<List<ReceiptItemEntity>>

    /**
     * One row per non-refund receipt. The LEFT JOIN keeps receipts without items, where
     * COUNT(ri.id) gives 0, and the correlated subquery counts refunds apart from the item join so
     * that join cannot multiply them. A sale with 3 items and one refund yields soldItemsCount 3
     * and linkedStornoCount 1.
     */
    @Query(
        """
        SELECT
            r.id AS receiptId,
            r.receiptNumber AS receiptNumber,
            COUNT(ri.id) AS soldItemsCount,
            (SELECT COUNT(*) FROM receipts s WHERE s.stornoOfReceiptId = r.id) AS linkedStornoCount
        FROM receipts r
        LEFT JOIN receipt_items ri ON ri.receiptId = r.id
        WHERE r.isStorno = 0
        GROUP BY r.id, r.receiptNumber
        """
    )
    fun observeRefundStatusSummaries(): Flow<List<ReceiptRefundStatusTuple>>

    @Query("SELECT * FROM receipts WHERE stornoOfReceiptId = :originalReceiptId ORDER BY timestamp DESC")
    fun observeLinkedRefundReceipts(originalReceiptId: Long): Flow<List<ReceiptEntity>>

    @Query("SELECT * FROM receipts WHERE stornoOfReceiptId = :originalReceiptId ORDER BY timestamp DESC")
    suspend fun getLinkedRefundReceipts(originalReceiptId: Long): List<ReceiptEntity>

    @Query("SELECT * FROM receipts WHERE id = :id LIMIT 1")
    suspend fun getById(id: Long): ReceiptEntity?

    @Query("SELECT EXISTS(SELECT 1 FROM receipts WHERE stornoOfReceiptId = :originalReceiptId LIMIT 1)")
    suspend fun existsStornoFor(originalReceiptId: Long): Boolean

    @Query(
        """
        SELECT EXISTS(
            SELECT 1 FROM receipts
            WHERE receiptNumber = :receiptNumber
            LIMIT 1
        )
        """
    )
    suspend fun existsByReceiptNumber(receiptNumber: String): Boolean

    @Query("SELECT * FROM receipt_items WHERE receiptId = :receiptId")
    suspend fun getItemsByReceipt(receiptId: Long): List<ReceiptItemEntity>

    /**
     * Gathers the items of all refund receipts linked to the original, in item id order.
     */
    @Query(
        """
        SELECT ri.* FROM receipt_items ri
        INNER JOIN receipts r ON r.id = ri.receiptId
        WHERE r.stornoOfReceiptId = :originalReceiptId
        ORDER BY ri.id ASC
        """
    )
    fun observeLinkedRefundItems(originalReceiptId: Long): Flow<List<ReceiptItemEntity>>

    @Query(
        """
        SELECT ri.* FROM receipt_items ri
        INNER JOIN receipts r ON r.id = ri.receiptId
        WHERE r.stornoOfReceiptId = :originalReceiptId
        ORDER BY ri.id ASC
        """
    )
    suspend fun getLinkedRefundItems(originalReceiptId: Long): List<ReceiptItemEntity>

    /**
     * Highest receipt sequence among rows matching [prefix] (e.g. "A", "A-FR", "E", "E-FR", "S").
     * Only numbers of the form "prefix-digits" count, so e.g. "A-FR-001" does not match prefix "A".
     */
    @Query(
        """
        SELECT receiptNumber FROM receipts
        WHERE substr(receiptNumber, 1, length(:prefix)) = :prefix
          AND length(CASE WHEN length(receiptNumber) > length(:prefix) AND substr(receiptNumber, length(:prefix) + 1, 1) = '-'
              THEN substr(receiptNumber, length(:prefix) + 2) ELSE '' END) > 0
          AND substr(receiptNumber, length(:prefix) + 2) GLOB '[0-9]*'
        ORDER BY CAST(
            CASE
                WHEN length(receiptNumber) > length(:prefix) AND substr(receiptNumber, length(:prefix) + 1, 1) = '-'
                THEN substr(receiptNumber, length(:prefix) + 2)
                ELSE substr(receiptNumber, length(:prefix) + 1)
            END AS INTEGER
        ) DESC
        LIMIT 1
        """
    )
    /**
     * Returns the number with the largest numeric suffix for the prefix, or null when none
     * matches. The text after "prefix-" must be non-empty and start with a digit, and it is
     * ordered as an integer. For prefix "A" with "A-7", "A-12", "A-FR-3" and "AB-5", "AB-5" fails
     * the dash check, "FR-3" starts with a letter, and "A-12" wins although it sorts before "A-7"
     * as text.
     */
    suspend fun getLastReceiptNumberForPrefix(prefix: String): String?

    @Query("SELECT id, receiptNumber FROM receipts WHERE id IN (:ids)")
    suspend fun getReceiptNumbersByIds(ids: List<Long>): List<ReceiptIdNumberTuple>
}
