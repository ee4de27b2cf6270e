/*
 * Immutable value pairing a sequence number with its period key and reset flag.
 */
package com.example.mojepokladna.model

data class NextSequenceResult(
    val sequenceNumber: Long,
    val periodKey: String,
    val didReset: Boolean
)
