/*
 * Carries a login attempt's success flag with a message to show the user.
 */
package com.example.mojepokladna.sumup

data class SumUpLoginOutcome(
    val isSuccess: Boolean,
    val message: String,
)
