/*
 * Pairs a label with a nullable color value of the same type as Category's colorHex.
 */
package com.example.mojepokladna.model

data class CategoryColorOption(
    val label: String,
    val colorHex: Long?
)
