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
public class VatRateDao_Impl(
  __db: RoomDatabase,
) : VatRateDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfVatRateEntity: EntityInsertAdapter<VatRateEntity>

  private val __updateAdapterOfVatRateEntity: EntityDeleteOrUpdateAdapter<VatRateEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfVatRateEntity = object : EntityInsertAdapter<VatRateEntity>() {
      // nullif turns an id of 0 into NULL, so SQLite assigns a fresh rowid. A duplicate id aborts
      // the insert and throws.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `vat_rates` (`id`,`name`,`ratePercent`,`isActive`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: VatRateEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindDouble(3, entity.ratePercent)
        val _tmp: Int = if (entity.isActive) 1 else 0
        statement.bindLong(4, _tmp.toLong())
      }
    }
    this.__updateAdapterOfVatRateEntity = object : EntityDeleteOrUpdateAdapter<VatRateEntity>() {
      protected override fun createQuery(): String = "UPDATE OR ABORT `vat_rates` SET `id` = ?,`name` = ?,`ratePercent` = ?,`isActive` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: VatRateEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindDouble(3, entity.ratePercent)
        val _tmp: Int = if (entity.isActive) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        statement.bindLong(5, entity.id)
      }
    }
  }

  public override suspend fun insert(vatRate: VatRateEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfVatRateEntity.insertAndReturnId(_connection, vatRate)
    _result
  }

  public override suspend fun update(vatRate: VatRateEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfVatRateEntity.handle(_connection, vatRate)
  }

  public override fun observeAll(): Flow<List<VatRateEntity>> {
    val _sql: String = "SELECT * FROM vat_rates ORDER BY ratePercent ASC"
    return createFlow(__db, false, arrayOf("vat_rates")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfRatePercent: Int = getColumnIndexOrThrow(_stmt, "ratePercent")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _result: MutableList<VatRateEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: VatRateEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpRatePercent: Double
          _tmpRatePercent = _stmt.getDouble(_columnIndexOfRatePercent)
          val _tmpIsActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          _item = VatRateEntity(_tmpId,_tmpName,_tmpRatePercent,_tmpIsActive)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun count(): Int {
    val _sql: String = "SELECT COUNT(*) FROM vat_rates"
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

  public override suspend fun setActive(id: Long, isActive: Boolean) {
    val _sql: String = "UPDATE vat_rates SET isActive = ? WHERE id = ?"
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

  public override suspend fun countActiveRates(): Int {
    val _sql: String = "SELECT COUNT(*) FROM vat_rates WHERE isActive = 1"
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

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
