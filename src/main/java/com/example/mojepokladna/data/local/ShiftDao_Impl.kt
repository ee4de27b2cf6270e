/*
 * Implements ShiftDao for the shifts table with fixed SQL on the RoomDatabase held in __db,
 * mapping each result row to ShiftEntity column by column. Writes run through performSuspending as
 * writable transactions, and one-shot reads run read-only without a transaction. The two observe
 * methods build Flows that re-run their query whenever Room reports a change to shifts, so a row
 * written by insert or closeShift makes active observers emit again. isOpen travels as 1 or 0, and
 * nullable columns get explicit null checks, so no type converters are needed.
 */
package com.example.mojepokladna.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress(
    "CAST_NEVER_SUCCEEDS",
    "UNCHECKED_CAST",
    "LocalVariableName",
    "REDUNDANT_PROJECTION",
    "RemoveRedundantQualifierName",
    "UNNECESSARY_NOT_NULL_ASSERTION",
)
public class ShiftDao_Impl(
    __db: RoomDatabase,
) : ShiftDao {
    /**
     * Shared by all methods; assigned once in init and never replaced.
     */
    private val __db: RoomDatabase

    init {
        this.__db = __db
    }

    /**
     * Builds and binds the insert statement used only by insert; bound values follow the column
     * list in the query.
     */
    private val __insertAdapterOfShiftEntity: EntityInsertAdapter<ShiftEntity> = object :
            EntityInsertAdapter<ShiftEntity>() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite picks the next rowid: an entity with
        // the default id 0 gets a fresh key, while id 7 is stored as 7. OR ABORT makes a clash
        // with an existing id fail the insert with a constraint error instead of replacing the
        // row.
        protected override fun createQuery(): String =
            "INSERT OR ABORT INTO `shifts` (`id`,`openedAt`,`closedAt`,`openingCashInCents`,`countedCashInCents`,`isOpen`) VALUES (nullif(?, 0),?,?,?,?,?)"

        // Placeholders are numbered from 1 in the column order of createQuery; changing either
        // side alone misaligns every value.
        protected override fun bind(statement: SQLiteStatement, entity: ShiftEntity) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.openedAt)
            // A null closedAt has to be bound as SQL NULL because bindLong takes only a non-null
            // Long.
            val _tmpClosedAt: Long? = entity.closedAt
            if (_tmpClosedAt == null) {
                statement.bindNull(3)
            } else {
                statement.bindLong(3, _tmpClosedAt)
            }
            statement.bindLong(4, entity.openingCashInCents)
            val _tmpCountedCashInCents: Long? = entity.countedCashInCents
            if (_tmpCountedCashInCents == null) {
                statement.bindNull(5)
            } else {
                statement.bindLong(5, _tmpCountedCashInCents)
            }
            // isOpen is stored as INTEGER, with true as 1 and false as 0, matching the isOpen = 1
            // and isOpen = 0 filters in the queries below.
            val _tmp: Int = if (entity.isOpen) 1 else 0
            statement.bindLong(6, _tmp.toLong())
        }
    }

    /**
     * Runs as a writable transaction and returns the rowid of the new row, which is the shift's
     * id; with id 0 this is the key SQLite assigned.
     */
    public override suspend fun insert(shift: ShiftEntity): Long = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfShiftEntity.insertAndReturnId(_connection, shift)
    }

    /**
     * Emits the newest open shift, or null when no row has isOpen = 1, and emits again after each
     * change to shifts.
     */
    public override fun observeOpenShift(): Flow<ShiftEntity?> {
        // If several rows are open, only the one with the latest openedAt is returned.
        val _sql: String = "SELECT * FROM shifts WHERE isOpen = 1 ORDER BY openedAt DESC LIMIT 1"
        // false means the block is not wrapped in a transaction; the array names the table whose
        // invalidation re-runs the block.
        return createFlow(__db, false, arrayOf("shifts")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Column positions are looked up by name on each run; a missing column throws
                // rather than reading the wrong value.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfOpenedAt: Int = getColumnIndexOrThrow(_stmt, "openedAt")
                val _columnIndexOfClosedAt: Int = getColumnIndexOrThrow(_stmt, "closedAt")
                val _columnIndexOfOpeningCashInCents: Int = getColumnIndexOrThrow(_stmt, "openingCashInCents")
                val _columnIndexOfCountedCashInCents: Int = getColumnIndexOrThrow(_stmt, "countedCashInCents")
                val _columnIndexOfIsOpen: Int = getColumnIndexOrThrow(_stmt, "isOpen")
                val _result: ShiftEntity?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpOpenedAt: Long
                    _tmpOpenedAt = _stmt.getLong(_columnIndexOfOpenedAt)
                    val _tmpClosedAt: Long?
                    if (_stmt.isNull(_columnIndexOfClosedAt)) {
                        _tmpClosedAt = null
                    } else {
                        _tmpClosedAt = _stmt.getLong(_columnIndexOfClosedAt)
                    }
                    val _tmpOpeningCashInCents: Long
                    _tmpOpeningCashInCents = _stmt.getLong(_columnIndexOfOpeningCashInCents)
                    val _tmpCountedCashInCents: Long?
                    if (_stmt.isNull(_columnIndexOfCountedCashInCents)) {
                        _tmpCountedCashInCents = null
                    } else {
                        _tmpCountedCashInCents = _stmt.getLong(_columnIndexOfCountedCashInCents)
                    }
                    val _tmpIsOpen: Boolean
                    val _tmp: Int
                    // Any nonzero value in isOpen reads as true; only 0 reads as false.
                    _tmp = _stmt.getLong(_columnIndexOfIsOpen).toInt()
                    _tmpIsOpen = _tmp != 0
                    _result = ShiftEntity(_tmpId,_tmpOpenedAt,_tmpClosedAt,_tmpOpeningCashInCents,_tmpCountedCashInCents,_tmpIsOpen)
                } else {
                    _result = null
                }
                _result
            } finally {
                // Closing in finally releases the statement even when a column lookup or read
                // throws.
                _stmt.close()
            }
        }
    }

    /**
     * One-shot form of observeOpenShift with the same query and mapping, run read-only outside a
     * transaction.
     */
    public override suspend fun getOpenShift(): ShiftEntity? {
        val _sql: String = "SELECT * FROM shifts WHERE isOpen = 1 ORDER BY openedAt DESC LIMIT 1"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfOpenedAt: Int = getColumnIndexOrThrow(_stmt, "openedAt")
                val _columnIndexOfClosedAt: Int = getColumnIndexOrThrow(_stmt, "closedAt")
                val _columnIndexOfOpeningCashInCents: Int = getColumnIndexOrThrow(_stmt, "openingCashInCents")
                val _columnIndexOfCountedCashInCents: Int = getColumnIndexOrThrow(_stmt, "countedCashInCents")
                val _columnIndexOfIsOpen: Int = getColumnIndexOrThrow(_stmt, "isOpen")
                val _result: ShiftEntity?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpOpenedAt: Long
                    _tmpOpenedAt = _stmt.getLong(_columnIndexOfOpenedAt)
                    val _tmpClosedAt: Long?
                    if (_stmt.isNull(_columnIndexOfClosedAt)) {
                        _tmpClosedAt = null
                    } else {
                        _tmpClosedAt = _stmt.getLong(_columnIndexOfClosedAt)
                    }
                    val _tmpOpeningCashInCents: Long
                    _tmpOpeningCashInCents = _stmt.getLong(_columnIndexOfOpeningCashInCents)
                    val _tmpCountedCashInCents: Long?
                    if (_stmt.isNull(_columnIndexOfCountedCashInCents)) {
                        _tmpCountedCashInCents = null
                    } else {
                        _tmpCountedCashInCents = _stmt.getLong(_columnIndexOfCountedCashInCents)
                    }
                    val _tmpIsOpen: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsOpen).toInt()
                    _tmpIsOpen = _tmp != 0
                    _result = ShiftEntity(_tmpId,_tmpOpenedAt,_tmpClosedAt,_tmpOpeningCashInCents,_tmpCountedCashInCents,_tmpIsOpen)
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
     * Returns the shift with the given id, or null when no row matches.
     */
    public override suspend fun getById(shiftId: Long): ShiftEntity? {
        val _sql: String = "SELECT * FROM shifts WHERE id = ? LIMIT 1"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // shiftId fills the single placeholder; it must be bound before step runs the
                // query.
                _stmt.bindLong(_argIndex, shiftId)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfOpenedAt: Int = getColumnIndexOrThrow(_stmt, "openedAt")
                val _columnIndexOfClosedAt: Int = getColumnIndexOrThrow(_stmt, "closedAt")
                val _columnIndexOfOpeningCashInCents: Int = getColumnIndexOrThrow(_stmt, "openingCashInCents")
                val _columnIndexOfCountedCashInCents: Int = getColumnIndexOrThrow(_stmt, "countedCashInCents")
                val _columnIndexOfIsOpen: Int = getColumnIndexOrThrow(_stmt, "isOpen")
                val _result: ShiftEntity?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpOpenedAt: Long
                    _tmpOpenedAt = _stmt.getLong(_columnIndexOfOpenedAt)
                    val _tmpClosedAt: Long?
                    if (_stmt.isNull(_columnIndexOfClosedAt)) {
                        _tmpClosedAt = null
                    } else {
                        _tmpClosedAt = _stmt.getLong(_columnIndexOfClosedAt)
                    }
                    val _tmpOpeningCashInCents: Long
                    _tmpOpeningCashInCents = _stmt.getLong(_columnIndexOfOpeningCashInCents)
                    val _tmpCountedCashInCents: Long?
                    if (_stmt.isNull(_columnIndexOfCountedCashInCents)) {
                        _tmpCountedCashInCents = null
                    } else {
                        _tmpCountedCashInCents = _stmt.getLong(_columnIndexOfCountedCashInCents)
                    }
                    val _tmpIsOpen: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsOpen).toInt()
                    _tmpIsOpen = _tmp != 0
                    _result = ShiftEntity(_tmpId,_tmpOpenedAt,_tmpClosedAt,_tmpOpeningCashInCents,_tmpCountedCashInCents,_tmpIsOpen)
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
     * Emits all closed shifts as a list, empty when there are none, and emits again after each
     * change to shifts.
     */
    public override fun observeClosedShifts(): Flow<List<ShiftEntity>> {
        // Newest close first; shifts closed at the same time put the higher id first, and a closed
        // row with NULL closedAt sorts last because SQLite treats NULL as the smallest value.
        val _sql: String = "SELECT * FROM shifts WHERE isOpen = 0 ORDER BY closedAt DESC, id DESC"
        return createFlow(__db, false, arrayOf("shifts")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfOpenedAt: Int = getColumnIndexOrThrow(_stmt, "openedAt")
                val _columnIndexOfClosedAt: Int = getColumnIndexOrThrow(_stmt, "closedAt")
                val _columnIndexOfOpeningCashInCents: Int = getColumnIndexOrThrow(_stmt, "openingCashInCents")
                val _columnIndexOfCountedCashInCents: Int = getColumnIndexOrThrow(_stmt, "countedCashInCents")
                val _columnIndexOfIsOpen: Int = getColumnIndexOrThrow(_stmt, "isOpen")
                val _result: MutableList<ShiftEntity> = mutableListOf()
                // Each step advances one row until it returns false; every row becomes one list
                // element.
                while (_stmt.step()) {
                    val _item: ShiftEntity
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpOpenedAt: Long
                    _tmpOpenedAt = _stmt.getLong(_columnIndexOfOpenedAt)
                    val _tmpClosedAt: Long?
                    if (_stmt.isNull(_columnIndexOfClosedAt)) {
                        _tmpClosedAt = null
                    } else {
                        _tmpClosedAt = _stmt.getLong(_columnIndexOfClosedAt)
                    }
                    val _tmpOpeningCashInCents: Long
                    _tmpOpeningCashInCents = _stmt.getLong(_columnIndexOfOpeningCashInCents)
                    val _tmpCountedCashInCents: Long?
                    if (_stmt.isNull(_columnIndexOfCountedCashInCents)) {
                        _tmpCountedCashInCents = null
                    } else {
                        _tmpCountedCashInCents = _stmt.getLong(_columnIndexOfCountedCashInCents)
                    }
                    val _tmpIsOpen: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsOpen).toInt()
                    _tmpIsOpen = _tmp != 0
                    _item = ShiftEntity(_tmpId,_tmpOpenedAt,_tmpClosedAt,_tmpOpeningCashInCents,_tmpCountedCashInCents,_tmpIsOpen)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Closes an open shift by recording its close time and counted cash, and returns the number of
     * rows changed.
     */
    public override suspend fun closeShift(
        shiftId: Long,
        closedAt: Long,
        countedCashInCents: Long,
    ): Int {
        // The isOpen = 1 condition keeps an already closed shift from being overwritten: closing
        // shift 5 twice yields 1 the first time and 0 the second, and an unknown id also yields 0.
        val _sql: String = """
        |
        |        UPDATE shifts
        |        SET closedAt = ?,
        |            countedCashInCents = ?,
        |            isOpen = 0
        |        WHERE id = ? AND isOpen = 1
        |        
        """.trimMargin()
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // Values are bound in placeholder order: closedAt first, countedCashInCents
                // second, shiftId third in the WHERE clause.
                _stmt.bindLong(_argIndex, closedAt)
                _argIndex = 2
                _stmt.bindLong(_argIndex, countedCashInCents)
                _argIndex = 3
                _stmt.bindLong(_argIndex, shiftId)
                // step executes the UPDATE, which returns no rows, so its result is ignored.
                _stmt.step()
                // Reads the changed-row count after step on the same connection; this becomes the
                // method's Int result.
                getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * The converter list is empty because every column maps directly to Long, Long? or an
     * INTEGER-encoded Boolean.
     */
    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
