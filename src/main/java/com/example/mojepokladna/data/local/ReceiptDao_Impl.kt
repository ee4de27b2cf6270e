/*
 * Stores and reads cash-register receipts and their line items in the `receipts` and
 * `receipt_items` tables of a RoomDatabase. Writes go through two insert adapters that bind each
 * entity field to a positional parameter and run inside a write transaction. Reads come in two
 * forms. Suspend functions run once on a read-only connection. Flow functions use createFlow to
 * run the same query again whenever a table they list changes. Every row is rebuilt by hand: enum
 * columns go through the one shared Converters instance, 0/1 integers become booleans, and
 * nullable columns are checked with isNull before being read. Joined queries only see items whose
 * receiptId matches an existing receipt id.
 */
package com.example.mojepokladna.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.mojepokladna.model.PaymentMethod
import com.example.mojepokladna.model.RefundType
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * These suppressions cover the underscore-prefixed names used throughout, such as __db and _tmp_1,
 * and the cast and projection checks on this class. Runtime behaviour does not change.
 */
@Suppress(
    "CAST_NEVER_SUCCEEDS",
    "UNCHECKED_CAST",
    "LocalVariableName",
    "REDUNDANT_PROJECTION"
)
/**
 * Implements every ReceiptDao call with explicit SQL, parameter binding and column reads. It holds
 * no state of its own beyond the database, one converter instance and two insert adapters, all
 * fixed at construction.
 */
