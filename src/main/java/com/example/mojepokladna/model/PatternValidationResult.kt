/*
 * Collects validation errors and warnings; only errors make the result invalid.
 */
package com.example.mojepokladna.model

data class PatternValidationResult(
    val errors: List<String> = emptyList(),
    val warnings: List<String> = emptyList()
) {
    val isValid: Boolean
        get() = errors.isEmpty()
}
