/*
 * Snapshot of SDK login and reader state whose defaults mean logged out and disconnected.
 */
package com.example.mojepokladna.sumup

data class SumUpTerminalStatus(
    val isLoggedIn: Boolean = false,
    val merchantCode: String? = null,
    val merchantCurrency: String? = null,
    val isCardReaderConnected: Boolean = false,
)
