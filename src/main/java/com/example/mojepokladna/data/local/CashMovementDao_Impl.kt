/*
 * Stores cash movements and reads them back by shift, by receipt or across all shifts, and counts
 * them per currency code. Inserts go through an adapter built in init that binds one entity's
 * eight fields to a single INSERT. Every read maps rows the same way: it looks up column indexes
 * by name once, steps through the rows, turns the type text back through the shared Converters and
 * keeps a NULL receiptId as null. Suspend methods run on a connection from performSuspending. The
 * observe methods return Flows from createFlow that are tied to the cash_movements table, so they
 * run their query again after each write to it.
 */
package com.example.mojepokladna.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.mojepokladna.model.CashMovementType
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * The constructor parameter has the same name as the field, so init assigns this.__db explicitly;
 * both vals are set there before any method can run.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class CashMovementDao_Impl(
  __db: RoomDatabase,
) : CashMovementDao {
  private val __db: RoomDatabase

  /**
   * One Converters instance serves both directions of the CashMovementType mapping: bind writes
   * text with it and every read parses that text back with it.
   */
  private val __converters: Converters = Converters()

  private val __insertAdapterOfCashMovementEntity: EntityInsertAdapter<CashMovementEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfCashMovementEntity = object : EntityInsertAdapter<CashMovementEntity>() {
      // An id of 0 is turned into NULL, so SQLite assigns the next key for new rows. A nonzero id
      // that already exists makes the insert be ignored rather than replace the row.
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `cash_movements` (`id`,`shiftId`,`type`,`amountInCents`,`note`,`receiptId`,`timestamp`,`currencyCode`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      // Parameter positions 1 to 8 follow the column list in the query text, so changing one means
      // changing the other; for example, receiptId always goes to position 6.
      protected override fun bind(statement: SQLiteStatement, entity: CashMovementEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.shiftId)
        statement.bindText(3, __converters.fromCashMovementType(entity.type))
        statement.bindLong(4, entity.amountInCents)
        statement.bindText(5, entity.note)
        // Copied to a local so the null check and the bind see the same value; null is written as
        // SQL NULL rather than as a number.
        val _tmpReceiptId: Long? = entity.receiptId
        if (_tmpReceiptId == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpReceiptId)
        }
        statement.bindLong(7, entity.timestamp)
        statement.bindText(8, entity.currencyCode)
      }
    }
  }

  /**
   * Runs as a write inside a transaction and returns the row id SQLite assigned, or the given id
   * when it was nonzero, or -1 when a row with that id already exists.
   */
  public override suspend fun insert(movement: CashMovementEntity): Long = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfCashMovementEntity.insertAndReturnId(_connection, movement)
  }

  /**
   * Returns a Flow that runs the query again whenever Room sees a write to cash_movements and
   * emits the full list for the shift each time; a shift with no rows emits an empty list.
   */
  public override fun observeByShift(shiftId: Long): Flow<List<CashMovementEntity>> {
    // id breaks ties between equal timestamps, so two movements recorded in the same millisecond
    // always come back in the same order.
    val _sql: String = "SELECT * FROM cash_movements WHERE shiftId = ? ORDER BY timestamp ASC, id ASC"
    return createFlow(__db, false, arrayOf("cash_movements")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the prepared statement even when a column lookup or the type
      // conversion throws.
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, shiftId)
        // Indexes are looked up once before the row loop, and a column name missing from the
        // result throws instead of reading the wrong column.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfShiftId: Int = getColumnIndexOrThrow(_stmt, "shiftId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfAmountInCents: Int = getColumnIndexOrThrow(_stmt, "amountInCents")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfReceiptId: Int = getColumnIndexOrThrow(_stmt, "receiptId")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _result: MutableList<CashMovementEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CashMovementEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpShiftId: Long
          _tmpShiftId = _stmt.getLong(_columnIndexOfShiftId)
          val _tmpType: CashMovementType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          _tmpType = __converters.toCashMovementType(_tmp)
          val _tmpAmountInCents: Long
          _tmpAmountInCents = _stmt.getLong(_columnIndexOfAmountInCents)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpReceiptId: Long?
          if (_stmt.isNull(_columnIndexOfReceiptId)) {
            _tmpReceiptId = null
          } else {
            _tmpReceiptId = _stmt.getLong(_columnIndexOfReceiptId)
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          _item =
              CashMovementEntity(_tmpId,_tmpShiftId,_tmpType,_tmpAmountInCents,_tmpNote,_tmpReceiptId,_tmpTimestamp,_tmpCurrencyCode)
          _result.add(_item)
        }
        // The list is the value of the block, and it is what the Flow emits for this run of the
        // query.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same query and row mapping as observeByShift, but a one-shot read that returns the rows
   * present at call time.
   */
  public override suspend fun getByShift(shiftId: Long): List<CashMovementEntity> {
    val _sql: String = "SELECT * FROM cash_movements WHERE shiftId = ? ORDER BY timestamp ASC, id ASC"
    // The flags (true, false) here and in the other reads ask for a read-only connection without a
    // transaction, unlike insert's (false, true).
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, shiftId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfShiftId: Int = getColumnIndexOrThrow(_stmt, "shiftId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfAmountInCents: Int = getColumnIndexOrThrow(_stmt, "amountInCents")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfReceiptId: Int = getColumnIndexOrThrow(_stmt, "receiptId")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _result: MutableList<CashMovementEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CashMovementEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpShiftId: Long
          _tmpShiftId = _stmt.getLong(_columnIndexOfShiftId)
          val _tmpType: CashMovementType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          _tmpType = __converters.toCashMovementType(_tmp)
          val _tmpAmountInCents: Long
          _tmpAmountInCents = _stmt.getLong(_columnIndexOfAmountInCents)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpReceiptId: Long?
          if (_stmt.isNull(_columnIndexOfReceiptId)) {
            _tmpReceiptId = null
          } else {
            _tmpReceiptId = _stmt.getLong(_columnIndexOfReceiptId)
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          _item =
              CashMovementEntity(_tmpId,_tmpShiftId,_tmpType,_tmpAmountInCents,_tmpNote,_tmpReceiptId,_tmpTimestamp,_tmpCurrencyCode)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeAll(): Flow<List<CashMovementEntity>> {
    // Covers every shift. Newest first, the reverse of the per-shift queries.
    val _sql: String = "SELECT * FROM cash_movements ORDER BY timestamp DESC, id DESC"
    // Any write to cash_movements, in any shift, makes this query run again and emit the whole
    // list.
    return createFlow(__db, false, arrayOf("cash_movements")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfShiftId: Int = getColumnIndexOrThrow(_stmt, "shiftId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfAmountInCents: Int = getColumnIndexOrThrow(_stmt, "amountInCents")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfReceiptId: Int = getColumnIndexOrThrow(_stmt, "receiptId")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _result: MutableList<CashMovementEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CashMovementEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpShiftId: Long
          _tmpShiftId = _stmt.getLong(_columnIndexOfShiftId)
          val _tmpType: CashMovementType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          _tmpType = __converters.toCashMovementType(_tmp)
          val _tmpAmountInCents: Long
          _tmpAmountInCents = _stmt.getLong(_columnIndexOfAmountInCents)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpReceiptId: Long?
          if (_stmt.isNull(_columnIndexOfReceiptId)) {
            _tmpReceiptId = null
          } else {
            _tmpReceiptId = _stmt.getLong(_columnIndexOfReceiptId)
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          _item =
              CashMovementEntity(_tmpId,_tmpShiftId,_tmpType,_tmpAmountInCents,_tmpNote,_tmpReceiptId,_tmpTimestamp,_tmpCurrencyCode)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the movements linked to one receipt in id order, or an empty list if there are none;
   * rows with a NULL receiptId never match, because NULL = ? is not true in SQL.
   */
  public override suspend fun getByReceiptId(receiptId: Long): List<CashMovementEntity> {
    val _sql: String = "SELECT * FROM cash_movements WHERE receiptId = ? ORDER BY id ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, receiptId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfShiftId: Int = getColumnIndexOrThrow(_stmt, "shiftId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfAmountInCents: Int = getColumnIndexOrThrow(_stmt, "amountInCents")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfReceiptId: Int = getColumnIndexOrThrow(_stmt, "receiptId")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _result: MutableList<CashMovementEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CashMovementEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpShiftId: Long
          _tmpShiftId = _stmt.getLong(_columnIndexOfShiftId)
          val _tmpType: CashMovementType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          _tmpType = __converters.toCashMovementType(_tmp)
          val _tmpAmountInCents: Long
          _tmpAmountInCents = _stmt.getLong(_columnIndexOfAmountInCents)
          val _tmpNote: String
          _tmpNote = _stmt.getText(_columnIndexOfNote)
          val _tmpReceiptId: Long?
          if (_stmt.isNull(_columnIndexOfReceiptId)) {
            _tmpReceiptId = null
          } else {
            _tmpReceiptId = _stmt.getLong(_columnIndexOfReceiptId)
          }
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          _item =
              CashMovementEntity(_tmpId,_tmpShiftId,_tmpType,_tmpAmountInCents,_tmpNote,_tmpReceiptId,_tmpTimestamp,_tmpCurrencyCode)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Matches currencyCode exactly with SQLite's default text comparison, which is case-sensitive,
   * so "czk" does not count rows stored as "CZK".
   */
  public override suspend fun countByCurrencyCode(currencyCode: String): Int {
    val _sql: String = "SELECT COUNT(*) FROM cash_movements WHERE currencyCode = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, currencyCode)
        val _result: Int
        // COUNT(*) always returns one row, 0 for no matches, so the else branch only guards a
        // missing row; the 64-bit count is narrowed to Int.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Lists no converters to be supplied from outside, because Converters is created directly in
     * the field above.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
