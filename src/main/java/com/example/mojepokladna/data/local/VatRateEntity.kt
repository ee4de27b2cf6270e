package com.example.mojepokladna.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Rows are deactivated through isActive rather than deleted.
 */
@Entity(tableName = "vat_rates")
data class VatRateEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val name: String,
    val ratePercent: Double,
    val isActive: Boolean = true
)
