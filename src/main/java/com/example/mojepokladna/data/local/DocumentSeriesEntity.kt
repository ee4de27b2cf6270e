/*
 * Holds one document numbering series: its type, name and pattern, how often the counter resets,
 * the last number and period key issued, and an enabled flag; id 0 lets insert choose a new key.
 */
package com.example.mojepokladna.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.example.mojepokladna.model.DocumentType
import com.example.mojepokladna.model.ResetPeriod

@Entity(tableName = "document_series")
data class DocumentSeriesEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val documentType: DocumentType,
    val name: String,
    val pattern: String,
    val resetPeriod: ResetPeriod = ResetPeriod.YEARLY,
    val lastSequenceNumber: Long = 0L,
    val lastPeriodKey: String = "",
    val isEnabled: Boolean = false
)
