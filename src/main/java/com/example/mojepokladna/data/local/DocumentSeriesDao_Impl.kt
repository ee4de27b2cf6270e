/*
 * Maps calls for the document_series table onto SQLite statements: each method prepares SQL, binds
 * arguments, steps through rows and closes the statement in a finally block. Entities go in
 * through two adapters built once in init, one for inserts and one for full-row updates. They come
 * back by reading columns by name into DocumentSeriesEntity. DocumentType and ResetPeriod values
 * pass through the shared __converters instance in both directions, and isEnabled is stored as 1
 * or 0. Writes run inside a transaction, reads run read-only, and observeAll returns a Flow that
 * runs its query again when the table changes.
 */
package com.example.mojepokladna.data.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.mojepokladna.model.DocumentType
import com.example.mojepokladna.model.ResetPeriod
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("KotlinRedundantDiagnosticSuppress", "LocalVariableName", "MayBeConstant",
    "RedundantVisibilityModifier", "RemoveRedundantBackticks", "UNCHECKED_CAST",
    "UnnecessaryOptInAnnotation")
public class DocumentSeriesDao_Impl(
  __db: RoomDatabase,
) : DocumentSeriesDao {
  private val __db: RoomDatabase

  /**
   * One converter instance is shared by the adapters and every read method, so the text written
   * for a DocumentType or ResetPeriod is read back by the matching to-function of the same object.
   */
  private val __converters: Converters = Converters()

  /**
   * Both adapters are built once in init and reused by insert and update; each holds its SQL and
   * the order in which a DocumentSeriesEntity's fields are bound.
   */
  private val __insertAdapterOfDocumentSeriesEntity: EntityInsertAdapter<DocumentSeriesEntity>

  private val __updateAdapterOfDocumentSeriesEntity: EntityDeleteOrUpdateAdapter<DocumentSeriesEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfDocumentSeriesEntity = object : EntityInsertAdapter<DocumentSeriesEntity>()
        {
      // nullif(?, 0) turns a bound id of 0 into NULL, so SQLite picks the key; an entity with the
      // default id 0 gets a fresh key, while any other id is stored as given and an id already in
      // the table makes OR ABORT fail the statement.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `document_series` (`id`,`documentType`,`name`,`pattern`,`resetPeriod`,`lastSequenceNumber`,`lastPeriodKey`,`isEnabled`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DocumentSeriesEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, __converters.fromDocumentType(entity.documentType))
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.pattern)
        statement.bindText(5, __converters.fromResetPeriod(entity.resetPeriod))
        statement.bindLong(6, entity.lastSequenceNumber)
        statement.bindText(7, entity.lastPeriodKey)
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers below
        // treat any nonzero value as true.
        val _tmp: Int = if (entity.isEnabled) 1 else 0
        statement.bindLong(8, _tmp.toLong())
      }
    }
    this.__updateAdapterOfDocumentSeriesEntity = object :
        EntityDeleteOrUpdateAdapter<DocumentSeriesEntity>() {
      // Rewrites every column of the row whose id matches; the id is bound both as the new value
      // and in WHERE, so this adapter leaves the key itself unchanged.
      protected override fun createQuery(): String = "UPDATE OR ABORT `document_series` SET `id` = ?,`documentType` = ?,`name` = ?,`pattern` = ?,`resetPeriod` = ?,`lastSequenceNumber` = ?,`lastPeriodKey` = ?,`isEnabled` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DocumentSeriesEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, __converters.fromDocumentType(entity.documentType))
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.pattern)
        statement.bindText(5, __converters.fromResetPeriod(entity.resetPeriod))
        statement.bindLong(6, entity.lastSequenceNumber)
        statement.bindText(7, entity.lastPeriodKey)
        val _tmp: Int = if (entity.isEnabled) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        // Parameter 9 is the WHERE key; if no row has this id the statement matches nothing and no
        // row is written.
        statement.bindLong(9, entity.id)
      }
    }
  }

  /**
   * Runs in a write transaction and returns the key SQLite stored, so inserting with id 0 gives
   * back the newly chosen id, not 0.
   */
  public override suspend fun insert(entity: DocumentSeriesEntity): Long = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfDocumentSeriesEntity.insertAndReturnId(_connection, entity)
  }

  /**
   * Runs in a write transaction; the number of rows the adapter changed is not returned, so an
   * update of a missing id passes silently.
   */
  public override suspend fun update(entity: DocumentSeriesEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __updateAdapterOfDocumentSeriesEntity.handle(_connection, entity)
  }

  public override fun observeAll(): Flow<List<DocumentSeriesEntity>> {
    val _sql: String = "SELECT * FROM document_series ORDER BY id ASC"
    // createFlow watches document_series and runs the block again after each change to that table,
    // so collectors receive a full fresh list each time; false means the read opens no transaction
    // of its own.
    return createFlow(__db, false, arrayOf("document_series")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name once per query rather than by position, so SELECT * keeps
        // working whatever the column order; a missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDocumentType: Int = getColumnIndexOrThrow(_stmt, "documentType")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPattern: Int = getColumnIndexOrThrow(_stmt, "pattern")
        val _columnIndexOfResetPeriod: Int = getColumnIndexOrThrow(_stmt, "resetPeriod")
        val _columnIndexOfLastSequenceNumber: Int = getColumnIndexOrThrow(_stmt, "lastSequenceNumber")
        val _columnIndexOfLastPeriodKey: Int = getColumnIndexOrThrow(_stmt, "lastPeriodKey")
        val _columnIndexOfIsEnabled: Int = getColumnIndexOrThrow(_stmt, "isEnabled")
        val _result: MutableList<DocumentSeriesEntity> = mutableListOf()
        // step() moves to the next row and returns false after the last, so an empty table yields
        // an empty list, not null.
        while (_stmt.step()) {
          val _item: DocumentSeriesEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpDocumentType: DocumentType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfDocumentType)
          _tmpDocumentType = __converters.toDocumentType(_tmp)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPattern: String
          _tmpPattern = _stmt.getText(_columnIndexOfPattern)
          val _tmpResetPeriod: ResetPeriod
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfResetPeriod)
          _tmpResetPeriod = __converters.toResetPeriod(_tmp_1)
          val _tmpLastSequenceNumber: Long
          _tmpLastSequenceNumber = _stmt.getLong(_columnIndexOfLastSequenceNumber)
          val _tmpLastPeriodKey: String
          _tmpLastPeriodKey = _stmt.getText(_columnIndexOfLastPeriodKey)
          val _tmpIsEnabled: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsEnabled).toInt()
          _tmpIsEnabled = _tmp_2 != 0
          _item = DocumentSeriesEntity(_tmpId,_tmpDocumentType,_tmpName,_tmpPattern,_tmpResetPeriod,_tmpLastSequenceNumber,_tmpLastPeriodKey,_tmpIsEnabled)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup or a converter
        // throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun getAll(): List<DocumentSeriesEntity> {
    val _sql: String = "SELECT * FROM document_series ORDER BY id ASC"
    // true, false selects read-only access without a transaction; this returns the same ordered
    // rows as observeAll, once instead of as a stream.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDocumentType: Int = getColumnIndexOrThrow(_stmt, "documentType")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPattern: Int = getColumnIndexOrThrow(_stmt, "pattern")
        val _columnIndexOfResetPeriod: Int = getColumnIndexOrThrow(_stmt, "resetPeriod")
        val _columnIndexOfLastSequenceNumber: Int = getColumnIndexOrThrow(_stmt, "lastSequenceNumber")
        val _columnIndexOfLastPeriodKey: Int = getColumnIndexOrThrow(_stmt, "lastPeriodKey")
        val _columnIndexOfIsEnabled: Int = getColumnIndexOrThrow(_stmt, "isEnabled")
        val _result: MutableList<DocumentSeriesEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: DocumentSeriesEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpDocumentType: DocumentType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfDocumentType)
          _tmpDocumentType = __converters.toDocumentType(_tmp)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPattern: String
          _tmpPattern = _stmt.getText(_columnIndexOfPattern)
          val _tmpResetPeriod: ResetPeriod
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfResetPeriod)
          _tmpResetPeriod = __converters.toResetPeriod(_tmp_1)
          val _tmpLastSequenceNumber: Long
          _tmpLastSequenceNumber = _stmt.getLong(_columnIndexOfLastSequenceNumber)
          val _tmpLastPeriodKey: String
          _tmpLastPeriodKey = _stmt.getText(_columnIndexOfLastPeriodKey)
          val _tmpIsEnabled: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsEnabled).toInt()
          _tmpIsEnabled = _tmp_2 != 0
          _item = DocumentSeriesEntity(_tmpId,_tmpDocumentType,_tmpName,_tmpPattern,_tmpResetPeriod,_tmpLastSequenceNumber,_tmpLastPeriodKey,_tmpIsEnabled)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getByType(documentType: DocumentType): DocumentSeriesEntity? {
    // LIMIT 1 with no ORDER BY: if several series share a document type, the row returned is
    // whichever one SQLite yields first; no match gives null.
    val _sql: String = "SELECT * FROM document_series WHERE documentType = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The type is turned into the same text the adapters store, so the WHERE comparison
        // matches rows written by insert or update.
        val _tmp: String = __converters.fromDocumentType(documentType)
        _stmt.bindText(_argIndex, _tmp)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDocumentType: Int = getColumnIndexOrThrow(_stmt, "documentType")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPattern: Int = getColumnIndexOrThrow(_stmt, "pattern")
        val _columnIndexOfResetPeriod: Int = getColumnIndexOrThrow(_stmt, "resetPeriod")
        val _columnIndexOfLastSequenceNumber: Int = getColumnIndexOrThrow(_stmt, "lastSequenceNumber")
        val _columnIndexOfLastPeriodKey: Int = getColumnIndexOrThrow(_stmt, "lastPeriodKey")
        val _columnIndexOfIsEnabled: Int = getColumnIndexOrThrow(_stmt, "isEnabled")
        val _result: DocumentSeriesEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpDocumentType: DocumentType
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfDocumentType)
          _tmpDocumentType = __converters.toDocumentType(_tmp_1)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPattern: String
          _tmpPattern = _stmt.getText(_columnIndexOfPattern)
          val _tmpResetPeriod: ResetPeriod
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfResetPeriod)
          _tmpResetPeriod = __converters.toResetPeriod(_tmp_2)
          val _tmpLastSequenceNumber: Long
          _tmpLastSequenceNumber = _stmt.getLong(_columnIndexOfLastSequenceNumber)
          val _tmpLastPeriodKey: String
          _tmpLastPeriodKey = _stmt.getText(_columnIndexOfLastPeriodKey)
          val _tmpIsEnabled: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsEnabled).toInt()
          _tmpIsEnabled = _tmp_3 != 0
          _result = DocumentSeriesEntity(_tmpId,_tmpDocumentType,_tmpName,_tmpPattern,_tmpResetPeriod,_tmpLastSequenceNumber,_tmpLastPeriodKey,_tmpIsEnabled)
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
    // COUNT(*) yields exactly one row, so the else branch is a fallback; the 64-bit count is
    // narrowed with toInt.
    val _sql: String = "SELECT COUNT(*) FROM document_series"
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

  public override suspend fun updateSequenceState(
    id: Long,
    lastSequenceNumber: Long,
    lastPeriodKey: String,
  ) {
    // trimMargin strips everything up to each | so only the statement remains; the binds below
    // follow the order of the ? marks: sequence number, period key, then id.
    val _sql: String = """
        |
        |        UPDATE document_series
        |        SET lastSequenceNumber = ?,
        |            lastPeriodKey = ?
        |        WHERE id = ?
        |        
        """.trimMargin()
    // Writes in a transaction and touches only the two counter columns; calling with id 3 and 42
    // sets row 3's lastSequenceNumber to 42 and keeps its name, pattern, type and isEnabled, while
    // an unknown id changes nothing.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, lastSequenceNumber)
        _argIndex = 2
        _stmt.bindText(_argIndex, lastPeriodKey)
        _argIndex = 3
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list because the converters this class uses are created directly in
     * __converters rather than supplied from outside.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
