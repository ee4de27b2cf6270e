/*
 * Row of the shifts table; a new shift starts open, with closedAt and countedCashInCents null
 * until closeShift fills them.
 */
package com.example.mojepokladna.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "shifts")
data class ShiftEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val openedAt: Long,
    val closedAt: Long? = null,
    val openingCashInCents: Long,
    val countedCashInCents: Long? = null,
    val isOpen: Boolean = true
)
