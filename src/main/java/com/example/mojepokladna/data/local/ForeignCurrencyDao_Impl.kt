/*
 * Stores and reads foreign currencies in the `foreign_currencies` SQLite table through Room,
 * mapping each row to a ForeignCurrencyEntity with the boolean flag held as 0 or 1. Writes run
 * through performSuspending as writable, transactional blocks, while one-shot reads run read-only
 * without a transaction. The two observe methods return Flows built by createFlow, which re-run
 * their query when Room reports a change to `foreign_currencies`, so writes made here refresh
 * their collectors. The three list queries share one ordering that puts EUR, USD and PLN first.
 */
package com.example.mojepokladna.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class ForeignCurrencyDao_Impl(
  __db: RoomDatabase,
) : ForeignCurrencyDao {
  /**
   * Database handle shared by every method; all statements are prepared on connections it hands
   * out inside performSuspending or createFlow blocks.
   */
  private val __db: RoomDatabase

  /**
   * Adapter behind upsert; its OR REPLACE clause means a row whose `code` already exists is
   * replaced as a whole, so every column takes the new entity's values.
   */
  private val __upsertAdapterOfForeignCurrencyEntity: EntityInsertAdapter<ForeignCurrencyEntity>

  /**
   * Adapter behind insertIgnore; OR IGNORE leaves an existing row with the same `code` untouched,
   * so for example a stored exchange rate or isEnabled flag survives a repeated insert of
   * defaults.
   */
  private val __insertAdapterOfForeignCurrencyEntity: EntityInsertAdapter<ForeignCurrencyEntity>

  init {
    this.__db = __db
    // Bind positions 1 to 5 must follow the column list order in createQuery; swapping two binds
    // would write one field's value into another column.
    this.__upsertAdapterOfForeignCurrencyEntity = object : EntityInsertAdapter<ForeignCurrencyEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `foreign_currencies` (`code`,`name`,`symbol`,`exchangeRateToCzkInCents`,`isEnabled`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ForeignCurrencyEntity) {
        statement.bindText(1, entity.code)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.symbol)
        statement.bindLong(4, entity.exchangeRateToCzkInCents)
        // The flag is bound as 1 for true and 0 for false; observeEnabled relies on this when it
        // filters with `isEnabled = 1`.
        val _tmp: Int = if (entity.isEnabled) 1 else 0
        statement.bindLong(5, _tmp.toLong())
      }
    }
    // Binding matches the upsert adapter exactly; only the conflict clause in createQuery differs.
    this.__insertAdapterOfForeignCurrencyEntity = object : EntityInsertAdapter<ForeignCurrencyEntity>() {
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `foreign_currencies` (`code`,`name`,`symbol`,`exchangeRateToCzkInCents`,`isEnabled`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ForeignCurrencyEntity) {
        statement.bindText(1, entity.code)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.symbol)
        statement.bindLong(4, entity.exchangeRateToCzkInCents)
        val _tmp: Int = if (entity.isEnabled) 1 else 0
        statement.bindLong(5, _tmp.toLong())
      }
    }
  }

  /**
   * The false and true arguments ask for a writable connection and a transaction, so the insert is
   * applied as one unit before the suspend call returns.
   */
  public override suspend fun upsert(entity: ForeignCurrencyEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfForeignCurrencyEntity.insert(_connection, entity)
  }

  /**
   * A conflict on `code` is not an error: the call completes normally and the table is unchanged.
   */
  public override suspend fun insertIgnore(entity: ForeignCurrencyEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfForeignCurrencyEntity.insert(_connection, entity)
  }

  public override fun observeAll(): Flow<List<ForeignCurrencyEntity>> {
    // Ordering gives EUR rank 1, USD 2, PLN 3 and every other code 100, with ties broken
    // alphabetically by code; for example rows CHF, PLN, GBP, EUR come out as EUR, PLN, CHF, GBP.
    val _sql: String = """
        |
        |        SELECT * FROM foreign_currencies
        |        ORDER BY CASE code
        |            WHEN 'EUR' THEN 1
        |            WHEN 'USD' THEN 2
        |            WHEN 'PLN' THEN 3
        |            ELSE 100
        |        END ASC, code ASC
        |        
        """.trimMargin()
    // The false argument runs the query without a transaction, and the table name array is what
    // ties re-emission to writes on `foreign_currencies`; a table left out of it would not trigger
    // a re-query.
    return createFlow(__db, false, arrayOf<String>("foreign_currencies")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are resolved by column name once per run rather than by position, so the mapping
        // does not depend on the column order of SELECT *; a missing column throws instead of
        // reading the wrong field.
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSymbol: Int = getColumnIndexOrThrow(_stmt, "symbol")
        val _columnIndexOfExchangeRateToCzkInCents: Int = getColumnIndexOrThrow(_stmt, "exchangeRateToCzkInCents")
        val _columnIndexOfIsEnabled: Int = getColumnIndexOrThrow(_stmt, "isEnabled")
        val _result: MutableList<ForeignCurrencyEntity> = mutableListOf()
        // Each step advances one row; an empty table yields an empty list, not null.
        while (_stmt.step()) {
          val _item: ForeignCurrencyEntity
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpSymbol: String
          _tmpSymbol = _stmt.getText(_columnIndexOfSymbol)
          val _tmpExchangeRateToCzkInCents: Long
          _tmpExchangeRateToCzkInCents = _stmt.getLong(_columnIndexOfExchangeRateToCzkInCents)
          val _tmpIsEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsEnabled).toInt()
          // Any nonzero stored value reads as true, e.g. 1 or 2, and only 0 reads as false.
          _tmpIsEnabled = _tmp != 0
          _item = ForeignCurrencyEntity(_tmpCode,_tmpName,_tmpSymbol,_tmpExchangeRateToCzkInCents,_tmpIsEnabled)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup or read throws.
        _stmt.close()
      }
    }
  }

  /**
   * Same mapping and ordering as observeAll, restricted to rows stored with isEnabled = 1, so the
   * emitted list grows or shrinks as setEnabled flips flags.
   */
  public override fun observeEnabled(): Flow<List<ForeignCurrencyEntity>> {
    val _sql: String = """
        |
        |        SELECT * FROM foreign_currencies
        |        WHERE isEnabled = 1
        |        ORDER BY CASE code
        |            WHEN 'EUR' THEN 1
        |            WHEN 'USD' THEN 2
        |            WHEN 'PLN' THEN 3
        |            ELSE 100
        |        END ASC, code ASC
        |        
        """.trimMargin()
    return createFlow(__db, false, arrayOf<String>("foreign_currencies")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSymbol: Int = getColumnIndexOrThrow(_stmt, "symbol")
        val _columnIndexOfExchangeRateToCzkInCents: Int = getColumnIndexOrThrow(_stmt, "exchangeRateToCzkInCents")
        val _columnIndexOfIsEnabled: Int = getColumnIndexOrThrow(_stmt, "isEnabled")
        val _result: MutableList<ForeignCurrencyEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ForeignCurrencyEntity
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpSymbol: String
          _tmpSymbol = _stmt.getText(_columnIndexOfSymbol)
          val _tmpExchangeRateToCzkInCents: Long
          _tmpExchangeRateToCzkInCents = _stmt.getLong(_columnIndexOfExchangeRateToCzkInCents)
          val _tmpIsEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsEnabled).toInt()
          _tmpIsEnabled = _tmp != 0
          _item = ForeignCurrencyEntity(_tmpCode,_tmpName,_tmpSymbol,_tmpExchangeRateToCzkInCents,_tmpIsEnabled)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a single snapshot in the same order as observeAll instead of a stream.
   */
  public override suspend fun getAll(): List<ForeignCurrencyEntity> {
    val _sql: String = """
        |
        |        SELECT * FROM foreign_currencies
        |        ORDER BY CASE code
        |            WHEN 'EUR' THEN 1
        |            WHEN 'USD' THEN 2
        |            WHEN 'PLN' THEN 3
        |            ELSE 100
        |        END ASC, code ASC
        |        
        """.trimMargin()
    // The true and false arguments request a read-only connection without a transaction, which is
    // enough for one SELECT.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSymbol: Int = getColumnIndexOrThrow(_stmt, "symbol")
        val _columnIndexOfExchangeRateToCzkInCents: Int = getColumnIndexOrThrow(_stmt, "exchangeRateToCzkInCents")
        val _columnIndexOfIsEnabled: Int = getColumnIndexOrThrow(_stmt, "isEnabled")
        val _result: MutableList<ForeignCurrencyEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ForeignCurrencyEntity
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpSymbol: String
          _tmpSymbol = _stmt.getText(_columnIndexOfSymbol)
          val _tmpExchangeRateToCzkInCents: Long
          _tmpExchangeRateToCzkInCents = _stmt.getLong(_columnIndexOfExchangeRateToCzkInCents)
          val _tmpIsEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsEnabled).toInt()
          _tmpIsEnabled = _tmp != 0
          _item = ForeignCurrencyEntity(_tmpCode,_tmpName,_tmpSymbol,_tmpExchangeRateToCzkInCents,_tmpIsEnabled)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getByCode(code: String): ForeignCurrencyEntity? {
    // `code` is the primary key, so at most one row can match; LIMIT 1 just stops after the first.
    val _sql: String = "SELECT * FROM foreign_currencies WHERE code = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The code is bound as a parameter rather than spliced into the SQL text, so its
        // characters are matched literally.
        _stmt.bindText(_argIndex, code)
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSymbol: Int = getColumnIndexOrThrow(_stmt, "symbol")
        val _columnIndexOfExchangeRateToCzkInCents: Int = getColumnIndexOrThrow(_stmt, "exchangeRateToCzkInCents")
        val _columnIndexOfIsEnabled: Int = getColumnIndexOrThrow(_stmt, "isEnabled")
        val _result: ForeignCurrencyEntity?
        if (_stmt.step()) {
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpSymbol: String
          _tmpSymbol = _stmt.getText(_columnIndexOfSymbol)
          val _tmpExchangeRateToCzkInCents: Long
          _tmpExchangeRateToCzkInCents = _stmt.getLong(_columnIndexOfExchangeRateToCzkInCents)
          val _tmpIsEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsEnabled).toInt()
          _tmpIsEnabled = _tmp != 0
          _result = ForeignCurrencyEntity(_tmpCode,_tmpName,_tmpSymbol,_tmpExchangeRateToCzkInCents,_tmpIsEnabled)
        } else {
          // No row with that code gives null, which callers have to handle.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun count(): Int {
    val _sql: String = "SELECT COUNT(*) FROM foreign_currencies"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) yields one row even for an empty table, so an empty table gives 0 from that
        // row; the else branch only covers a statement that returns no row.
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

  /**
   * An unknown code matches no row, so nothing changes and no error is raised.
   */
  public override suspend fun setEnabled(code: String, isEnabled: Boolean): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE foreign_currencies SET isEnabled = ? WHERE code = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      val _tmp: Int = if (isEnabled) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      // Parameter 1 is the flag as 0 or 1 and parameter 2 is the code in the WHERE clause; the
      // order follows the placeholders in the SQL.
      _argIndex = 2
      _stmt.bindText(_argIndex, code)
      // One step executes the update; `use` closes the statement afterwards, also when step
      // throws.
      _stmt.step()
    }
  }

  /**
   * The rate is stored unchanged as a Long; nothing here checks it, so zero or negative values are
   * written as they are, and an unknown code updates nothing.
   */
  public override suspend fun updateExchangeRate(code: String, exchangeRateToCzkInCents: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE foreign_currencies SET exchangeRateToCzkInCents = ? WHERE code = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, exchangeRateToCzkInCents)
      _argIndex = 2
      _stmt.bindText(_argIndex, code)
      _stmt.step()
    }
  }

  /**
   * Deleting a code that has no row is a no-op rather than an error.
   */
  public override suspend fun deleteByCode(code: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM foreign_currencies WHERE code = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, code)
      _stmt.step()
    }
  }

  public companion object {
    /**
     * The list is empty because every column maps directly to text or an integer, so no type
     * converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
