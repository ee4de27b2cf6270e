/*
 * Holds a category's id, name, sort position, optional color, and active flag, which defaults to
 * true.
 */
package com.example.mojepokladna.model

data class Category(
    val id: Long,
    val name: String,
    val sortOrder: Int,
    val colorHex: Long? = null,
    val isActive: Boolean = true
)
