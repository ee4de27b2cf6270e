package com.example.mojepokladna.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Cizí měna s kurzem vůči CZK.
 */
@Entity(tableName = "foreign_currencies")
data class ForeignCurrencyEntity(
    @PrimaryKey val code: String,                   // "EUR", "USD", …
    val name: String,
    val symbol: String,
    val exchangeRateToCzkInCents: Long,
    val isEnabled: Boolean = false
)