public class ReceiptDao_Impl(
    __db: RoomDatabase,
) : ReceiptDao {
  /**
   * This is the database every method borrows connections from. All insert, query and observe
   * calls run against it, so one instance serves one database.
   */
  private val __db: RoomDatabase

  /**
   * This is one Converters instance shared by both insert adapters and every row reader. Text
   * produced by fromPaymentMethod/fromRefundType is what toPaymentMethod/toRefundType must parse
   * back. That same text is what the raw SQL literal 'FULL_STORNO' and the paymentMethod filters
   * compare against.
   */
  private val __converters: Converters = Converters()

  /**
   * This prepared-insert helper writes one ReceiptEntity per call to `receipts` and returns the
   * new row id. It is used only by insertReceipt.
   */
  private val __insertAdapterOfReceiptEntity: EntityInsertAdapter<ReceiptEntity>

  /**
   * This insert helper writes ReceiptItemEntity rows to `receipt_items`. It is used only by
   * insertItems, which passes a whole list.
   */
  private val __insertAdapterOfReceiptItemEntity: EntityInsertAdapter<ReceiptItemEntity>
  /**
   * Property initializers and init blocks run in textual order. So __converters is already built
   * when the adapter objects below are created, and their bind methods can use it safely.
   * Assigning __db first keeps the constructor parameter available to every later method through
   * the field.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfReceiptEntity = object : EntityInsertAdapter<ReceiptEntity>() {
      // The column list and the 17 placeholders are in the same order as the bindX indices in bind
      // below, so adding a column means changing both. nullif(?, 0) turns an id of 0 into NULL,
      // which lets the database pick the key for new rows. OR ABORT makes a constraint clash throw
      // rather than replace an existing row.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `receipts` (`id`,`receiptNumber`,`timestamp`,`paymentMethod`,`totalInCents`,`isVatPayerSnapshot`,`isStorno`,`stornoOfReceiptId`,`shiftId`,`externalTransactionCode`,`paidCurrencyCode`,`paidExchangeRate`,`paidForeignAmountInCents`,`changeCurrencyCode`,`changeAmountInCents`,`refundType`,`refundReason`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds parameter 1 to id, 2 to receiptNumber, and so on up to 17 for refundReason. Each
      // index must match the column position in createQuery, or values land in the wrong columns
      // without any error as long as the types fit.
      protected override fun bind(statement: SQLiteStatement, entity: ReceiptEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.receiptNumber)
        statement.bindLong(3, entity.timestamp)
        statement.bindText(4, __converters.fromPaymentMethod(entity.paymentMethod))
        statement.bindLong(5, entity.totalInCents)
        // Booleans are stored as integers: true becomes 1 and false becomes 0. The readers treat
        // any non-zero value as true, and filters such as isVatPayerSnapshot = 1 depend on exactly
        // 1 being written here.
        val _tmp: Int = if (entity.isVatPayerSnapshot) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        val _tmp_1: Int = if (entity.isStorno) 1 else 0
        statement.bindLong(7, _tmp_1.toLong())
        // Reading the nullable property once into a local means the null test and the bound value
        // come from the same read. A null is written as SQL NULL rather than as 0, so
        // `stornoOfReceiptId = ?` lookups never match it.
        val _tmpStornoOfReceiptId: Long? = entity.stornoOfReceiptId
        if (_tmpStornoOfReceiptId == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpStornoOfReceiptId)
        }
        // shiftId is non-null and always bound as a number. observeByShift, getByShift and the VAT
        // item queries select receipts by this value.
        statement.bindLong(9, entity.shiftId)
        val _tmpExternalTransactionCode: String? = entity.externalTransactionCode
        if (_tmpExternalTransactionCode == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpExternalTransactionCode)
        }
        // paidCurrencyCode is always bound as text, never NULL. The foreignOnly filter compares it
        // with the literal 'CZK', together with a non-null paidForeignAmountInCents.
        statement.bindText(11, entity.paidCurrencyCode)
        // The exchange rate is stored as a REAL when present. Binding NULL keeps "no rate"
        // separate from a rate of 0.0 when it is read back with isNull.
        val _tmpPaidExchangeRate: Double? = entity.paidExchangeRate
        if (_tmpPaidExchangeRate == null) {
          statement.bindNull(12)
        } else {
          statement.bindDouble(12, _tmpPaidExchangeRate)
        }
        val _tmpPaidForeignAmountInCents: Long? = entity.paidForeignAmountInCents
        if (_tmpPaidForeignAmountInCents == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpPaidForeignAmountInCents)
        }
        val _tmpChangeCurrencyCode: String? = entity.changeCurrencyCode
        if (_tmpChangeCurrencyCode == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpChangeCurrencyCode)
        }
        val _tmpChangeAmountInCents: Long? = entity.changeAmountInCents
        if (_tmpChangeAmountInCents == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmpChangeAmountInCents)
        }
        // The refund type is always written through the converter as text.
        // observeRefundStatusSummaries counts a refund as a full storno only when this stored text
        // equals 'FULL_STORNO'.
        statement.bindText(16, __converters.fromRefundType(entity.refundType))
        val _tmpRefundReason: String? = entity.refundReason
        if (_tmpRefundReason == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpRefundReason)
        }
      }
    }
    this.__insertAdapterOfReceiptItemEntity = object : EntityInsertAdapter<ReceiptItemEntity>() {
      // This insert has the same shape as the receipt one: 8 columns in bind order, and an id of 0
      // turned into NULL so the database assigns it. OR ABORT throws on a constraint clash.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `receipt_items` (`id`,`receiptId`,`productName`,`quantity`,`unitPriceInCents`,`vatRatePercent`,`vatRateName`,`originalReceiptItemId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ReceiptItemEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.receiptId)
        statement.bindText(3, entity.productName)
        // The Int quantity is widened to a Long, so negative values are stored as they are. The
        // refund summary query relies on this, since it sums ABS(quantity) for refund items and
        // the plain quantity for originals.
        statement.bindLong(4, entity.quantity.toLong())
        statement.bindLong(5, entity.unitPriceInCents)
        // The VAT rate is stored as a REAL percentage. It is read back with getDouble, so a whole
        // rate such as 21 comes back as 21.0.
        statement.bindDouble(6, entity.vatRatePercent)
        statement.bindText(7, entity.vatRateName)
        // originalReceiptItemId is NULL for items that do not point back to another item. It is
        // bound as NULL, not 0, so it reads back as null.
        val _tmpOriginalReceiptItemId: Long? = entity.originalReceiptItemId
        if (_tmpOriginalReceiptItemId == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpOriginalReceiptItemId)
        }
      }
    }
  }

  /**
   * Inserts one receipt on a writable connection inside a transaction and returns the row id that
   * insertAndReturnId reports. With receipt.id = 0, nullif lets the database choose the id, and
   * that new id is what comes back. Callers use it as receiptId for the items they pass to
   * insertItems.
   */
  public override suspend fun insertReceipt(receipt: ReceiptEntity): Long = performSuspending(__db,
      false, true) { _connection ->
    val _result: Long = __insertAdapterOfReceiptEntity.insertAndReturnId(_connection, receipt)
    _result
  }

  /**
   * Inserts all items in one write transaction, so an aborted row throws and the whole batch is
   * rolled back rather than half-stored. An empty list runs no inserts. Each item's receiptId
   * should already match a receipt id, or the joined queries will not find the item.
   */
  public override suspend fun insertItems(items: List<ReceiptItemEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfReceiptItemEntity.insert(_connection, items)
  }

  /**
   * Emits the full receipt list, newest first, and emits again each time the `receipts` table is
   * written. Item writes alone do not trigger a new emission, because only `receipts` is listed.
   */
  public override fun observeAll(): Flow<List<ReceiptEntity>> {
    // Sorting by id as well as timestamp gives a fixed order for receipts with the same timestamp.
    // For two receipts at time 1000 with ids 7 and 8, id 8 comes first.
    val _sql: String = "SELECT * FROM receipts ORDER BY timestamp DESC, id DESC"
    return createFlow(__db, false, arrayOf("receipts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once per run, before the row loop.
        // getColumnIndexOrThrow throws if the table lacks a column that ReceiptEntity needs, so an
        // older table layout fails loudly here instead of reading wrong data.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReceiptNumber: Int = getColumnIndexOrThrow(_stmt, "receiptNumber")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfTotalInCents: Int = getColumnIndexOrThrow(_stmt, "totalInCents")
        val _columnIndexOfIsVatPayerSnapshot: Int = getColumnIndexOrThrow(_stmt, "isVatPayerSnapshot")
        val _columnIndexOfIsStorno: Int = getColumnIndexOrThrow(_stmt, "isStorno")
        val _columnIndexOfStornoOfReceiptId: Int = getColumnIndexOrThrow(_stmt, "stornoOfReceiptId")
        val _columnIndexOfShiftId: Int = getColumnIndexOrThrow(_stmt, "shiftId")
        val _columnIndexOfExternalTransactionCode: Int = getColumnIndexOrThrow(_stmt, "externalTransactionCode")
        val _columnIndexOfPaidCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "paidCurrencyCode")
        val _columnIndexOfPaidExchangeRate: Int = getColumnIndexOrThrow(_stmt, "paidExchangeRate")
        val _columnIndexOfPaidForeignAmountInCents: Int = getColumnIndexOrThrow(_stmt, "paidForeignAmountInCents")
        val _columnIndexOfChangeCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "changeCurrencyCode")
        val _columnIndexOfChangeAmountInCents: Int = getColumnIndexOrThrow(_stmt, "changeAmountInCents")
        val _columnIndexOfRefundType: Int = getColumnIndexOrThrow(_stmt, "refundType")
        val _columnIndexOfRefundReason: Int = getColumnIndexOrThrow(_stmt, "refundReason")
        // An empty table leaves this list empty, and the Flow emits an empty list rather than
        // nothing.
        val _result: MutableList<ReceiptEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ReceiptEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpReceiptNumber: String
          _tmpReceiptNumber = _stmt.getText(_columnIndexOfReceiptNumber)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpPaymentMethod: PaymentMethod
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfPaymentMethod)
          // The stored text goes through toPaymentMethod. How a value the converter does not know
          // is handled is up to Converters, and any exception it throws ends this query run.
          _tmpPaymentMethod = __converters.toPaymentMethod(_tmp)
          val _tmpTotalInCents: Long
          _tmpTotalInCents = _stmt.getLong(_columnIndexOfTotalInCents)
          val _tmpIsVatPayerSnapshot: Boolean
          val _tmp_1: Int
          // Reads the stored integer and treats any non-zero value as true. A stored 1 gives true,
          // 0 gives false, and a stored 2 would also give true.
          _tmp_1 = _stmt.getLong(_columnIndexOfIsVatPayerSnapshot).toInt()
          _tmpIsVatPayerSnapshot = _tmp_1 != 0
          val _tmpIsStorno: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsStorno).toInt()
          _tmpIsStorno = _tmp_2 != 0
          // isNull is checked first because getLong on a NULL column yields a number rather than
          // null. Without this check a receipt with no storno link would look like it links to a
          // receipt with that id.
          val _tmpStornoOfReceiptId: Long?
          if (_stmt.isNull(_columnIndexOfStornoOfReceiptId)) {
            _tmpStornoOfReceiptId = null
          } else {
            _tmpStornoOfReceiptId = _stmt.getLong(_columnIndexOfStornoOfReceiptId)
          }
          val _tmpShiftId: Long
          _tmpShiftId = _stmt.getLong(_columnIndexOfShiftId)
          val _tmpExternalTransactionCode: String?
          if (_stmt.isNull(_columnIndexOfExternalTransactionCode)) {
            _tmpExternalTransactionCode = null
          } else {
            _tmpExternalTransactionCode = _stmt.getText(_columnIndexOfExternalTransactionCode)
          }
          val _tmpPaidCurrencyCode: String
          _tmpPaidCurrencyCode = _stmt.getText(_columnIndexOfPaidCurrencyCode)
          val _tmpPaidExchangeRate: Double?
          if (_stmt.isNull(_columnIndexOfPaidExchangeRate)) {
            _tmpPaidExchangeRate = null
          } else {
            _tmpPaidExchangeRate = _stmt.getDouble(_columnIndexOfPaidExchangeRate)
          }
          val _tmpPaidForeignAmountInCents: Long?
          if (_stmt.isNull(_columnIndexOfPaidForeignAmountInCents)) {
            _tmpPaidForeignAmountInCents = null
          } else {
            _tmpPaidForeignAmountInCents = _stmt.getLong(_columnIndexOfPaidForeignAmountInCents)
          }
          val _tmpChangeCurrencyCode: String?
          if (_stmt.isNull(_columnIndexOfChangeCurrencyCode)) {
            _tmpChangeCurrencyCode = null
          } else {
            _tmpChangeCurrencyCode = _stmt.getText(_columnIndexOfChangeCurrencyCode)
          }
          val _tmpChangeAmountInCents: Long?
          if (_stmt.isNull(_columnIndexOfChangeAmountInCents)) {
            _tmpChangeAmountInCents = null
          } else {
            _tmpChangeAmountInCents = _stmt.getLong(_columnIndexOfChangeAmountInCents)
          }
          val _tmpRefundType: RefundType
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfRefundType)
          _tmpRefundType = __converters.toRefundType(_tmp_3)
          val _tmpRefundReason: String?
          if (_stmt.isNull(_columnIndexOfRefundReason)) {
            _tmpRefundReason = null
          } else {
            _tmpRefundReason = _stmt.getText(_columnIndexOfRefundReason)
          }
          // Arguments are passed by position, so this order must match ReceiptEntity's constructor
          // parameters. For example, swapping the two Long? fields stornoOfReceiptId and
          // paidForeignAmountInCents would still compile.
          _item =
              ReceiptEntity(_tmpId,_tmpReceiptNumber,_tmpTimestamp,_tmpPaymentMethod,_tmpTotalInCents,_tmpIsVatPayerSnapshot,_tmpIsStorno,_tmpStornoOfReceiptId,_tmpShiftId,_tmpExternalTransactionCode,_tmpPaidCurrencyCode,_tmpPaidExchangeRate,_tmpPaidForeignAmountInCents,_tmpChangeCurrencyCode,_tmpChangeAmountInCents,_tmpRefundType,_tmpRefundReason)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed even when a column lookup, converter or row read throws. The
        // finally block releases the prepared statement before the connection goes back to the
        // pool.
        _stmt.close()
      }
    }
  }

  /**
   * Emits the receipt with the given id, or null when none exists. A receipt created later
   * triggers a new emission that carries it. Any write to `receipts`, even to other rows, re-runs
   * the query and emits again.
   */
  public override fun observeById(id: Long): Flow<ReceiptEntity?> {
    val _sql: String = "SELECT * FROM receipts WHERE id = ? LIMIT 1"
    return createFlow(__db, false, arrayOf("receipts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Parameter indexes start at 1, so the single id goes to index 1 for the only placeholder.
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReceiptNumber: Int = getColumnIndexOrThrow(_stmt, "receiptNumber")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfTotalInCents: Int = getColumnIndexOrThrow(_stmt, "totalInCents")
        val _columnIndexOfIsVatPayerSnapshot: Int = getColumnIndexOrThrow(_stmt, "isVatPayerSnapshot")
        val _columnIndexOfIsStorno: Int = getColumnIndexOrThrow(_stmt, "isStorno")
        val _columnIndexOfStornoOfReceiptId: Int = getColumnIndexOrThrow(_stmt, "stornoOfReceiptId")
        val _columnIndexOfShiftId: Int = getColumnIndexOrThrow(_stmt, "shiftId")
        val _columnIndexOfExternalTransactionCode: Int = getColumnIndexOrThrow(_stmt, "externalTransactionCode")
        val _columnIndexOfPaidCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "paidCurrencyCode")
        val _columnIndexOfPaidExchangeRate: Int = getColumnIndexOrThrow(_stmt, "paidExchangeRate")
        val _columnIndexOfPaidForeignAmountInCents: Int = getColumnIndexOrThrow(_stmt, "paidForeignAmountInCents")
        val _columnIndexOfChangeCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "changeCurrencyCode")
        val _columnIndexOfChangeAmountInCents: Int = getColumnIndexOrThrow(_stmt, "changeAmountInCents")
        val _columnIndexOfRefundType: Int = getColumnIndexOrThrow(_stmt, "refundType")
        val _columnIndexOfRefundReason: Int = getColumnIndexOrThrow(_stmt, "refundReason")
        val _result: ReceiptEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpReceiptNumber: String
          _tmpReceiptNumber = _stmt.getText(_columnIndexOfReceiptNumber)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpPaymentMethod: PaymentMethod
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfPaymentMethod)
          _tmpPaymentMethod = __converters.toPaymentMethod(_tmp)
          val _tmpTotalInCents: Long
          _tmpTotalInCents = _stmt.getLong(_columnIndexOfTotalInCents)
          val _tmpIsVatPayerSnapshot: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsVatPayerSnapshot).toInt()
          _tmpIsVatPayerSnapshot = _tmp_1 != 0
          val _tmpIsStorno: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsStorno).toInt()
          _tmpIsStorno = _tmp_2 != 0
          val _tmpStornoOfReceiptId: Long?
          if (_stmt.isNull(_columnIndexOfStornoOfReceiptId)) {
            _tmpStornoOfReceiptId = null
          } else {
            _tmpStornoOfReceiptId = _stmt.getLong(_columnIndexOfStornoOfReceiptId)
          }
          val _tmpShiftId: Long
          _tmpShiftId = _stmt.getLong(_columnIndexOfShiftId)
          val _tmpExternalTransactionCode: String?
          if (_stmt.isNull(_columnIndexOfExternalTransactionCode)) {
            _tmpExternalTransactionCode = null
          } else {
            _tmpExternalTransactionCode = _stmt.getText(_columnIndexOfExternalTransactionCode)
          }
          val _tmpPaidCurrencyCode: String
          _tmpPaidCurrencyCode = _stmt.getText(_columnIndexOfPaidCurrencyCode)
          val _tmpPaidExchangeRate: Double?
          if (_stmt.isNull(_columnIndexOfPaidExchangeRate)) {
            _tmpPaidExchangeRate = null
          } else {
            _tmpPaidExchangeRate = _stmt.getDouble(_columnIndexOfPaidExchangeRate)
          }
          val _tmpPaidForeignAmountInCents: Long?
          if (_stmt.isNull(_columnIndexOfPaidForeignAmountInCents)) {
            _tmpPaidForeignAmountInCents = null
          } else {
            _tmpPaidForeignAmountInCents = _stmt.getLong(_columnIndexOfPaidForeignAmountInCents)
          }
          val _tmpChangeCurrencyCode: String?
          if (_stmt.isNull(_columnIndexOfChangeCurrencyCode)) {
            _tmpChangeCurrencyCode = null
          } else {
            _tmpChangeCurrencyCode = _stmt.getText(_columnIndexOfChangeCurrencyCode)
          }
          val _tmpChangeAmountInCents: Long?
          if (_stmt.isNull(_columnIndexOfChangeAmountInCents)) {
            _tmpChangeAmountInCents = null
          } else {
            _tmpChangeAmountInCents = _stmt.getLong(_columnIndexOfChangeAmountInCents)
          }
          val _tmpRefundType: RefundType
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfRefundType)
          _tmpRefundType = __converters.toRefundType(_tmp_3)
          val _tmpRefundReason: String?
          if (_stmt.isNull(_columnIndexOfRefundReason)) {
            _tmpRefundReason = null
          } else {
            _tmpRefundReason = _stmt.getText(_columnIndexOfRefundReason)
          }
          _result =
              ReceiptEntity(_tmpId,_tmpReceiptNumber,_tmpTimestamp,_tmpPaymentMethod,_tmpTotalInCents,_tmpIsVatPayerSnapshot,_tmpIsStorno,_tmpStornoOfReceiptId,_tmpShiftId,_tmpExternalTransactionCode,_tmpPaidCurrencyCode,_tmpPaidExchangeRate,_tmpPaidForeignAmountInCents,_tmpChangeCurrencyCode,_tmpChangeAmountInCents,_tmpRefundType,_tmpRefundReason)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits receipts matching up to five optional filters, newest first. A null argument, or
   * foreignOnly = 0, switches that filter off. isStornoFilter is an Int so that it compares
   * directly with the stored 0/1 column.
   */
  public override fun observeFiltered(
    fromMillis: Long?,
    toExclusiveMillis: Long?,
    isStornoFilter: Int?,
    paymentMethodFilter: PaymentMethod?,
    foreignOnly: Int,
  ): Flow<List<ReceiptEntity>> {
    // Each optional filter has the form (? IS NULL OR column op ?). For fromMillis = 1000 and
    // toExclusiveMillis = 2000, with the rest off, the result is receipts with 1000 <= timestamp <
    // 2000. With foreignOnly = 1, only rows whose paidCurrencyCode is not 'CZK' and whose
    // paidForeignAmountInCents is not NULL are kept.
    val _sql: String =
        "\n        SELECT * FROM receipts\n        WHERE (? IS NULL OR timestamp >= ?)\n          AND (? IS NULL OR timestamp < ?)\n          AND (? IS NULL OR isStorno = ?)\n          AND (? IS NULL OR paymentMethod = ?)\n          AND (? = 0 OR (paidCurrencyCode != 'CZK' AND paidForeignAmountInCents IS NOT NULL))\n        ORDER BY timestamp DESC, id DESC\n        "
    return createFlow(__db, false, arrayOf("receipts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The same value is bound to both placeholders of its filter: the first feeds the IS NULL
        // test, the second the comparison. Binding only one of them would leave the other NULL,
        // and the comparison with NULL would drop every row.
        if (fromMillis == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, fromMillis)
        }
        _argIndex = 2
        if (fromMillis == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, fromMillis)
        }
        _argIndex = 3
        if (toExclusiveMillis == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, toExclusiveMillis)
        }
        _argIndex = 4
        if (toExclusiveMillis == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, toExclusiveMillis)
        }
        _argIndex = 5
        // isStornoFilter is compared with the stored 0/1 flag as it is. 1 selects storno receipts
        // and 0 selects the others. Rows written by the adapter hold only 0 or 1, so a filter of 2
        // would match none of them.
        if (isStornoFilter == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, isStornoFilter.toLong())
        }
        _argIndex = 6
        if (isStornoFilter == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, isStornoFilter.toLong())
        }
        _argIndex = 7
        // The enum is turned into the same text the insert adapter stores, so `paymentMethod = ?`
        // compares like with like. A null filter stays null and switches this filter off.
        val _tmp: String?
        if (paymentMethodFilter == null) {
          _tmp = null
        } else {
          _tmp = __converters.fromPaymentMethod(paymentMethodFilter)
        }
        if (_tmp == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, _tmp)
        }
        _argIndex = 8
        // The conversion runs again for placeholder 8, so both placeholders of the pair get the
        // same text.
        val _tmp_1: String?
        if (paymentMethodFilter == null) {
          _tmp_1 = null
        } else {
          _tmp_1 = __converters.fromPaymentMethod(paymentMethodFilter)
        }
        if (_tmp_1 == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, _tmp_1)
        }
        _argIndex = 9
        // foreignOnly is always bound, never NULL. With 0, the first half of (? = 0 OR ...) is
        // true and every row passes. With any other value, only foreign-currency receipts pass.
        _stmt.bindLong(_argIndex, foreignOnly.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReceiptNumber: Int = getColumnIndexOrThrow(_stmt, "receiptNumber")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfTotalInCents: Int = getColumnIndexOrThrow(_stmt, "totalInCents")
        val _columnIndexOfIsVatPayerSnapshot: Int = getColumnIndexOrThrow(_stmt, "isVatPayerSnapshot")
        val _columnIndexOfIsStorno: Int = getColumnIndexOrThrow(_stmt, "isStorno")
        val _columnIndexOfStornoOfReceiptId: Int = getColumnIndexOrThrow(_stmt, "stornoOfReceiptId")
        val _columnIndexOfShiftId: Int = getColumnIndexOrThrow(_stmt, "shiftId")
        val _columnIndexOfExternalTransactionCode: Int = getColumnIndexOrThrow(_stmt, "externalTransactionCode")
        val _columnIndexOfPaidCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "paidCurrencyCode")
        val _columnIndexOfPaidExchangeRate: Int = getColumnIndexOrThrow(_stmt, "paidExchangeRate")
        val _columnIndexOfPaidForeignAmountInCents: Int = getColumnIndexOrThrow(_stmt, "paidForeignAmountInCents")
        val _columnIndexOfChangeCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "changeCurrencyCode")
        val _columnIndexOfChangeAmountInCents: Int = getColumnIndexOrThrow(_stmt, "changeAmountInCents")
        val _columnIndexOfRefundType: Int = getColumnIndexOrThrow(_stmt, "refundType")
        val _columnIndexOfRefundReason: Int = getColumnIndexOrThrow(_stmt, "refundReason")
        // Rows are mapped exactly as in observeAll. The converter locals here are named _tmp_2 to
        // _tmp_5 because _tmp and _tmp_1 were used for the filter text above.
        val _result: MutableList<ReceiptEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ReceiptEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpReceiptNumber: String
          _tmpReceiptNumber = _stmt.getText(_columnIndexOfReceiptNumber)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpPaymentMethod: PaymentMethod
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfPaymentMethod)
          _tmpPaymentMethod = __converters.toPaymentMethod(_tmp_2)
          val _tmpTotalInCents: Long
          _tmpTotalInCents = _stmt.getLong(_columnIndexOfTotalInCents)
          val _tmpIsVatPayerSnapshot: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsVatPayerSnapshot).toInt()
          _tmpIsVatPayerSnapshot = _tmp_3 != 0
          val _tmpIsStorno: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfIsStorno).toInt()
          _tmpIsStorno = _tmp_4 != 0
          val _tmpStornoOfReceiptId: Long?
          if (_stmt.isNull(_columnIndexOfStornoOfReceiptId)) {
            _tmpStornoOfReceiptId = null
          } else {
            _tmpStornoOfReceiptId = _stmt.getLong(_columnIndexOfStornoOfReceiptId)
          }
          val _tmpShiftId: Long
          _tmpShiftId = _stmt.getLong(_columnIndexOfShiftId)
          val _tmpExternalTransactionCode: String?
          if (_stmt.isNull(_columnIndexOfExternalTransactionCode)) {
            _tmpExternalTransactionCode = null
          } else {
            _tmpExternalTransactionCode = _stmt.getText(_columnIndexOfExternalTransactionCode)
          }
          val _tmpPaidCurrencyCode: String
          _tmpPaidCurrencyCode = _stmt.getText(_columnIndexOfPaidCurrencyCode)
          val _tmpPaidExchangeRate: Double?
          if (_stmt.isNull(_columnIndexOfPaidExchangeRate)) {
            _tmpPaidExchangeRate = null
          } else {
            _tmpPaidExchangeRate = _stmt.getDouble(_columnIndexOfPaidExchangeRate)
          }
          val _tmpPaidForeignAmountInCents: Long?
          if (_stmt.isNull(_columnIndexOfPaidForeignAmountInCents)) {
            _tmpPaidForeignAmountInCents = null
          } else {
            _tmpPaidForeignAmountInCents = _stmt.getLong(_columnIndexOfPaidForeignAmountInCents)
          }
          val _tmpChangeCurrencyCode: String?
          if (_stmt.isNull(_columnIndexOfChangeCurrencyCode)) {
            _tmpChangeCurrencyCode = null
          } else {
            _tmpChangeCurrencyCode = _stmt.getText(_columnIndexOfChangeCurrencyCode)
          }
          val _tmpChangeAmountInCents: Long?
          if (_stmt.isNull(_columnIndexOfChangeAmountInCents)) {
            _tmpChangeAmountInCents = null
          } else {
            _tmpChangeAmountInCents = _stmt.getLong(_columnIndexOfChangeAmountInCents)
          }
          val _tmpRefundType: RefundType
          val _tmp_5: String
          _tmp_5 = _stmt.getText(_columnIndexOfRefundType)
          _tmpRefundType = __converters.toRefundType(_tmp_5)
          val _tmpRefundReason: String?
          if (_stmt.isNull(_columnIndexOfRefundReason)) {
            _tmpRefundReason = null
          } else {
            _tmpRefundReason = _stmt.getText(_columnIndexOfRefundReason)
          }
          _item =
              ReceiptEntity(_tmpId,_tmpReceiptNumber,_tmpTimestamp,_tmpPaymentMethod,_tmpTotalInCents,_tmpIsVatPayerSnapshot,_tmpIsStorno,_tmpStornoOfReceiptId,_tmpShiftId,_tmpExternalTransactionCode,_tmpPaidCurrencyCode,_tmpPaidExchangeRate,_tmpPaidForeignAmountInCents,_tmpChangeCurrencyCode,_tmpChangeAmountInCents,_tmpRefundType,_tmpRefundReason)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits a (receiptId, productName) pair for each item on a receipt that passes the same filters
   * as observeFiltered. A caller can use it to match receipts by product name without loading
   * whole items.
   */
  public override fun observeItemNamesFiltered(
    fromMillis: Long?,
    toExclusiveMillis: Long?,
    isStornoFilter: Int?,
    paymentMethodFilter: PaymentMethod?,
    foreignOnly: Int,
  ): Flow<List<ReceiptItemNameTuple>> {
    // The receipt filters apply to the joined row r. An item whose receiptId matches no receipt
    // never appears. With no ORDER BY, the order of the pairs is not fixed.
    val _sql: String =
        "\n        SELECT ri.receiptId, ri.productName FROM receipt_items ri\n        INNER JOIN receipts r ON ri.receiptId = r.id\n        WHERE (? IS NULL OR r.timestamp >= ?)\n          AND (? IS NULL OR r.timestamp < ?)\n          AND (? IS NULL OR r.isStorno = ?)\n          AND (? IS NULL OR r.paymentMethod = ?)\n          AND (? = 0 OR (r.paidCurrencyCode != 'CZK' AND r.paidForeignAmountInCents IS NOT NULL))\n        "
    // Both tables are listed, so adding items or changing receipts makes this Flow run again.
    return createFlow(__db, false, arrayOf("receipt_items", "receipts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        if (fromMillis == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, fromMillis)
        }
        _argIndex = 2
        if (fromMillis == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, fromMillis)
        }
        _argIndex = 3
        if (toExclusiveMillis == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, toExclusiveMillis)
        }
        _argIndex = 4
        if (toExclusiveMillis == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, toExclusiveMillis)
        }
        _argIndex = 5
        if (isStornoFilter == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, isStornoFilter.toLong())
        }
        _argIndex = 6
        if (isStornoFilter == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, isStornoFilter.toLong())
        }
        _argIndex = 7
        val _tmp: String?
        if (paymentMethodFilter == null) {
          _tmp = null
        } else {
          _tmp = __converters.fromPaymentMethod(paymentMethodFilter)
        }
        if (_tmp == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, _tmp)
        }
        _argIndex = 8
        val _tmp_1: String?
        if (paymentMethodFilter == null) {
          _tmp_1 = null
        } else {
          _tmp_1 = __converters.fromPaymentMethod(paymentMethodFilter)
        }
        if (_tmp_1 == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, _tmp_1)
        }
        _argIndex = 9
        _stmt.bindLong(_argIndex, foreignOnly.toLong())
        // Columns are read by position, 0 for receiptId and 1 for productName, in the order of the
        // SELECT list. No name lookup is done here, so reordering the SELECT list means changing
        // these indexes.
        val _result: MutableList<ReceiptItemNameTuple> = mutableListOf()
        while (_stmt.step()) {
          val _item: ReceiptItemNameTuple
          val _tmpReceiptId: Long
          _tmpReceiptId = _stmt.getLong(0)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(1)
          _item = ReceiptItemNameTuple(_tmpReceiptId,_tmpProductName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * For each receipt that has at least one refund receipt pointing to it through
   * stornoOfReceiptId, emits the refund count, whether any refund is a full storno, and the item
   * quantities of the original and its refunds. Receipts that were never refunded are left out.
   */
  public override fun observeRefundStatusSummaries(): Flow<List<ReceiptRefundStatusTuple>> {
    // For example, take original receipt 5 with items of quantity 2 and 3, and two refunds whose
    // items have quantities -1 and -2, one of which has refundType 'FULL_STORNO'. The result is
    // refundCount 2, hasFullStorno 1, originalTotalQty 5 and refundedTotalQty 3. The quantity sums
    // are correlated subqueries, so they are not multiplied by the two joined refund rows.
    // COALESCE gives 0 for a receipt without items.
    val _sql: String =
        "\n        SELECT\n            orig.id AS originalReceiptId,\n            COUNT(ref.id) AS refundCount,\n            MAX(CASE WHEN ref.refundType = 'FULL_STORNO' THEN 1 ELSE 0 END) AS hasFullStorno,\n            (SELECT COALESCE(SUM(oi.quantity), 0) FROM receipt_items oi WHERE oi.receiptId = orig.id) AS originalTotalQty,\n            (SELECT COALESCE(SUM(ABS(ri.quantity)), 0)\n             FROM receipt_items ri\n             INNER JOIN receipts r2 ON ri.receiptId = r2.id\n             WHERE r2.stornoOfReceiptId = orig.id) AS refundedTotalQty\n        FROM receipts orig\n        INNER JOIN receipts ref ON ref.stornoOfReceiptId = orig.id\n        GROUP BY orig.id\n        "
    // Both tables are listed because refund receipts and item quantities both feed the summary.
    return createFlow(__db, false, arrayOf("receipt_items", "receipts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<ReceiptRefundStatusTuple> = mutableListOf()
        while (_stmt.step()) {
          val _item: ReceiptRefundStatusTuple
          val _tmpOriginalReceiptId: Long
          _tmpOriginalReceiptId = _stmt.getLong(0)
          val _tmpRefundCount: Int
          // The five columns are read by position in SELECT order. Counts and sums arrive as longs
          // and are narrowed with toInt for the tuple.
          _tmpRefundCount = _stmt.getLong(1).toInt()
          val _tmpHasFullStorno: Int
          // hasFullStorno stays an Int, 1 or 0, as the MAX over CASE returns it. It is not turned
          // into a Boolean here.
          _tmpHasFullStorno = _stmt.getLong(2).toInt()
          val _tmpOriginalTotalQty: Int
          _tmpOriginalTotalQty = _stmt.getLong(3).toInt()
          val _tmpRefundedTotalQty: Int
          _tmpRefundedTotalQty = _stmt.getLong(4).toInt()
          _item =
              ReceiptRefundStatusTuple(_tmpOriginalReceiptId,_tmpRefundCount,_tmpHasFullStorno,_tmpOriginalTotalQty,_tmpRefundedTotalQty)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits all receipts whose stornoOfReceiptId equals the given id, newest first, and emits again
   * on any write to `receipts`. An id with no refunds gives an empty list.
   */
  public override fun observeLinkedRefundReceipts(originalReceiptId: Long):
      Flow<List<ReceiptEntity>> {
    val _sql: String =
        "SELECT * FROM receipts WHERE stornoOfReceiptId = ? ORDER BY timestamp DESC, id DESC"
    return createFlow(__db, false, arrayOf("receipts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, originalReceiptId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReceiptNumber: Int = getColumnIndexOrThrow(_stmt, "receiptNumber")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfTotalInCents: Int = getColumnIndexOrThrow(_stmt, "totalInCents")
        val _columnIndexOfIsVatPayerSnapshot: Int = getColumnIndexOrThrow(_stmt, "isVatPayerSnapshot")
        val _columnIndexOfIsStorno: Int = getColumnIndexOrThrow(_stmt, "isStorno")
        val _columnIndexOfStornoOfReceiptId: Int = getColumnIndexOrThrow(_stmt, "stornoOfReceiptId")
        val _columnIndexOfShiftId: Int = getColumnIndexOrThrow(_stmt, "shiftId")
        val _columnIndexOfExternalTransactionCode: Int = getColumnIndexOrThrow(_stmt, "externalTransactionCode")
        val _columnIndexOfPaidCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "paidCurrencyCode")
        val _columnIndexOfPaidExchangeRate: Int = getColumnIndexOrThrow(_stmt, "paidExchangeRate")
        val _columnIndexOfPaidForeignAmountInCents: Int = getColumnIndexOrThrow(_stmt, "paidForeignAmountInCents")
        val _columnIndexOfChangeCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "changeCurrencyCode")
        val _columnIndexOfChangeAmountInCents: Int = getColumnIndexOrThrow(_stmt, "changeAmountInCents")
        val _columnIndexOfRefundType: Int = getColumnIndexOrThrow(_stmt, "refundType")
        val _columnIndexOfRefundReason: Int = getColumnIndexOrThrow(_stmt, "refundReason")
        val _result: MutableList<ReceiptEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ReceiptEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpReceiptNumber: String
          _tmpReceiptNumber = _stmt.getText(_columnIndexOfReceiptNumber)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpPaymentMethod: PaymentMethod
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfPaymentMethod)
          _tmpPaymentMethod = __converters.toPaymentMethod(_tmp)
          val _tmpTotalInCents: Long
          _tmpTotalInCents = _stmt.getLong(_columnIndexOfTotalInCents)
          val _tmpIsVatPayerSnapshot: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsVatPayerSnapshot).toInt()
          _tmpIsVatPayerSnapshot = _tmp_1 != 0
          val _tmpIsStorno: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsStorno).toInt()
          _tmpIsStorno = _tmp_2 != 0
          val _tmpStornoOfReceiptId: Long?
          if (_stmt.isNull(_columnIndexOfStornoOfReceiptId)) {
            _tmpStornoOfReceiptId = null
          } else {
            _tmpStornoOfReceiptId = _stmt.getLong(_columnIndexOfStornoOfReceiptId)
          }
          val _tmpShiftId: Long
          _tmpShiftId = _stmt.getLong(_columnIndexOfShiftId)
          val _tmpExternalTransactionCode: String?
          if (_stmt.isNull(_columnIndexOfExternalTransactionCode)) {
            _tmpExternalTransactionCode = null
          } else {
            _tmpExternalTransactionCode = _stmt.getText(_columnIndexOfExternalTransactionCode)
          }
          val _tmpPaidCurrencyCode: String
          _tmpPaidCurrencyCode = _stmt.getText(_columnIndexOfPaidCurrencyCode)
          val _tmpPaidExchangeRate: Double?
          if (_stmt.isNull(_columnIndexOfPaidExchangeRate)) {
            _tmpPaidExchangeRate = null
          } else {
            _tmpPaidExchangeRate = _stmt.getDouble(_columnIndexOfPaidExchangeRate)
          }
          val _tmpPaidForeignAmountInCents: Long?
          if (_stmt.isNull(_columnIndexOfPaidForeignAmountInCents)) {
            _tmpPaidForeignAmountInCents = null
          } else {
            _tmpPaidForeignAmountInCents = _stmt.getLong(_columnIndexOfPaidForeignAmountInCents)
          }
          val _tmpChangeCurrencyCode: String?
          if (_stmt.isNull(_columnIndexOfChangeCurrencyCode)) {
            _tmpChangeCurrencyCode = null
          } else {
            _tmpChangeCurrencyCode = _stmt.getText(_columnIndexOfChangeCurrencyCode)
          }
          val _tmpChangeAmountInCents: Long?
          if (_stmt.isNull(_columnIndexOfChangeAmountInCents)) {
            _tmpChangeAmountInCents = null
          } else {
            _tmpChangeAmountInCents = _stmt.getLong(_columnIndexOfChangeAmountInCents)
          }
          val _tmpRefundType: RefundType
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfRefundType)
          _tmpRefundType = __converters.toRefundType(_tmp_3)
          val _tmpRefundReason: String?
          if (_stmt.isNull(_columnIndexOfRefundReason)) {
            _tmpRefundReason = null
          } else {
            _tmpRefundReason = _stmt.getText(_columnIndexOfRefundReason)
          }
          _item =
              ReceiptEntity(_tmpId,_tmpReceiptNumber,_tmpTimestamp,_tmpPaymentMethod,_tmpTotalInCents,_tmpIsVatPayerSnapshot,_tmpIsStorno,_tmpStornoOfReceiptId,_tmpShiftId,_tmpExternalTransactionCode,_tmpPaidCurrencyCode,_tmpPaidExchangeRate,_tmpPaidForeignAmountInCents,_tmpChangeCurrencyCode,_tmpChangeAmountInCents,_tmpRefundType,_tmpRefundReason)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the same query once on a read-only connection without a transaction (flags true, false)
   * and returns the list at that moment. Use it when a single snapshot is enough.
   */
  public override suspend fun getLinkedRefundReceipts(originalReceiptId: Long): List<ReceiptEntity> {
    val _sql: String =
        "SELECT * FROM receipts WHERE stornoOfReceiptId = ? ORDER BY timestamp DESC, id DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, originalReceiptId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReceiptNumber: Int = getColumnIndexOrThrow(_stmt, "receiptNumber")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfTotalInCents: Int = getColumnIndexOrThrow(_stmt, "totalInCents")
        val _columnIndexOfIsVatPayerSnapshot: Int = getColumnIndexOrThrow(_stmt, "isVatPayerSnapshot")
        val _columnIndexOfIsStorno: Int = getColumnIndexOrThrow(_stmt, "isStorno")
        val _columnIndexOfStornoOfReceiptId: Int = getColumnIndexOrThrow(_stmt, "stornoOfReceiptId")
        val _columnIndexOfShiftId: Int = getColumnIndexOrThrow(_stmt, "shiftId")
        val _columnIndexOfExternalTransactionCode: Int = getColumnIndexOrThrow(_stmt, "externalTransactionCode")
        val _columnIndexOfPaidCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "paidCurrencyCode")
        val _columnIndexOfPaidExchangeRate: Int = getColumnIndexOrThrow(_stmt, "paidExchangeRate")
        val _columnIndexOfPaidForeignAmountInCents: Int = getColumnIndexOrThrow(_stmt, "paidForeignAmountInCents")
        val _columnIndexOfChangeCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "changeCurrencyCode")
        val _columnIndexOfChangeAmountInCents: Int = getColumnIndexOrThrow(_stmt, "changeAmountInCents")
        val _columnIndexOfRefundType: Int = getColumnIndexOrThrow(_stmt, "refundType")
        val _columnIndexOfRefundReason: Int = getColumnIndexOrThrow(_stmt, "refundReason")
        val _result: MutableList<ReceiptEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ReceiptEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpReceiptNumber: String
          _tmpReceiptNumber = _stmt.getText(_columnIndexOfReceiptNumber)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpPaymentMethod: PaymentMethod
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfPaymentMethod)
          _tmpPaymentMethod = __converters.toPaymentMethod(_tmp)
          val _tmpTotalInCents: Long
          _tmpTotalInCents = _stmt.getLong(_columnIndexOfTotalInCents)
          val _tmpIsVatPayerSnapshot: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsVatPayerSnapshot).toInt()
          _tmpIsVatPayerSnapshot = _tmp_1 != 0
          val _tmpIsStorno: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsStorno).toInt()
          _tmpIsStorno = _tmp_2 != 0
          val _tmpStornoOfReceiptId: Long?
          if (_stmt.isNull(_columnIndexOfStornoOfReceiptId)) {
            _tmpStornoOfReceiptId = null
          } else {
            _tmpStornoOfReceiptId = _stmt.getLong(_columnIndexOfStornoOfReceiptId)
          }
          val _tmpShiftId: Long
          _tmpShiftId = _stmt.getLong(_columnIndexOfShiftId)
          val _tmpExternalTransactionCode: String?
          if (_stmt.isNull(_columnIndexOfExternalTransactionCode)) {
            _tmpExternalTransactionCode = null
          } else {
            _tmpExternalTransactionCode = _stmt.getText(_columnIndexOfExternalTransactionCode)
          }
          val _tmpPaidCurrencyCode: String
          _tmpPaidCurrencyCode = _stmt.getText(_columnIndexOfPaidCurrencyCode)
          val _tmpPaidExchangeRate: Double?
          if (_stmt.isNull(_columnIndexOfPaidExchangeRate)) {
            _tmpPaidExchangeRate = null
          } else {
            _tmpPaidExchangeRate = _stmt.getDouble(_columnIndexOfPaidExchangeRate)
          }
          val _tmpPaidForeignAmountInCents: Long?
          if (_stmt.isNull(_columnIndexOfPaidForeignAmountInCents)) {
            _tmpPaidForeignAmountInCents = null
          } else {
            _tmpPaidForeignAmountInCents = _stmt.getLong(_columnIndexOfPaidForeignAmountInCents)
          }
          val _tmpChangeCurrencyCode: String?
          if (_stmt.isNull(_columnIndexOfChangeCurrencyCode)) {
            _tmpChangeCurrencyCode = null
          } else {
            _tmpChangeCurrencyCode = _stmt.getText(_columnIndexOfChangeCurrencyCode)
          }
          val _tmpChangeAmountInCents: Long?
          if (_stmt.isNull(_columnIndexOfChangeAmountInCents)) {
            _tmpChangeAmountInCents = null
          } else {
            _tmpChangeAmountInCents = _stmt.getLong(_columnIndexOfChangeAmountInCents)
          }
          val _tmpRefundType: RefundType
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfRefundType)
          _tmpRefundType = __converters.toRefundType(_tmp_3)
          val _tmpRefundReason: String?
          if (_stmt.isNull(_columnIndexOfRefundReason)) {
            _tmpRefundReason = null
          } else {
            _tmpRefundReason = _stmt.getText(_columnIndexOfRefundReason)
          }
          _item =
              ReceiptEntity(_tmpId,_tmpReceiptNumber,_tmpTimestamp,_tmpPaymentMethod,_tmpTotalInCents,_tmpIsVatPayerSnapshot,_tmpIsStorno,_tmpStornoOfReceiptId,_tmpShiftId,_tmpExternalTransactionCode,_tmpPaidCurrencyCode,_tmpPaidExchangeRate,_tmpPaidForeignAmountInCents,_tmpChangeCurrencyCode,_tmpChangeAmountInCents,_tmpRefundType,_tmpRefundReason)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the items of the refund receipts linked to the given original receipt, not the
   * original's own items, in ascending item id order. It emits again when either table changes.
   */
  public override fun observeLinkedRefundItems(originalReceiptId: Long): Flow<List<ReceiptItemEntity>> {
    // Only the ri.* columns are returned, so the column name lookups below find item columns only,
    // even though the receipts table is joined in.
    val _sql: String =
        "\n        SELECT ri.* FROM receipt_items ri\n        INNER JOIN receipts r ON ri.receiptId = r.id\n        WHERE r.stornoOfReceiptId = ?\n        ORDER BY ri.id ASC\n        "
    return createFlow(__db, false, arrayOf("receipt_items", "receipts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, originalReceiptId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReceiptId: Int = getColumnIndexOrThrow(_stmt, "receiptId")
        val _columnIndexOfProductName: Int = getColumnIndexOrThrow(_stmt, "productName")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
        val _columnIndexOfUnitPriceInCents: Int = getColumnIndexOrThrow(_stmt, "unitPriceInCents")
        val _columnIndexOfVatRatePercent: Int = getColumnIndexOrThrow(_stmt, "vatRatePercent")
        val _columnIndexOfVatRateName: Int = getColumnIndexOrThrow(_stmt, "vatRateName")
        val _columnIndexOfOriginalReceiptItemId: Int = getColumnIndexOrThrow(_stmt,
            "originalReceiptItemId")
        val _result: MutableList<ReceiptItemEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ReceiptItemEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpReceiptId: Long
          _tmpReceiptId = _stmt.getLong(_columnIndexOfReceiptId)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(_columnIndexOfProductName)
          val _tmpQuantity: Int
          _tmpQuantity = _stmt.getLong(_columnIndexOfQuantity).toInt()
          val _tmpUnitPriceInCents: Long
          _tmpUnitPriceInCents = _stmt.getLong(_columnIndexOfUnitPriceInCents)
          val _tmpVatRatePercent: Double
          _tmpVatRatePercent = _stmt.getDouble(_columnIndexOfVatRatePercent)
          val _tmpVatRateName: String
          _tmpVatRateName = _stmt.getText(_columnIndexOfVatRateName)
          val _tmpOriginalReceiptItemId: Long?
          if (_stmt.isNull(_columnIndexOfOriginalReceiptItemId)) {
            _tmpOriginalReceiptItemId = null
          } else {
            _tmpOriginalReceiptItemId = _stmt.getLong(_columnIndexOfOriginalReceiptItemId)
          }
          _item =
              ReceiptItemEntity(_tmpId,_tmpReceiptId,_tmpProductName,_tmpQuantity,_tmpUnitPriceInCents,_tmpVatRatePercent,_tmpVatRateName,_tmpOriginalReceiptItemId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the same refund items as observeLinkedRefundItems, read once on a read-only
   * connection. An original receipt with no refunds gives an empty list.
   */
  public override suspend fun getLinkedRefundItems(originalReceiptId: Long): List<ReceiptItemEntity> {
    val _sql: String =
        "\n        SELECT ri.* FROM receipt_items ri\n        INNER JOIN receipts r ON ri.receiptId = r.id\n        WHERE r.stornoOfReceiptId = ?\n        ORDER BY ri.id ASC\n        "
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, originalReceiptId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReceiptId: Int = getColumnIndexOrThrow(_stmt, "receiptId")
        val _columnIndexOfProductName: Int = getColumnIndexOrThrow(_stmt, "productName")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
        val _columnIndexOfUnitPriceInCents: Int = getColumnIndexOrThrow(_stmt, "unitPriceInCents")
        val _columnIndexOfVatRatePercent: Int = getColumnIndexOrThrow(_stmt, "vatRatePercent")
        val _columnIndexOfVatRateName: Int = getColumnIndexOrThrow(_stmt, "vatRateName")
        val _columnIndexOfOriginalReceiptItemId: Int = getColumnIndexOrThrow(_stmt,
            "originalReceiptItemId")
        val _result: MutableList<ReceiptItemEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ReceiptItemEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpReceiptId: Long
          _tmpReceiptId = _stmt.getLong(_columnIndexOfReceiptId)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(_columnIndexOfProductName)
          val _tmpQuantity: Int
          _tmpQuantity = _stmt.getLong(_columnIndexOfQuantity).toInt()
          val _tmpUnitPriceInCents: Long
          _tmpUnitPriceInCents = _stmt.getLong(_columnIndexOfUnitPriceInCents)
          val _tmpVatRatePercent: Double
          _tmpVatRatePercent = _stmt.getDouble(_columnIndexOfVatRatePercent)
          val _tmpVatRateName: String
          _tmpVatRateName = _stmt.getText(_columnIndexOfVatRateName)
          val _tmpOriginalReceiptItemId: Long?
          if (_stmt.isNull(_columnIndexOfOriginalReceiptItemId)) {
            _tmpOriginalReceiptItemId = null
          } else {
            _tmpOriginalReceiptItemId = _stmt.getLong(_columnIndexOfOriginalReceiptItemId)
          }
          _item =
              ReceiptItemEntity(_tmpId,_tmpReceiptId,_tmpProductName,_tmpQuantity,_tmpUnitPriceInCents,_tmpVatRatePercent,_tmpVatRateName,_tmpOriginalReceiptItemId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the receipts whose shiftId equals the argument, newest first. A shift with no receipts
   * emits an empty list, and any `receipts` write re-runs the query.
   */
  public override fun observeByShift(shiftId: Long): Flow<List<ReceiptEntity>> {
    val _sql: String = "SELECT * FROM receipts WHERE shiftId = ? ORDER BY timestamp DESC, id DESC"
    return createFlow(__db, false, arrayOf("receipts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, shiftId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReceiptNumber: Int = getColumnIndexOrThrow(_stmt, "receiptNumber")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfTotalInCents: Int = getColumnIndexOrThrow(_stmt, "totalInCents")
        val _columnIndexOfIsVatPayerSnapshot: Int = getColumnIndexOrThrow(_stmt, "isVatPayerSnapshot")
        val _columnIndexOfIsStorno: Int = getColumnIndexOrThrow(_stmt, "isStorno")
        val _columnIndexOfStornoOfReceiptId: Int = getColumnIndexOrThrow(_stmt, "stornoOfReceiptId")
        val _columnIndexOfShiftId: Int = getColumnIndexOrThrow(_stmt, "shiftId")
        val _columnIndexOfExternalTransactionCode: Int = getColumnIndexOrThrow(_stmt, "externalTransactionCode")
        val _columnIndexOfPaidCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "paidCurrencyCode")
        val _columnIndexOfPaidExchangeRate: Int = getColumnIndexOrThrow(_stmt, "paidExchangeRate")
        val _columnIndexOfPaidForeignAmountInCents: Int = getColumnIndexOrThrow(_stmt, "paidForeignAmountInCents")
        val _columnIndexOfChangeCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "changeCurrencyCode")
        val _columnIndexOfChangeAmountInCents: Int = getColumnIndexOrThrow(_stmt, "changeAmountInCents")
        val _columnIndexOfRefundType: Int = getColumnIndexOrThrow(_stmt, "refundType")
        val _columnIndexOfRefundReason: Int = getColumnIndexOrThrow(_stmt, "refundReason")
        val _result: MutableList<ReceiptEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ReceiptEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpReceiptNumber: String
          _tmpReceiptNumber = _stmt.getText(_columnIndexOfReceiptNumber)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpPaymentMethod: PaymentMethod
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfPaymentMethod)
          _tmpPaymentMethod = __converters.toPaymentMethod(_tmp)
          val _tmpTotalInCents: Long
          _tmpTotalInCents = _stmt.getLong(_columnIndexOfTotalInCents)
          val _tmpIsVatPayerSnapshot: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsVatPayerSnapshot).toInt()
          _tmpIsVatPayerSnapshot = _tmp_1 != 0
          val _tmpIsStorno: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsStorno).toInt()
          _tmpIsStorno = _tmp_2 != 0
          val _tmpStornoOfReceiptId: Long?
          if (_stmt.isNull(_columnIndexOfStornoOfReceiptId)) {
            _tmpStornoOfReceiptId = null
          } else {
            _tmpStornoOfReceiptId = _stmt.getLong(_columnIndexOfStornoOfReceiptId)
          }
          val _tmpShiftId: Long
          _tmpShiftId = _stmt.getLong(_columnIndexOfShiftId)
          val _tmpExternalTransactionCode: String?
          if (_stmt.isNull(_columnIndexOfExternalTransactionCode)) {
            _tmpExternalTransactionCode = null
          } else {
            _tmpExternalTransactionCode = _stmt.getText(_columnIndexOfExternalTransactionCode)
          }
          val _tmpPaidCurrencyCode: String
          _tmpPaidCurrencyCode = _stmt.getText(_columnIndexOfPaidCurrencyCode)
          val _tmpPaidExchangeRate: Double?
          if (_stmt.isNull(_columnIndexOfPaidExchangeRate)) {
            _tmpPaidExchangeRate = null
          } else {
            _tmpPaidExchangeRate = _stmt.getDouble(_columnIndexOfPaidExchangeRate)
          }
          val _tmpPaidForeignAmountInCents: Long?
          if (_stmt.isNull(_columnIndexOfPaidForeignAmountInCents)) {
            _tmpPaidForeignAmountInCents = null
          } else {
            _tmpPaidForeignAmountInCents = _stmt.getLong(_columnIndexOfPaidForeignAmountInCents)
          }
          val _tmpChangeCurrencyCode: String?
          if (_stmt.isNull(_columnIndexOfChangeCurrencyCode)) {
            _tmpChangeCurrencyCode = null
          } else {
            _tmpChangeCurrencyCode = _stmt.getText(_columnIndexOfChangeCurrencyCode)
          }
          val _tmpChangeAmountInCents: Long?
          if (_stmt.isNull(_columnIndexOfChangeAmountInCents)) {
            _tmpChangeAmountInCents = null
          } else {
            _tmpChangeAmountInCents = _stmt.getLong(_columnIndexOfChangeAmountInCents)
          }
          val _tmpRefundType: RefundType
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfRefundType)
          _tmpRefundType = __converters.toRefundType(_tmp_3)
          val _tmpRefundReason: String?
          if (_stmt.isNull(_columnIndexOfRefundReason)) {
            _tmpRefundReason = null
          } else {
            _tmpRefundReason = _stmt.getText(_columnIndexOfRefundReason)
          }
          _item =
              ReceiptEntity(_tmpId,_tmpReceiptNumber,_tmpTimestamp,_tmpPaymentMethod,_tmpTotalInCents,_tmpIsVatPayerSnapshot,_tmpIsStorno,_tmpStornoOfReceiptId,_tmpShiftId,_tmpExternalTransactionCode,_tmpPaidCurrencyCode,_tmpPaidExchangeRate,_tmpPaidForeignAmountInCents,_tmpChangeCurrencyCode,_tmpChangeAmountInCents,_tmpRefundType,_tmpRefundReason)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the same shift receipts once, on a read-only connection, in the same newest-first
   * order as observeByShift.
   */
  public override suspend fun getByShift(shiftId: Long): List<ReceiptEntity> {
    val _sql: String = "SELECT * FROM receipts WHERE shiftId = ? ORDER BY timestamp DESC, id DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, shiftId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReceiptNumber: Int = getColumnIndexOrThrow(_stmt, "receiptNumber")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfTotalInCents: Int = getColumnIndexOrThrow(_stmt, "totalInCents")
        val _columnIndexOfIsVatPayerSnapshot: Int = getColumnIndexOrThrow(_stmt, "isVatPayerSnapshot")
        val _columnIndexOfIsStorno: Int = getColumnIndexOrThrow(_stmt, "isStorno")
        val _columnIndexOfStornoOfReceiptId: Int = getColumnIndexOrThrow(_stmt, "stornoOfReceiptId")
        val _columnIndexOfShiftId: Int = getColumnIndexOrThrow(_stmt, "shiftId")
        val _columnIndexOfExternalTransactionCode: Int = getColumnIndexOrThrow(_stmt, "externalTransactionCode")
        val _columnIndexOfPaidCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "paidCurrencyCode")
        val _columnIndexOfPaidExchangeRate: Int = getColumnIndexOrThrow(_stmt, "paidExchangeRate")
        val _columnIndexOfPaidForeignAmountInCents: Int = getColumnIndexOrThrow(_stmt, "paidForeignAmountInCents")
        val _columnIndexOfChangeCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "changeCurrencyCode")
        val _columnIndexOfChangeAmountInCents: Int = getColumnIndexOrThrow(_stmt, "changeAmountInCents")
        val _columnIndexOfRefundType: Int = getColumnIndexOrThrow(_stmt, "refundType")
        val _columnIndexOfRefundReason: Int = getColumnIndexOrThrow(_stmt, "refundReason")
        val _result: MutableList<ReceiptEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ReceiptEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpReceiptNumber: String
          _tmpReceiptNumber = _stmt.getText(_columnIndexOfReceiptNumber)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpPaymentMethod: PaymentMethod
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfPaymentMethod)
          _tmpPaymentMethod = __converters.toPaymentMethod(_tmp)
          val _tmpTotalInCents: Long
          _tmpTotalInCents = _stmt.getLong(_columnIndexOfTotalInCents)
          val _tmpIsVatPayerSnapshot: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsVatPayerSnapshot).toInt()
          _tmpIsVatPayerSnapshot = _tmp_1 != 0
          val _tmpIsStorno: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsStorno).toInt()
          _tmpIsStorno = _tmp_2 != 0
          val _tmpStornoOfReceiptId: Long?
          if (_stmt.isNull(_columnIndexOfStornoOfReceiptId)) {
            _tmpStornoOfReceiptId = null
          } else {
            _tmpStornoOfReceiptId = _stmt.getLong(_columnIndexOfStornoOfReceiptId)
          }
          val _tmpShiftId: Long
          _tmpShiftId = _stmt.getLong(_columnIndexOfShiftId)
          val _tmpExternalTransactionCode: String?
          if (_stmt.isNull(_columnIndexOfExternalTransactionCode)) {
            _tmpExternalTransactionCode = null
          } else {
            _tmpExternalTransactionCode = _stmt.getText(_columnIndexOfExternalTransactionCode)
          }
          val _tmpPaidCurrencyCode: String
          _tmpPaidCurrencyCode = _stmt.getText(_columnIndexOfPaidCurrencyCode)
          val _tmpPaidExchangeRate: Double?
          if (_stmt.isNull(_columnIndexOfPaidExchangeRate)) {
            _tmpPaidExchangeRate = null
          } else {
            _tmpPaidExchangeRate = _stmt.getDouble(_columnIndexOfPaidExchangeRate)
          }
          val _tmpPaidForeignAmountInCents: Long?
          if (_stmt.isNull(_columnIndexOfPaidForeignAmountInCents)) {
            _tmpPaidForeignAmountInCents = null
          } else {
            _tmpPaidForeignAmountInCents = _stmt.getLong(_columnIndexOfPaidForeignAmountInCents)
          }
          val _tmpChangeCurrencyCode: String?
          if (_stmt.isNull(_columnIndexOfChangeCurrencyCode)) {
            _tmpChangeCurrencyCode = null
          } else {
            _tmpChangeCurrencyCode = _stmt.getText(_columnIndexOfChangeCurrencyCode)
          }
          val _tmpChangeAmountInCents: Long?
          if (_stmt.isNull(_columnIndexOfChangeAmountInCents)) {
            _tmpChangeAmountInCents = null
          } else {
            _tmpChangeAmountInCents = _stmt.getLong(_columnIndexOfChangeAmountInCents)
          }
          val _tmpRefundType: RefundType
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfRefundType)
          _tmpRefundType = __converters.toRefundType(_tmp_3)
          val _tmpRefundReason: String?
          if (_stmt.isNull(_columnIndexOfRefundReason)) {
            _tmpRefundReason = null
          } else {
            _tmpRefundReason = _stmt.getText(_columnIndexOfRefundReason)
          }
          _item =
              ReceiptEntity(_tmpId,_tmpReceiptNumber,_tmpTimestamp,_tmpPaymentMethod,_tmpTotalInCents,_tmpIsVatPayerSnapshot,_tmpIsStorno,_tmpStornoOfReceiptId,_tmpShiftId,_tmpExternalTransactionCode,_tmpPaidCurrencyCode,_tmpPaidExchangeRate,_tmpPaidForeignAmountInCents,_tmpChangeCurrencyCode,_tmpChangeAmountInCents,_tmpRefundType,_tmpRefundReason)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the receipt with this id, or null, read once. It is the one-shot form of observeById
   * and uses the same SQL.
   */
  public override suspend fun getById(id: Long): ReceiptEntity? {
    val _sql: String = "SELECT * FROM receipts WHERE id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReceiptNumber: Int = getColumnIndexOrThrow(_stmt, "receiptNumber")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfTotalInCents: Int = getColumnIndexOrThrow(_stmt, "totalInCents")
        val _columnIndexOfIsVatPayerSnapshot: Int = getColumnIndexOrThrow(_stmt, "isVatPayerSnapshot")
        val _columnIndexOfIsStorno: Int = getColumnIndexOrThrow(_stmt, "isStorno")
        val _columnIndexOfStornoOfReceiptId: Int = getColumnIndexOrThrow(_stmt, "stornoOfReceiptId")
        val _columnIndexOfShiftId: Int = getColumnIndexOrThrow(_stmt, "shiftId")
        val _columnIndexOfExternalTransactionCode: Int = getColumnIndexOrThrow(_stmt, "externalTransactionCode")
        val _columnIndexOfPaidCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "paidCurrencyCode")
        val _columnIndexOfPaidExchangeRate: Int = getColumnIndexOrThrow(_stmt, "paidExchangeRate")
        val _columnIndexOfPaidForeignAmountInCents: Int = getColumnIndexOrThrow(_stmt, "paidForeignAmountInCents")
        val _columnIndexOfChangeCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "changeCurrencyCode")
        val _columnIndexOfChangeAmountInCents: Int = getColumnIndexOrThrow(_stmt, "changeAmountInCents")
        val _columnIndexOfRefundType: Int = getColumnIndexOrThrow(_stmt, "refundType")
        val _columnIndexOfRefundReason: Int = getColumnIndexOrThrow(_stmt, "refundReason")
        // This stays null unless a row comes back. A missing id is not an error.
        val _result: ReceiptEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpReceiptNumber: String
          _tmpReceiptNumber = _stmt.getText(_columnIndexOfReceiptNumber)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpPaymentMethod: PaymentMethod
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfPaymentMethod)
          _tmpPaymentMethod = __converters.toPaymentMethod(_tmp)
          val _tmpTotalInCents: Long
          _tmpTotalInCents = _stmt.getLong(_columnIndexOfTotalInCents)
          val _tmpIsVatPayerSnapshot: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsVatPayerSnapshot).toInt()
          _tmpIsVatPayerSnapshot = _tmp_1 != 0
          val _tmpIsStorno: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsStorno).toInt()
          _tmpIsStorno = _tmp_2 != 0
          val _tmpStornoOfReceiptId: Long?
          if (_stmt.isNull(_columnIndexOfStornoOfReceiptId)) {
            _tmpStornoOfReceiptId = null
          } else {
            _tmpStornoOfReceiptId = _stmt.getLong(_columnIndexOfStornoOfReceiptId)
          }
          val _tmpShiftId: Long
          _tmpShiftId = _stmt.getLong(_columnIndexOfShiftId)
          val _tmpExternalTransactionCode: String?
          if (_stmt.isNull(_columnIndexOfExternalTransactionCode)) {
            _tmpExternalTransactionCode = null
          } else {
            _tmpExternalTransactionCode = _stmt.getText(_columnIndexOfExternalTransactionCode)
          }
          val _tmpPaidCurrencyCode: String
          _tmpPaidCurrencyCode = _stmt.getText(_columnIndexOfPaidCurrencyCode)
          val _tmpPaidExchangeRate: Double?
          if (_stmt.isNull(_columnIndexOfPaidExchangeRate)) {
            _tmpPaidExchangeRate = null
          } else {
            _tmpPaidExchangeRate = _stmt.getDouble(_columnIndexOfPaidExchangeRate)
          }
          val _tmpPaidForeignAmountInCents: Long?
          if (_stmt.isNull(_columnIndexOfPaidForeignAmountInCents)) {
            _tmpPaidForeignAmountInCents = null
          } else {
            _tmpPaidForeignAmountInCents = _stmt.getLong(_columnIndexOfPaidForeignAmountInCents)
          }
          val _tmpChangeCurrencyCode: String?
          if (_stmt.isNull(_columnIndexOfChangeCurrencyCode)) {
            _tmpChangeCurrencyCode = null
          } else {
            _tmpChangeCurrencyCode = _stmt.getText(_columnIndexOfChangeCurrencyCode)
          }
          val _tmpChangeAmountInCents: Long?
          if (_stmt.isNull(_columnIndexOfChangeAmountInCents)) {
            _tmpChangeAmountInCents = null
          } else {
            _tmpChangeAmountInCents = _stmt.getLong(_columnIndexOfChangeAmountInCents)
          }
          val _tmpRefundType: RefundType
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfRefundType)
          _tmpRefundType = __converters.toRefundType(_tmp_3)
          val _tmpRefundReason: String?
          if (_stmt.isNull(_columnIndexOfRefundReason)) {
            _tmpRefundReason = null
          } else {
            _tmpRefundReason = _stmt.getText(_columnIndexOfRefundReason)
          }
          _result =
              ReceiptEntity(_tmpId,_tmpReceiptNumber,_tmpTimestamp,_tmpPaymentMethod,_tmpTotalInCents,_tmpIsVatPayerSnapshot,_tmpIsStorno,_tmpStornoOfReceiptId,_tmpShiftId,_tmpExternalTransactionCode,_tmpPaidCurrencyCode,_tmpPaidExchangeRate,_tmpPaidForeignAmountInCents,_tmpChangeCurrencyCode,_tmpChangeAmountInCents,_tmpRefundType,_tmpRefundReason)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Maps receipt ids to their numbers in one query. Ids with no receipt are skipped. Duplicate ids
   * still give each match only once, and the result order is not fixed because there is no ORDER
   * BY.
   */
  public override suspend fun getReceiptNumbersByIds(ids: List<Long>): List<ReceiptIdNumberTuple> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT id, receiptNumber FROM receipts WHERE id IN (")
    val _inputSize: Int = ids.size
    // Appends one '?' per id, separated by commas. For ids [4, 7, 9] the SQL becomes `... WHERE id
    // IN (?,?,?)`. The SQL text is built before the connection is taken, because the number of
    // placeholders depends on the list size.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binds the ids in list order to indexes 1, 2, 3 and so on, so the number of bound values
        // always equals the number of placeholders appended above.
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        val _result: MutableList<ReceiptIdNumberTuple> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: ReceiptIdNumberTuple
          val _tmpReceiptId: Long
          _tmpReceiptId = _stmt.getLong(0)
          val _tmpReceiptNumber: String
          _tmpReceiptNumber = _stmt.getText(1)
          _item_1 = ReceiptIdNumberTuple(_tmpReceiptId,_tmpReceiptNumber)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reports whether any receipt has stornoOfReceiptId equal to the given id. This covers refunds
   * of any type, not only full stornos.
   */
  public override suspend fun existsStornoFor(originalReceiptId: Long): Boolean {
    val _sql: String = "SELECT EXISTS(SELECT 1 FROM receipts WHERE stornoOfReceiptId = ?)"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, originalReceiptId)
        val _result: Boolean
        // SELECT EXISTS always returns one row holding 0 or 1, so the result comes from that
        // value. The else branch only guards an empty step.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reports whether a receipt with exactly this receiptNumber is already stored. The number is
   * compared as text with =.
   */
  public override suspend fun existsByReceiptNumber(receiptNumber: String): Boolean {
    val _sql: String = "SELECT EXISTS(SELECT 1 FROM receipts WHERE receiptNumber = ?)"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, receiptNumber)
        val _result: Boolean
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the greatest receiptNumber that starts with the prefix, or null when none does. The
   * caller can derive the next number in a series from it.
   */
  public override suspend fun getLastReceiptNumberForPrefix(prefix: String): String? {
    // `LIKE ? || '%'` matches any number beginning with the prefix. Any % or _ inside the prefix
    // also acts as a wildcard. Ordering is by text, so 'A0010' ranks above 'A0009', but 'A9' would
    // rank above 'A10'.
    val _sql: String =
        "\n        SELECT receiptNumber FROM receipts\n        WHERE receiptNumber LIKE ? || '%'\n        ORDER BY receiptNumber DESC\n        LIMIT 1\n        "
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, prefix)
        val _result: String?
        if (_stmt.step()) {
          // The column is checked for NULL before reading it as text. A missing row and a NULL
          // value both give null.
          val _tmp: String?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits one receipt's items in ascending id order. Only `receipt_items` is listed, so writes to
   * `receipts` alone do not make this Flow emit again.
   */
  public override fun observeItemsByReceipt(receiptId: Long): Flow<List<ReceiptItemEntity>> {
    val _sql: String = "SELECT * FROM receipt_items WHERE receiptId = ? ORDER BY id ASC"
    return createFlow(__db, false, arrayOf("receipt_items")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, receiptId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReceiptId: Int = getColumnIndexOrThrow(_stmt, "receiptId")
        val _columnIndexOfProductName: Int = getColumnIndexOrThrow(_stmt, "productName")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
        val _columnIndexOfUnitPriceInCents: Int = getColumnIndexOrThrow(_stmt, "unitPriceInCents")
        val _columnIndexOfVatRatePercent: Int = getColumnIndexOrThrow(_stmt, "vatRatePercent")
        val _columnIndexOfVatRateName: Int = getColumnIndexOrThrow(_stmt, "vatRateName")
        val _columnIndexOfOriginalReceiptItemId: Int = getColumnIndexOrThrow(_stmt,
            "originalReceiptItemId")
        // Item rows are mapped by the column indexes found above. quantity is narrowed from Long
        // to Int and vatRatePercent is read as a double. A NULL originalReceiptItemId stays null.
        val _result: MutableList<ReceiptItemEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ReceiptItemEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpReceiptId: Long
          _tmpReceiptId = _stmt.getLong(_columnIndexOfReceiptId)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(_columnIndexOfProductName)
          val _tmpQuantity: Int
          _tmpQuantity = _stmt.getLong(_columnIndexOfQuantity).toInt()
          val _tmpUnitPriceInCents: Long
          _tmpUnitPriceInCents = _stmt.getLong(_columnIndexOfUnitPriceInCents)
          val _tmpVatRatePercent: Double
          _tmpVatRatePercent = _stmt.getDouble(_columnIndexOfVatRatePercent)
          val _tmpVatRateName: String
          _tmpVatRateName = _stmt.getText(_columnIndexOfVatRateName)
          val _tmpOriginalReceiptItemId: Long?
          if (_stmt.isNull(_columnIndexOfOriginalReceiptItemId)) {
            _tmpOriginalReceiptItemId = null
          } else {
            _tmpOriginalReceiptItemId = _stmt.getLong(_columnIndexOfOriginalReceiptItemId)
          }
          _item =
              ReceiptItemEntity(_tmpId,_tmpReceiptId,_tmpProductName,_tmpQuantity,_tmpUnitPriceInCents,_tmpVatRatePercent,_tmpVatRateName,_tmpOriginalReceiptItemId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns one receipt's items once, on a read-only connection, in ascending id order. An unknown
   * receiptId gives an empty list.
   */
  public override suspend fun getItemsByReceipt(receiptId: Long): List<ReceiptItemEntity> {
    val _sql: String = "SELECT * FROM receipt_items WHERE receiptId = ? ORDER BY id ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, receiptId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReceiptId: Int = getColumnIndexOrThrow(_stmt, "receiptId")
        val _columnIndexOfProductName: Int = getColumnIndexOrThrow(_stmt, "productName")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
        val _columnIndexOfUnitPriceInCents: Int = getColumnIndexOrThrow(_stmt, "unitPriceInCents")
        val _columnIndexOfVatRatePercent: Int = getColumnIndexOrThrow(_stmt, "vatRatePercent")
        val _columnIndexOfVatRateName: Int = getColumnIndexOrThrow(_stmt, "vatRateName")
        val _columnIndexOfOriginalReceiptItemId: Int = getColumnIndexOrThrow(_stmt,
            "originalReceiptItemId")
        val _result: MutableList<ReceiptItemEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ReceiptItemEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpReceiptId: Long
          _tmpReceiptId = _stmt.getLong(_columnIndexOfReceiptId)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(_columnIndexOfProductName)
          val _tmpQuantity: Int
          _tmpQuantity = _stmt.getLong(_columnIndexOfQuantity).toInt()
          val _tmpUnitPriceInCents: Long
          _tmpUnitPriceInCents = _stmt.getLong(_columnIndexOfUnitPriceInCents)
          val _tmpVatRatePercent: Double
          _tmpVatRatePercent = _stmt.getDouble(_columnIndexOfVatRatePercent)
          val _tmpVatRateName: String
          _tmpVatRateName = _stmt.getText(_columnIndexOfVatRateName)
          val _tmpOriginalReceiptItemId: Long?
          if (_stmt.isNull(_columnIndexOfOriginalReceiptItemId)) {
            _tmpOriginalReceiptItemId = null
          } else {
            _tmpOriginalReceiptItemId = _stmt.getLong(_columnIndexOfOriginalReceiptItemId)
          }
          _item =
              ReceiptItemEntity(_tmpId,_tmpReceiptId,_tmpProductName,_tmpQuantity,_tmpUnitPriceInCents,_tmpVatRatePercent,_tmpVatRateName,_tmpOriginalReceiptItemId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits items from receipts of the given shift whose isVatPayerSnapshot is 1, in ascending item
   * id order. Each receipt's own stored flag decides, so receipts in one shift can differ.
   */
  public override fun observeVatPayerItemsForShift(shiftId: Long): Flow<List<ReceiptItemEntity>> {
    // `= 1` matches only the value the insert adapter writes for true. The join drops items whose
    // receipt is missing.
    val _sql: String =
        "\n        SELECT ri.* FROM receipt_items ri\n        INNER JOIN receipts r ON ri.receiptId = r.id\n        WHERE r.shiftId = ? AND r.isVatPayerSnapshot = 1\n        ORDER BY ri.id ASC\n        "
    return createFlow(__db, false, arrayOf("receipt_items", "receipts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, shiftId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReceiptId: Int = getColumnIndexOrThrow(_stmt, "receiptId")
        val _columnIndexOfProductName: Int = getColumnIndexOrThrow(_stmt, "productName")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
        val _columnIndexOfUnitPriceInCents: Int = getColumnIndexOrThrow(_stmt, "unitPriceInCents")
        val _columnIndexOfVatRatePercent: Int = getColumnIndexOrThrow(_stmt, "vatRatePercent")
        val _columnIndexOfVatRateName: Int = getColumnIndexOrThrow(_stmt, "vatRateName")
        val _columnIndexOfOriginalReceiptItemId: Int = getColumnIndexOrThrow(_stmt,
            "originalReceiptItemId")
        val _result: MutableList<ReceiptItemEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ReceiptItemEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpReceiptId: Long
          _tmpReceiptId = _stmt.getLong(_columnIndexOfReceiptId)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(_columnIndexOfProductName)
          val _tmpQuantity: Int
          _tmpQuantity = _stmt.getLong(_columnIndexOfQuantity).toInt()
          val _tmpUnitPriceInCents: Long
          _tmpUnitPriceInCents = _stmt.getLong(_columnIndexOfUnitPriceInCents)
          val _tmpVatRatePercent: Double
          _tmpVatRatePercent = _stmt.getDouble(_columnIndexOfVatRatePercent)
          val _tmpVatRateName: String
          _tmpVatRateName = _stmt.getText(_columnIndexOfVatRateName)
          val _tmpOriginalReceiptItemId: Long?
          if (_stmt.isNull(_columnIndexOfOriginalReceiptItemId)) {
            _tmpOriginalReceiptItemId = null
          } else {
            _tmpOriginalReceiptItemId = _stmt.getLong(_columnIndexOfOriginalReceiptItemId)
          }
          _item =
              ReceiptItemEntity(_tmpId,_tmpReceiptId,_tmpProductName,_tmpQuantity,_tmpUnitPriceInCents,_tmpVatRatePercent,_tmpVatRateName,_tmpOriginalReceiptItemId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the same shift VAT items once, on a read-only connection. A shift with no VAT-flagged
   * receipts gives an empty list.
   */
  public override suspend fun getVatPayerItemsForShift(shiftId: Long): List<ReceiptItemEntity> {
    val _sql: String =
        "\n        SELECT ri.* FROM receipt_items ri\n        INNER JOIN receipts r ON ri.receiptId = r.id\n        WHERE r.shiftId = ? AND r.isVatPayerSnapshot = 1\n        ORDER BY ri.id ASC\n        "
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, shiftId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReceiptId: Int = getColumnIndexOrThrow(_stmt, "receiptId")
        val _columnIndexOfProductName: Int = getColumnIndexOrThrow(_stmt, "productName")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
        val _columnIndexOfUnitPriceInCents: Int = getColumnIndexOrThrow(_stmt, "unitPriceInCents")
        val _columnIndexOfVatRatePercent: Int = getColumnIndexOrThrow(_stmt, "vatRatePercent")
        val _columnIndexOfVatRateName: Int = getColumnIndexOrThrow(_stmt, "vatRateName")
        val _columnIndexOfOriginalReceiptItemId: Int = getColumnIndexOrThrow(_stmt,
            "originalReceiptItemId")
        val _result: MutableList<ReceiptItemEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ReceiptItemEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpReceiptId: Long
          _tmpReceiptId = _stmt.getLong(_columnIndexOfReceiptId)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(_columnIndexOfProductName)
          val _tmpQuantity: Int
          _tmpQuantity = _stmt.getLong(_columnIndexOfQuantity).toInt()
          val _tmpUnitPriceInCents: Long
          _tmpUnitPriceInCents = _stmt.getLong(_columnIndexOfUnitPriceInCents)
          val _tmpVatRatePercent: Double
          _tmpVatRatePercent = _stmt.getDouble(_columnIndexOfVatRatePercent)
          val _tmpVatRateName: String
          _tmpVatRateName = _stmt.getText(_columnIndexOfVatRateName)
          val _tmpOriginalReceiptItemId: Long?
          if (_stmt.isNull(_columnIndexOfOriginalReceiptItemId)) {
            _tmpOriginalReceiptItemId = null
          } else {
            _tmpOriginalReceiptItemId = _stmt.getLong(_columnIndexOfOriginalReceiptItemId)
          }
          _item =
              ReceiptItemEntity(_tmpId,_tmpReceiptId,_tmpProductName,_tmpQuantity,_tmpUnitPriceInCents,_tmpVatRatePercent,_tmpVatRateName,_tmpOriginalReceiptItemId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits receipts in the half-open range fromMillis <= timestamp < toExclusiveMillis, newest
   * first. For 1000 and 2000, a receipt at 2000 is left out, so back-to-back ranges never count a
   * receipt twice. If fromMillis >= toExclusiveMillis, the result is empty.
   */
  public override fun observeByTimestampRange(fromMillis: Long,
      toExclusiveMillis: Long): Flow<List<ReceiptEntity>> {
    val _sql: String =
        "\n        SELECT * FROM receipts\n        WHERE timestamp >= ? AND timestamp < ?\n        ORDER BY timestamp DESC, id DESC\n        "
    return createFlow(__db, false, arrayOf("receipts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Both bounds are required here and bound as plain longs. Unlike observeFiltered, there is
        // no NULL form that switches a bound off.
        _stmt.bindLong(_argIndex, fromMillis)
        _argIndex = 2
        _stmt.bindLong(_argIndex, toExclusiveMillis)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReceiptNumber: Int = getColumnIndexOrThrow(_stmt, "receiptNumber")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfTotalInCents: Int = getColumnIndexOrThrow(_stmt, "totalInCents")
        val _columnIndexOfIsVatPayerSnapshot: Int = getColumnIndexOrThrow(_stmt, "isVatPayerSnapshot")
        val _columnIndexOfIsStorno: Int = getColumnIndexOrThrow(_stmt, "isStorno")
        val _columnIndexOfStornoOfReceiptId: Int = getColumnIndexOrThrow(_stmt, "stornoOfReceiptId")
        val _columnIndexOfShiftId: Int = getColumnIndexOrThrow(_stmt, "shiftId")
        val _columnIndexOfExternalTransactionCode: Int = getColumnIndexOrThrow(_stmt, "externalTransactionCode")
        val _columnIndexOfPaidCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "paidCurrencyCode")
        val _columnIndexOfPaidExchangeRate: Int = getColumnIndexOrThrow(_stmt, "paidExchangeRate")
        val _columnIndexOfPaidForeignAmountInCents: Int = getColumnIndexOrThrow(_stmt, "paidForeignAmountInCents")
        val _columnIndexOfChangeCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "changeCurrencyCode")
        val _columnIndexOfChangeAmountInCents: Int = getColumnIndexOrThrow(_stmt, "changeAmountInCents")
        val _columnIndexOfRefundType: Int = getColumnIndexOrThrow(_stmt, "refundType")
        val _columnIndexOfRefundReason: Int = getColumnIndexOrThrow(_stmt, "refundReason")
        val _result: MutableList<ReceiptEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ReceiptEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpReceiptNumber: String
          _tmpReceiptNumber = _stmt.getText(_columnIndexOfReceiptNumber)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpPaymentMethod: PaymentMethod
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfPaymentMethod)
          _tmpPaymentMethod = __converters.toPaymentMethod(_tmp)
          val _tmpTotalInCents: Long
          _tmpTotalInCents = _stmt.getLong(_columnIndexOfTotalInCents)
          val _tmpIsVatPayerSnapshot: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsVatPayerSnapshot).toInt()
          _tmpIsVatPayerSnapshot = _tmp_1 != 0
          val _tmpIsStorno: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsStorno).toInt()
          _tmpIsStorno = _tmp_2 != 0
          val _tmpStornoOfReceiptId: Long?
          if (_stmt.isNull(_columnIndexOfStornoOfReceiptId)) {
            _tmpStornoOfReceiptId = null
          } else {
            _tmpStornoOfReceiptId = _stmt.getLong(_columnIndexOfStornoOfReceiptId)
          }
          val _tmpShiftId: Long
          _tmpShiftId = _stmt.getLong(_columnIndexOfShiftId)
          val _tmpExternalTransactionCode: String?
          if (_stmt.isNull(_columnIndexOfExternalTransactionCode)) {
            _tmpExternalTransactionCode = null
          } else {
            _tmpExternalTransactionCode = _stmt.getText(_columnIndexOfExternalTransactionCode)
          }
          val _tmpPaidCurrencyCode: String
          _tmpPaidCurrencyCode = _stmt.getText(_columnIndexOfPaidCurrencyCode)
          val _tmpPaidExchangeRate: Double?
          if (_stmt.isNull(_columnIndexOfPaidExchangeRate)) {
            _tmpPaidExchangeRate = null
          } else {
            _tmpPaidExchangeRate = _stmt.getDouble(_columnIndexOfPaidExchangeRate)
          }
          val _tmpPaidForeignAmountInCents: Long?
          if (_stmt.isNull(_columnIndexOfPaidForeignAmountInCents)) {
            _tmpPaidForeignAmountInCents = null
          } else {
            _tmpPaidForeignAmountInCents = _stmt.getLong(_columnIndexOfPaidForeignAmountInCents)
          }
          val _tmpChangeCurrencyCode: String?
          if (_stmt.isNull(_columnIndexOfChangeCurrencyCode)) {
            _tmpChangeCurrencyCode = null
          } else {
            _tmpChangeCurrencyCode = _stmt.getText(_columnIndexOfChangeCurrencyCode)
          }
          val _tmpChangeAmountInCents: Long?
          if (_stmt.isNull(_columnIndexOfChangeAmountInCents)) {
            _tmpChangeAmountInCents = null
          } else {
            _tmpChangeAmountInCents = _stmt.getLong(_columnIndexOfChangeAmountInCents)
          }
          val _tmpRefundType: RefundType
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfRefundType)
          _tmpRefundType = __converters.toRefundType(_tmp_3)
          val _tmpRefundReason: String?
          if (_stmt.isNull(_columnIndexOfRefundReason)) {
            _tmpRefundReason = null
          } else {
            _tmpRefundReason = _stmt.getText(_columnIndexOfRefundReason)
          }
          _item =
              ReceiptEntity(_tmpId,_tmpReceiptNumber,_tmpTimestamp,_tmpPaymentMethod,_tmpTotalInCents,_tmpIsVatPayerSnapshot,_tmpIsStorno,_tmpStornoOfReceiptId,_tmpShiftId,_tmpExternalTransactionCode,_tmpPaidCurrencyCode,_tmpPaidExchangeRate,_tmpPaidForeignAmountInCents,_tmpChangeCurrencyCode,_tmpChangeAmountInCents,_tmpRefundType,_tmpRefundReason)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the items of receipts whose timestamp falls in the same half-open range, ordered by item
   * id. It emits again when either table changes.
   */
  public override fun observeItemsByTimestampRange(fromMillis: Long, toExclusiveMillis: Long):
      Flow<List<ReceiptItemEntity>> {
    // The range applies to the joined receipt's timestamp, because items have no time of their
    // own. Items whose receiptId matches no receipt are left out.
    val _sql: String =
        "\n        SELECT ri.* FROM receipt_items ri\n        INNER JOIN receipts r ON ri.receiptId = r.id\n        WHERE r.timestamp >= ? AND r.timestamp < ?\n        ORDER BY ri.id ASC\n        "
    return createFlow(__db, false, arrayOf("receipt_items", "receipts")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, fromMillis)
        _argIndex = 2
        _stmt.bindLong(_argIndex, toExclusiveMillis)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReceiptId: Int = getColumnIndexOrThrow(_stmt, "receiptId")
        val _columnIndexOfProductName: Int = getColumnIndexOrThrow(_stmt, "productName")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
        val _columnIndexOfUnitPriceInCents: Int = getColumnIndexOrThrow(_stmt, "unitPriceInCents")
        val _columnIndexOfVatRatePercent: Int = getColumnIndexOrThrow(_stmt, "vatRatePercent")
        val _columnIndexOfVatRateName: Int = getColumnIndexOrThrow(_stmt, "vatRateName")
        val _columnIndexOfOriginalReceiptItemId: Int = getColumnIndexOrThrow(_stmt,
            "originalReceiptItemId")
        val _result: MutableList<ReceiptItemEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ReceiptItemEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpReceiptId: Long
          _tmpReceiptId = _stmt.getLong(_columnIndexOfReceiptId)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(_columnIndexOfProductName)
          val _tmpQuantity: Int
          _tmpQuantity = _stmt.getLong(_columnIndexOfQuantity).toInt()
          val _tmpUnitPriceInCents: Long
          _tmpUnitPriceInCents = _stmt.getLong(_columnIndexOfUnitPriceInCents)
          val _tmpVatRatePercent: Double
          _tmpVatRatePercent = _stmt.getDouble(_columnIndexOfVatRatePercent)
          val _tmpVatRateName: String
          _tmpVatRateName = _stmt.getText(_columnIndexOfVatRateName)
          val _tmpOriginalReceiptItemId: Long?
          if (_stmt.isNull(_columnIndexOfOriginalReceiptItemId)) {
            _tmpOriginalReceiptItemId = null
          } else {
            _tmpOriginalReceiptItemId = _stmt.getLong(_columnIndexOfOriginalReceiptItemId)
          }
          _item =
              ReceiptItemEntity(_tmpId,_tmpReceiptId,_tmpProductName,_tmpQuantity,_tmpUnitPriceInCents,_tmpVatRatePercent,_tmpVatRateName,_tmpOriginalReceiptItemId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list, so this DAO requires no converter types from outside. The only
     * converter it uses is the one it builds itself in __converters.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
