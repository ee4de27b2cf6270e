/*
 * Reads and writes the products table, and joins it with categories and vat_rates so each product
 * carries its category and VAT details. Whole-row insert, batch insert and update reuse two
 * statement adapters built once in init. Every other method prepares its own SQL, binds parameters
 * from index 1, steps, and closes the statement in a finally block. Writes suspend and run as
 * read-write transactions. Counts run as read-only calls. observeAllWithVat returns a Flow that
 * re-queries whenever any of the three tables changes. The two reassign methods report their
 * effect through the connection's changed-row count, read right after their UPDATE.
 */
package com.example.mojepokladna.data.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class ProductDao_Impl(
  __db: RoomDatabase,
) : ProductDao {
  /**
   * The shared database handle used by every query and by the Flow.
   */
  private val __db: RoomDatabase

  /**
   * Shared by insert and insertAll, so both bind the same six columns in the same order.
   */
  private val __insertAdapterOfProductEntity: EntityInsertAdapter<ProductEntity>

  /**
   * Used only by update. It binds six columns and then the id again for the WHERE clause.
   */
  private val __updateAdapterOfProductEntity: EntityDeleteOrUpdateAdapter<ProductEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfProductEntity = object : EntityInsertAdapter<ProductEntity>() {
      // nullif turns an id of 0 into NULL, so SQLite assigns a fresh rowid. A duplicate id or a
      // categoryId/vatRateId with no parent row aborts the insert and throws.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `products` (`id`,`name`,`categoryId`,`priceInCents`,`vatRateId`,`isActive`) VALUES (nullif(?, 0),?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ProductEntity) {
        // An id of 0 here means a new id will be assigned, because of the nullif in the query.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindLong(3, entity.categoryId)
        statement.bindLong(4, entity.priceInCents)
        statement.bindLong(5, entity.vatRateId)
        // isActive is stored as 1 or 0, which the isActive = 1 filters in the reassign and count
        // queries match.
        val _tmp: Int = if (entity.isActive) 1 else 0
        statement.bindLong(6, _tmp.toLong())
      }
    }
    this.__updateAdapterOfProductEntity = object : EntityDeleteOrUpdateAdapter<ProductEntity>() {
      // The id is both set and matched, so it never changes here. A product with no stored row
      // updates nothing and raises no error.
      protected override fun createQuery(): String = "UPDATE OR ABORT `products` SET `id` = ?,`name` = ?,`categoryId` = ?,`priceInCents` = ?,`vatRateId` = ?,`isActive` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ProductEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindLong(3, entity.categoryId)
        statement.bindLong(4, entity.priceInCents)
        statement.bindLong(5, entity.vatRateId)
        val _tmp: Int = if (entity.isActive) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        // Placeholder 7 is the WHERE id, the same value as placeholder 1.
        statement.bindLong(7, entity.id)
      }
    }
  }

  /**
   * Returns the new rowid, or the given id when it was non-zero. A failed constraint throws and
   * nothing is written.
   */
  public override suspend fun insert(product: ProductEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfProductEntity.insertAndReturnId(_connection, product)
    _result
  }

  /**
   * All products are inserted in one transaction. A failing row aborts the whole batch.
   */
  public override suspend fun insertAll(products: List<ProductEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfProductEntity.insert(_connection, products)
  }

  /**
   * Overwrites all columns from the passed entity, including categoryId, vatRateId and isActive.
   */
  public override suspend fun update(product: ProductEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfProductEntity.handle(_connection, product)
  }

  public override fun observeAllWithVat(): Flow<List<ProductWithVatTuple>> {
    // The INNER JOINs drop any product whose category or VAT rate row is missing. Products with an
    // inactive category or rate are kept, and those flags are reported. The query has no ORDER BY,
    // so row order is whatever SQLite returns.
    val _sql: String = """
        |
        |        SELECT
        |            p.id,
        |            p.name,
        |            p.categoryId,
        |            c.name AS categoryName,
        |            c.sortOrder AS categorySortOrder,
        |            c.colorHex AS categoryColorHex,
        |            c.isActive AS categoryIsActive,
        |            p.priceInCents,
        |            p.vatRateId,
        |            p.isActive,
        |            r.name AS vatRateName,
        |            r.ratePercent AS vatRatePercent,
        |            r.isActive AS vatRateIsActive
        |        FROM products p
        |        INNER JOIN categories c ON c.id = p.categoryId
        |        INNER JOIN vat_rates r ON r.id = p.vatRateId
        |        
        """.trimMargin()
    // The flow re-runs the join whenever any of the three tables changes.
    return createFlow(__db, false, arrayOf("categories", "products", "vat_rates")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<ProductWithVatTuple> = mutableListOf()
        while (_stmt.step()) {
          val _item: ProductWithVatTuple
          // Columns are read by position, so the select list must keep the order of the
          // ProductWithVatTuple constructor.
          val _tmpId: Long
          _tmpId = _stmt.getLong(0)
          val _tmpName: String
          _tmpName = _stmt.getText(1)
          val _tmpCategoryId: Long
          _tmpCategoryId = _stmt.getLong(2)
          val _tmpCategoryName: String
          _tmpCategoryName = _stmt.getText(3)
          val _tmpCategorySortOrder: Int
          _tmpCategorySortOrder = _stmt.getLong(4).toInt()
          val _tmpCategoryColorHex: Long?
          if (_stmt.isNull(5)) {
            _tmpCategoryColorHex = null
          } else {
            _tmpCategoryColorHex = _stmt.getLong(5)
          }
          val _tmpCategoryIsActive: Boolean
          val _tmp: Int
          // categoryIsActive is column 6. The product's own isActive is column 9, after vatRateId.
          _tmp = _stmt.getLong(6).toInt()
          _tmpCategoryIsActive = _tmp != 0
          val _tmpPriceInCents: Long
          _tmpPriceInCents = _stmt.getLong(7)
          val _tmpVatRateId: Long
          _tmpVatRateId = _stmt.getLong(8)
          val _tmpIsActive: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(9).toInt()
          _tmpIsActive = _tmp_1 != 0
          val _tmpVatRateName: String
          _tmpVatRateName = _stmt.getText(10)
          val _tmpVatRatePercent: Double
          // The VAT percentage is read as a floating-point value such as 21.0, not in cents.
          _tmpVatRatePercent = _stmt.getDouble(11)
          val _tmpVatRateIsActive: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(12).toInt()
          _tmpVatRateIsActive = _tmp_2 != 0
          _item = ProductWithVatTuple(_tmpId,_tmpName,_tmpCategoryId,_tmpCategoryName,_tmpCategorySortOrder,_tmpCategoryColorHex,_tmpCategoryIsActive,_tmpPriceInCents,_tmpVatRateId,_tmpIsActive,_tmpVatRateName,_tmpVatRatePercent,_tmpVatRateIsActive)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun setActive(id: Long, isActive: Boolean) {
    // Changes only isActive and returns nothing. An unknown id is a no-op.
    val _sql: String = "UPDATE products SET isActive = ? WHERE id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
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
   * Returns the number of products moved. Inactive products keep their category.
   */
  public override suspend fun reassignActiveProductsCategory(fromCategoryId: Long, toCategoryId: Long): Int {
    val _sql: String = "UPDATE products SET categoryId = ? WHERE isActive = 1 AND categoryId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Placeholder order: the target id first, then the source id.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, toCategoryId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, fromCategoryId)
        _stmt.step()
        // Read right after step, so it counts the rows changed by this UPDATE. Say category 5
        // holds 3 active products and 1 inactive one, and they are moved to category 7. The call
        // returns 3, and the inactive product stays in category 5.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the number of products moved. Inactive products keep their VAT rate.
   */
  public override suspend fun reassignActiveProductsVatRate(fromVatRateId: Long, toVatRateId: Long): Int {
    // Works like the category reassignment: the same isActive filter and the same placeholder
    // order, with the target rate first.
    val _sql: String = "UPDATE products SET vatRateId = ? WHERE isActive = 1 AND vatRateId = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, toVatRateId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, fromVatRateId)
        _stmt.step()
        // Passing the same id as source and target still rewrites the matching rows. The count is
        // therefore non-zero whenever active products use that rate.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun count(): Int {
    // Counts every product, active or not. COUNT(*) always gives one row, so an empty table yields
    // 0.
    val _sql: String = "SELECT COUNT(*) FROM products"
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

  public override suspend fun countActiveByVatRate(vatRateId: Long): Int {
    // Only active products count, so a rate used solely by inactive products gives 0.
    val _sql: String = "SELECT COUNT(*) FROM products WHERE vatRateId = ? AND isActive = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, vatRateId)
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

  public override suspend fun countActiveByCategory(categoryId: Long): Int {
    // Counts like countActiveByVatRate, but keyed by category.
    val _sql: String = "SELECT COUNT(*) FROM products WHERE categoryId = ? AND isActive = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, categoryId)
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

  public override suspend fun countAllByCategory(categoryId: Long): Int {
    // Unlike countActiveByCategory, this count includes inactive products.
    val _sql: String = "SELECT COUNT(*) FROM products WHERE categoryId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, categoryId)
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

  public companion object {
    /**
     * Returns an empty list, so no type converters are registered for this DAO.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
