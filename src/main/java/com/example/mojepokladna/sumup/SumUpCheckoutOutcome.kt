/*
 * Models a finished checkout as either a success with optional transaction code or a failure.
 */
package com.example.mojepokladna.sumup

sealed interface SumUpCheckoutOutcome {
    data class Success(
        val txCode: String?,
        val message: String?,
    ) : SumUpCheckoutOutcome

    data class Failure(
        val resultCode: Int?,
        val message: String,
    ) : SumUpCheckoutOutcome
}
