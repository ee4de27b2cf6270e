/*
 * Reads and writes the categories table on the shared RoomDatabase. Whole-row insert and update go
 * through two statement adapters built once in init. Single-column changes, counts and lookups
 * each prepare their own SQL, bind parameters from index 1, step, and close the statement in a
 * finally block. Writes suspend and run as read-write transactions. One-shot reads suspend and run
 * as read-only calls without a transaction. observeAll instead returns a Flow that re-queries when
 * the table changes. Each row read maps the five columns back into a CategoryEntity, turning a
 * NULL colorHex into null and any non-zero isActive into true.
 */
package com.example.mojepokladna.data.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class CategoryDao_Impl(
  __db: RoomDatabase,
) : CategoryDao {
  /**
   * The database every method runs against. The init block stores the constructor argument here.
   */
  private val __db: RoomDatabase

  /**
   * Built once and reused by each insert call. It holds the INSERT text and binds entity fields to
   * placeholders 1 to 5.
   */
  private val __insertAdapterOfCategoryEntity: EntityInsertAdapter<CategoryEntity>

  /**
   * Used only by update. It binds the five columns and then the id again for the WHERE clause, six
   * placeholders in all.
   */
  private val __updateAdapterOfCategoryEntity: EntityDeleteOrUpdateAdapter<CategoryEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfCategoryEntity = object : EntityInsertAdapter<CategoryEntity>() {
      // nullif turns an id of 0 into NULL, so SQLite assigns a fresh rowid. A duplicate id aborts
      // the insert and throws.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `categories` (`id`,`name`,`sortOrder`,`colorHex`,`isActive`) VALUES (nullif(?, 0),?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CategoryEntity) {
        // Binding an id of 0 here lets a new category be passed with id 0, since the query turns
        // it into NULL.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindLong(3, entity.sortOrder.toLong())
        // A category without a colour is stored as SQL NULL rather than as a number. The read
        // methods turn NULL back into null.
        val _tmpColorHex: Long? = entity.colorHex
        if (_tmpColorHex == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpColorHex)
        }
        // Booleans are stored as 1 or 0. The isActive = 1 filters in getActiveOrdered and
        // countActive match these values.
        val _tmp: Int = if (entity.isActive) 1 else 0
        statement.bindLong(5, _tmp.toLong())
      }
    }
    this.__updateAdapterOfCategoryEntity = object : EntityDeleteOrUpdateAdapter<CategoryEntity>() {
      // Because id is both set and matched, the row keeps its id. An entity whose id has no row
      // changes nothing and raises no error. A constraint violation aborts the statement and
      // throws.
      protected override fun createQuery(): String = "UPDATE OR ABORT `categories` SET `id` = ?,`name` = ?,`sortOrder` = ?,`colorHex` = ?,`isActive` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CategoryEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindLong(3, entity.sortOrder.toLong())
        val _tmpColorHex: Long? = entity.colorHex
        if (_tmpColorHex == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpColorHex)
        }
        val _tmp: Int = if (entity.isActive) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        // Placeholder 6 is the WHERE id, bound to the same value as placeholder 1.
        statement.bindLong(6, entity.id)
      }
    }
  }

  /**
   * Runs as a read-write transaction. It returns the rowid SQLite used: a new id for an entity
   * passed with id 0, or the given id when that was non-zero.
   */
  public override suspend fun insert(category: CategoryEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfCategoryEntity.insertAndReturnId(_connection, category)
    _result
  }

  /**
   * Writes every column from the passed entity, so stale fields in that object overwrite the
   * stored ones. updateSortOrder and setActive change a single column instead.
   */
  public override suspend fun update(category: CategoryEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfCategoryEntity.handle(_connection, category)
  }

  public override fun observeAll(): Flow<List<CategoryEntity>> {
    val _sql: String = "SELECT * FROM categories ORDER BY sortOrder ASC, name ASC"
    // Not run in a transaction. The block runs again and emits a fresh list whenever the
    // categories table is written, and it closes its statement after each run.
    return createFlow(__db, false, arrayOf("categories")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name because the query uses SELECT *. A missing column throws
        // here, before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _columnIndexOfColorHex: Int = getColumnIndexOrThrow(_stmt, "colorHex")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _result: MutableList<CategoryEntity> = mutableListOf()
        // Rows are added in the order the SQL sorted them. No further sorting happens in Kotlin.
        while (_stmt.step()) {
          val _item: CategoryEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpSortOrder: Int
          // sortOrder comes back as a 64-bit value and is narrowed to Int to match the entity.
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          val _tmpColorHex: Long?
          if (_stmt.isNull(_columnIndexOfColorHex)) {
            _tmpColorHex = null
          } else {
            _tmpColorHex = _stmt.getLong(_columnIndexOfColorHex)
          }
          val _tmpIsActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          // Any non-zero stored value counts as active, though the adapters only ever write 1 or
          // 0.
          _tmpIsActive = _tmp != 0
          _item = CategoryEntity(_tmpId,_tmpName,_tmpSortOrder,_tmpColorHex,_tmpIsActive)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getActiveOrdered(): List<CategoryEntity> {
    // Returns only rows whose isActive is exactly 1. Ties in sortOrder fall back to name, so two
    // categories that both have sortOrder 2 come back in name order. An empty table gives an empty
    // list.
    val _sql: String = "SELECT * FROM categories WHERE isActive = 1 ORDER BY sortOrder ASC, name ASC"
    // A read-only call without a transaction. It returns a one-time snapshot instead of a Flow.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _columnIndexOfColorHex: Int = getColumnIndexOrThrow(_stmt, "colorHex")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _result: MutableList<CategoryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CategoryEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          val _tmpColorHex: Long?
          if (_stmt.isNull(_columnIndexOfColorHex)) {
            _tmpColorHex = null
          } else {
            _tmpColorHex = _stmt.getLong(_columnIndexOfColorHex)
          }
          val _tmpIsActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          _item = CategoryEntity(_tmpId,_tmpName,_tmpSortOrder,_tmpColorHex,_tmpIsActive)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getById(id: Long): CategoryEntity? {
    val _sql: String = "SELECT * FROM categories WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id fills the only placeholder. The query has no LIMIT, and only the first row
        // stepped is mapped.
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _columnIndexOfColorHex: Int = getColumnIndexOrThrow(_stmt, "colorHex")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _result: CategoryEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          val _tmpColorHex: Long?
          if (_stmt.isNull(_columnIndexOfColorHex)) {
            _tmpColorHex = null
          } else {
            _tmpColorHex = _stmt.getLong(_columnIndexOfColorHex)
          }
          val _tmpIsActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          _result = CategoryEntity(_tmpId,_tmpName,_tmpSortOrder,_tmpColorHex,_tmpIsActive)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun count(): Int {
    // COUNT(*) yields one row even for an empty table, so the value there is 0. The else branch
    // covers a step that returns no row.
    val _sql: String = "SELECT COUNT(*) FROM categories"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun maxSortOrder(): Int? {
    // Covers both active and inactive categories. For sort orders 1, 3 and 7 the result is 7.
    val _sql: String = "SELECT MAX(sortOrder) FROM categories"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int?
        if (_stmt.step()) {
          val _tmp: Int?
          // MAX over an empty table is NULL, which stays null here.
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0).toInt()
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

  public override suspend fun countActive(): Int {
    // Counts like count does, but only rows stored with isActive 1.
    val _sql: String = "SELECT COUNT(*) FROM categories WHERE isActive = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun updateSortOrder(id: Long, sortOrder: Int) {
    // Touches only sortOrder and returns nothing. An unknown id is silently a no-op.
    val _sql: String = "UPDATE categories SET sortOrder = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Placeholders follow the SQL text: the new sort order first and the id second, the
        // reverse of the parameter list.
        _stmt.bindLong(_argIndex, sortOrder.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun setActive(id: Long, isActive: Boolean) {
    val _sql: String = "UPDATE categories SET isActive = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The flag is bound as 1 or 0, matching how the insert and update adapters store it.
        val _tmp: Int = if (isActive) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * products.categoryId is ON DELETE RESTRICT, so deleting a category that products still use
   * throws.
   */
  public override suspend fun deleteById(id: Long) {
    val _sql: String = "DELETE FROM categories WHERE id = ?"
    // Runs in a read-write transaction. A missing id deletes nothing and does not throw.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list, so no type converters are registered for this DAO.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
