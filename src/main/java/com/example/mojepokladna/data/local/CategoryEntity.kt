package com.example.mojepokladna.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * colorHex is a Long because an opaque ARGB value such as 0xFF3B82F6 (4282090230) exceeds
 * Int.MAX_VALUE.
 */
@Entity(tableName = "categories")
data class CategoryEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0L,

    val name: String,

    /** vlastní pořadí v UI, čím menší číslo, tím výš */
    val sortOrder: Int,

    /** volitelně barva kategorie, např. 0xFF3B82F6 */
    val colorHex: Long? = null,

    val isActive: Boolean = true
)
