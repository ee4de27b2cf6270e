/*
 * Holds a formatted document number with its sequence, period key and reset flag.
 */
package com.example.mojepokladna.model

data class GeneratedDocumentNumber(
    val formattedNumber: String,
    val sequenceNumber: Long,
    val periodKey: String,
    val didReset: Boolean
)
