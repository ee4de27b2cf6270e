package com.example.mojepokladna.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Pojmenovaná **otevřená objednávka** (rozpracovaná, ještě neuzavřená paragonem).
 */
@Entity(tableName = "open_orders")
data class OpenOrderEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    /** Epoch millis vzniku otevřené objednávky. */
    val createdAt: Long,
    /** Epoch millis poslední změny. */
    val updatedAt: Long,
)
