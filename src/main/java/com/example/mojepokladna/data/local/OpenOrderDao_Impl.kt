/*
 * Reads and writes open orders and their line items in the SQLite tables open_orders and
 * open_order_items through a RoomDatabase. Two insert adapters are built once in init and hold the
 * insert statements. Every other method prepares its own statement, binds its arguments, steps it
 * and closes it in a finally block. Single reads run read-only without a transaction, while every
 * write runs on a writable connection inside a transaction. observeAllWithItems streams its
 * result: it loads the orders, fills their item lists through a batched IN query in the private
 * relationship helper, and emits again whenever either table changes.
 */
package com.example.mojepokladna.data.local

import androidx.collection.LongSparseArray
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class OpenOrderDao_Impl(
  __db: RoomDatabase,
) : OpenOrderDao {
  /**
   * Database shared by every method; each call borrows a connection from it through
   * performSuspending or createFlow.
   */
  private val __db: RoomDatabase

  /**
   * Built once and reused for every insert, so the SQL text and the bind order are kept together
   * in one object.
   */
  private val __insertAdapterOfOpenOrderEntity: EntityInsertAdapter<OpenOrderEntity>

  private val __insertAdapterOfOpenOrderItemEntity: EntityInsertAdapter<OpenOrderItemEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfOpenOrderEntity = object : EntityInsertAdapter<OpenOrderEntity>() {
      // nullif turns a bound id of 0 into NULL, so an entity with id 0 gets an id assigned by
      // SQLite when id is the integer primary key. OR IGNORE skips a row that breaks a constraint
      // instead of failing the statement.
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `open_orders` (`id`,`name`,`createdAt`,`updatedAt`) VALUES (nullif(?, 0),?,?,?)"

      // Bind positions 1 to 4 follow the column list in the query above; changing one without the
      // other shifts every value into the wrong column.
      protected override fun bind(statement: SQLiteStatement, entity: OpenOrderEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindLong(3, entity.createdAt)
        statement.bindLong(4, entity.updatedAt)
      }
    }
    this.__insertAdapterOfOpenOrderItemEntity = object : EntityInsertAdapter<OpenOrderItemEntity>() {
      // Uses the same nullif and OR IGNORE handling as the order adapter, applied to item rows.
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `open_order_items` (`id`,`openOrderId`,`productId`,`productName`,`unitPriceInCents`,`vatRatePercent`,`vatRateName`,`quantity`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: OpenOrderItemEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.openOrderId)
        statement.bindLong(3, entity.productId)
        statement.bindText(4, entity.productName)
        statement.bindLong(5, entity.unitPriceInCents)
        statement.bindDouble(6, entity.vatRatePercent)
        statement.bindText(7, entity.vatRateName)
        // quantity is an Int in the entity but is stored as a 64-bit integer; the readers below
        // narrow it back with toInt.
        statement.bindLong(8, entity.quantity.toLong())
      }
    }
  }

  /**
   * The arguments false and true request a writable connection inside a transaction.
   * insertAndReturnId returns the new row id, or -1 when OR IGNORE skipped the row, for example
   * because that id already exists.
   */
  public override suspend fun insertOrder(order: OpenOrderEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfOpenOrderEntity.insertAndReturnId(_connection, order)
    _result
  }

  public override suspend fun insertItem(item: OpenOrderItemEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfOpenOrderItemEntity.insertAndReturnId(_connection, item)
    _result
  }

  /**
   * All items are inserted within one transaction. A row that hits a constraint is skipped on its
   * own while the rest are still inserted, and nothing is returned to show which rows were stored.
   */
  public override suspend fun insertItems(items: List<OpenOrderItemEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfOpenOrderItemEntity.insert(_connection, items)
  }

  /**
   * Emits every order with its items, sorted by updatedAt with the newest first and by higher id
   * first on ties. createFlow runs the block again each time open_order_items or open_orders
   * changes, so an edit to either table produces a new list.
   */
  public override fun observeAllWithItems(): Flow<List<OpenOrderWithItems>> {
    val _sql: String = "SELECT * FROM open_orders ORDER BY updatedAt DESC, id DESC"
    return createFlow(__db, true, arrayOf("open_order_items", "open_orders")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        // Maps each order id to the list its items will be appended to; LongSparseArray keys on
        // primitive longs.
        val _collectionOpenOrderItems: LongSparseArray<MutableList<OpenOrderItemEntity>> = LongSparseArray<MutableList<OpenOrderItemEntity>>()
        // The first pass only collects the ids, so the item query can fetch the items for all
        // orders at once instead of running one query per order.
        while (_stmt.step()) {
          val _key: Long = _stmt.getLong(_columnIndexOfId)
          if (!_collectionOpenOrderItems.containsKey(_key)) {
            _collectionOpenOrderItems.put(_key, mutableListOf<OpenOrderItemEntity>())
          }
        }
        // Rewinds the statement so the second loop reads the same rows again from the start.
        _stmt.reset()
        // Fills every list in the map in place; an order without items keeps its empty list.
        __fetchRelationshipopenOrderItemsAscomExampleMojepokladnaDataLocalOpenOrderItemEntity(_connection, _collectionOpenOrderItems)
        val _result: MutableList<OpenOrderWithItems> = mutableListOf<OpenOrderWithItems>()
        while (_stmt.step()) {
          val _item: OpenOrderWithItems
          val _tmpOrder: OpenOrderEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _tmpOrder = OpenOrderEntity(_tmpId, _tmpName, _tmpCreatedAt, _tmpUpdatedAt)
          val _tmpItemsCollection: MutableList<OpenOrderItemEntity>
          val _key_1: Long
          _key_1 = _stmt.getLong(_columnIndexOfId)
          // Finds a list for every row, because the first pass registered each id this pass reads.
          // For example, orders 5 and 7 give the keys {5, 7}, and each row in this pass finds its
          // list under the same key.
          _tmpItemsCollection = checkNotNull(_collectionOpenOrderItems.get(_key_1)) { "Required value was null." }
          _item = OpenOrderWithItems(_tmpOrder, _tmpItemsCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the order with this id, or null when none exists. The arguments true and false request
   * a read-only connection without a transaction.
   */
  public override suspend fun getOrderById(id: Long): OpenOrderEntity? {
    val _sql: String = "SELECT * FROM open_orders WHERE id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: OpenOrderEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _result = OpenOrderEntity(_tmpId, _tmpName, _tmpCreatedAt, _tmpUpdatedAt)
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
   * Returns every item of the order sorted by id, or an empty list when the order has no items or
   * does not exist.
   */
  public override suspend fun getItemsByOrderId(openOrderId: Long): List<OpenOrderItemEntity> {
    val _sql: String = "SELECT * FROM open_order_items WHERE openOrderId = ? ORDER BY id ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, openOrderId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOpenOrderId: Int = getColumnIndexOrThrow(_stmt, "openOrderId")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfProductName: Int = getColumnIndexOrThrow(_stmt, "productName")
        val _columnIndexOfUnitPriceInCents: Int = getColumnIndexOrThrow(_stmt, "unitPriceInCents")
        val _columnIndexOfVatRatePercent: Int = getColumnIndexOrThrow(_stmt, "vatRatePercent")
        val _columnIndexOfVatRateName: Int = getColumnIndexOrThrow(_stmt, "vatRateName")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
        val _result: MutableList<OpenOrderItemEntity> = mutableListOf<OpenOrderItemEntity>()
        while (_stmt.step()) {
          val _item: OpenOrderItemEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpOpenOrderId: Long
          _tmpOpenOrderId = _stmt.getLong(_columnIndexOfOpenOrderId)
          val _tmpProductId: Long
          _tmpProductId = _stmt.getLong(_columnIndexOfProductId)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(_columnIndexOfProductName)
          val _tmpUnitPriceInCents: Long
          _tmpUnitPriceInCents = _stmt.getLong(_columnIndexOfUnitPriceInCents)
          val _tmpVatRatePercent: Double
          _tmpVatRatePercent = _stmt.getDouble(_columnIndexOfVatRatePercent)
          val _tmpVatRateName: String
          _tmpVatRateName = _stmt.getText(_columnIndexOfVatRateName)
          val _tmpQuantity: Int
          // Narrows the stored 64-bit value back to Int.
          _tmpQuantity = _stmt.getLong(_columnIndexOfQuantity).toInt()
          _item = OpenOrderItemEntity(_tmpId, _tmpOpenOrderId, _tmpProductId, _tmpProductName, _tmpUnitPriceInCents, _tmpVatRatePercent, _tmpVatRateName, _tmpQuantity)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up a single item by its own id and returns null when no row matches.
   */
  public override suspend fun getItemById(itemId: Long): OpenOrderItemEntity? {
    val _sql: String = "SELECT * FROM open_order_items WHERE id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, itemId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOpenOrderId: Int = getColumnIndexOrThrow(_stmt, "openOrderId")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfProductName: Int = getColumnIndexOrThrow(_stmt, "productName")
        val _columnIndexOfUnitPriceInCents: Int = getColumnIndexOrThrow(_stmt, "unitPriceInCents")
        val _columnIndexOfVatRatePercent: Int = getColumnIndexOrThrow(_stmt, "vatRatePercent")
        val _columnIndexOfVatRateName: Int = getColumnIndexOrThrow(_stmt, "vatRateName")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
        val _result: OpenOrderItemEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpOpenOrderId: Long
          _tmpOpenOrderId = _stmt.getLong(_columnIndexOfOpenOrderId)
          val _tmpProductId: Long
          _tmpProductId = _stmt.getLong(_columnIndexOfProductId)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(_columnIndexOfProductName)
          val _tmpUnitPriceInCents: Long
          _tmpUnitPriceInCents = _stmt.getLong(_columnIndexOfUnitPriceInCents)
          val _tmpVatRatePercent: Double
          _tmpVatRatePercent = _stmt.getDouble(_columnIndexOfVatRatePercent)
          val _tmpVatRateName: String
          _tmpVatRateName = _stmt.getText(_columnIndexOfVatRateName)
          val _tmpQuantity: Int
          _tmpQuantity = _stmt.getLong(_columnIndexOfQuantity).toInt()
          _result = OpenOrderItemEntity(_tmpId, _tmpOpenOrderId, _tmpProductId, _tmpProductName, _tmpUnitPriceInCents, _tmpVatRatePercent, _tmpVatRateName, _tmpQuantity)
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
   * Returns an item of the order that equals the given values in all five product columns, or
   * null. vatRatePercent is compared as a REAL by exact equality, so 21.0 matches only a stored
   * 21.0. If several rows match, LIMIT 1 without ORDER BY leaves it to SQLite which one comes
   * back.
   */
  public override suspend fun findMatchingItem(
    openOrderId: Long,
    productId: Long,
    productName: String,
    unitPriceInCents: Long,
    vatRatePercent: Double,
    vatRateName: String,
  ): OpenOrderItemEntity? {
    // trimMargin removes everything up to and including each | mark, so only the query text
    // remains; the blank first and last lines do not affect the SQL.
    val _sql: String = """
        |
        |        SELECT * FROM open_order_items
        |        WHERE openOrderId = ?
        |          AND productId = ?
        |          AND productName = ?
        |          AND unitPriceInCents = ?
        |          AND vatRatePercent = ?
        |          AND vatRateName = ?
        |        LIMIT 1
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The bind order matches the placeholders in the WHERE clause from top to bottom.
        _stmt.bindLong(1, openOrderId)
        _stmt.bindLong(2, productId)
        _stmt.bindText(3, productName)
        _stmt.bindLong(4, unitPriceInCents)
        _stmt.bindDouble(5, vatRatePercent)
        _stmt.bindText(6, vatRateName)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOpenOrderId: Int = getColumnIndexOrThrow(_stmt, "openOrderId")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfProductName: Int = getColumnIndexOrThrow(_stmt, "productName")
        val _columnIndexOfUnitPriceInCents: Int = getColumnIndexOrThrow(_stmt, "unitPriceInCents")
        val _columnIndexOfVatRatePercent: Int = getColumnIndexOrThrow(_stmt, "vatRatePercent")
        val _columnIndexOfVatRateName: Int = getColumnIndexOrThrow(_stmt, "vatRateName")
        val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
        val _result: OpenOrderItemEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpOpenOrderId: Long
          _tmpOpenOrderId = _stmt.getLong(_columnIndexOfOpenOrderId)
          val _tmpProductId: Long
          _tmpProductId = _stmt.getLong(_columnIndexOfProductId)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(_columnIndexOfProductName)
          val _tmpUnitPriceInCents: Long
          _tmpUnitPriceInCents = _stmt.getLong(_columnIndexOfUnitPriceInCents)
          val _tmpVatRatePercent: Double
          _tmpVatRatePercent = _stmt.getDouble(_columnIndexOfVatRatePercent)
          val _tmpVatRateName: String
          _tmpVatRateName = _stmt.getText(_columnIndexOfVatRateName)
          val _tmpQuantity: Int
          _tmpQuantity = _stmt.getLong(_columnIndexOfQuantity).toInt()
          _result = OpenOrderItemEntity(_tmpId, _tmpOpenOrderId, _tmpProductId, _tmpProductName, _tmpUnitPriceInCents, _tmpVatRatePercent, _tmpVatRateName, _tmpQuantity)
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
   * Sums the quantities of all items in the order. SUM over no rows gives NULL, which COALESCE
   * turns into 0, so an empty or unknown order yields 0. For example, items with quantities 2 and
   * 3 give 5.
   */
  public override suspend fun getTotalQuantityForOrder(openOrderId: Long): Int {
    val _sql: String = "SELECT COALESCE(SUM(quantity), 0) FROM open_order_items WHERE openOrderId = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, openOrderId)
        val _result: Int
        // An aggregate query returns one row, so the else branch only covers a statement that
        // produced none.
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
   * Sets a new name and updatedAt on one order and returns the number of rows changed: 0 means no
   * order has this id, and 1 means the order was renamed.
   */
  public override suspend fun renameOrder(
    id: Long,
    name: String,
    updatedAt: Long,
  ): Int = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE open_orders SET name = ?, updatedAt = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, name)
      _argIndex = 2
      _stmt.bindLong(_argIndex, updatedAt)
      _argIndex = 3
      _stmt.bindLong(_argIndex, id)
      // step runs the UPDATE, and getTotalChangedRows then reads the change count on this same
      // connection, so the count must be read after the step.
      _stmt.step()
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  /**
   * Changes only updatedAt, which sets the order's position in observeAllWithItems. An unknown id
   * changes nothing and is not reported.
   */
  public override suspend fun touchOrder(id: Long, updatedAt: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE open_orders SET updatedAt = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, updatedAt)
      _argIndex = 2
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Writes the quantity as given; nothing here checks it, so values such as 0 or a negative number
   * are stored unchanged.
   */
  public override suspend fun updateItemQuantity(itemId: Long, quantity: Int): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE open_order_items SET quantity = ? WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, quantity.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, itemId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes a single item; a missing id changes nothing and is not reported.
   */
  public override suspend fun deleteItemById(itemId: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM open_order_items WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, itemId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes every item of the order in one statement and leaves the open_orders row in place.
   */
  public override suspend fun deleteItemsByOrderId(openOrderId: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM open_order_items WHERE openOrderId = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, openOrderId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns how many rows were removed, 0 or 1. The statement names only open_orders; items are
   * removed by deleteItemsByOrderId.
   */
  public override suspend fun deleteOrderById(id: Long): Int = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM open_orders WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  /**
   * Fills each list in _map with the items whose openOrderId equals its key, using one IN query
   * for each batch of keys.
   */
  private fun __fetchRelationshipopenOrderItemsAscomExampleMojepokladnaDataLocalOpenOrderItemEntity(_connection: SQLiteConnection, _map: LongSparseArray<MutableList<OpenOrderItemEntity>>) {
    // With no keys there is nothing to look up, so no query is prepared.
    if (_map.isEmpty()) {
      return
    }
    // SQLite limits the number of bound parameters, with 999 as its long-standing default, so a
    // larger map is split into chunks of at most 999 keys and this method runs once per chunk. The
    // true flag marks the values as lists that each chunk map shares with _map, so items added per
    // chunk land in the caller's lists. For example, 2500 orders give chunks of 999, 999 and 502.
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, true) { _tmpMap ->
        __fetchRelationshipopenOrderItemsAscomExampleMojepokladnaDataLocalOpenOrderItemEntity(_connection, _tmpMap)
      }
      return
    }
    val _sb: StringBuilder = StringBuilder()
    _sb.append("SELECT `id`,`openOrderId`,`productId`,`productName`,`unitPriceInCents`,`vatRatePercent`,`vatRateName`,`quantity` FROM `open_order_items` WHERE `openOrderId` IN (")
    val _inputSize: Int = _map.size()
    // Adds one comma-separated ? per key; for example, three keys give IN (?,?,?).
    appendPlaceholders(_sb, _inputSize)
    _sb.append(")")
    val _sql: String = _sb.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    // Binds the keys in the map's own index order, starting at parameter 1 to match the
    // placeholders.
    for (_item in 0 until _map.size()) {
      val _item_1: Long = _map.keyAt(_item)
      _stmt.bindLong(_argIndex, _item_1)
      _argIndex++
    }
    try {
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "openOrderId")
      // When the column is absent, the lists stay empty, and the finally block still closes the
      // statement.
      if (_itemKeyIndex == -1) {
        return
      }
      while (_stmt.step()) {
        val _key: Long = _stmt.getLong(_itemKeyIndex)
        val _tmpRelation: MutableList<OpenOrderItemEntity>? = _map[_key]
        // Skips any row whose key is not in this map; the IN filter already limits the rows to
        // these keys.
        if (_tmpRelation != null) {
          val _item_2: OpenOrderItemEntity
          val _tmpId: Long
          // Positions 0 to 7 follow the explicit column list in the SELECT built above, so no
          // lookup by column name is needed.
          _tmpId = _stmt.getLong(0)
          val _tmpOpenOrderId: Long
          _tmpOpenOrderId = _stmt.getLong(1)
          val _tmpProductId: Long
          _tmpProductId = _stmt.getLong(2)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(3)
          val _tmpUnitPriceInCents: Long
          _tmpUnitPriceInCents = _stmt.getLong(4)
          val _tmpVatRatePercent: Double
          _tmpVatRatePercent = _stmt.getDouble(5)
          val _tmpVatRateName: String
          _tmpVatRateName = _stmt.getText(6)
          val _tmpQuantity: Int
          _tmpQuantity = _stmt.getLong(7).toInt()
          _item_2 = OpenOrderItemEntity(_tmpId, _tmpOpenOrderId, _tmpProductId, _tmpProductName, _tmpUnitPriceInCents, _tmpVatRatePercent, _tmpVatRateName, _tmpQuantity)
          _tmpRelation.add(_item_2)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Returns an empty list, since every column here maps directly to Long, Int, Double or String
     * without a type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
