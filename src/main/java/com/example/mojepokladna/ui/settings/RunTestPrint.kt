/*
 * Sends a test receipt built from the given settings through the print manager. A flag in Compose
 * state is raised while the print is in progress. The outcome is then reported through the message
 * callback.
 */
package com.example.mojepokladna.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.example.mojepokladna.model.AppSettings
import com.example.mojepokladna.model.PrinterType
import com.example.mojepokladna.printing.ReceiptPrintManager
import com.example.mojepokladna.printing.buildTestPrintData

internal suspend fun runTestPrint(
    effectiveSettings: AppSettings,
    manager: ReceiptPrintManager,
    context: Context,
    isPrintingTest: MutableState<Boolean>,
    onShowMessage: (String) -> Unit
) {
    // Raised before the suspending print call, so the UI can show progress or block repeated taps
    // while it runs.
    isPrintingTest.value = true
    val result = manager.printTestPage(
        context,
        buildTestPrintData(effectiveSettings),
        effectiveSettings.printerConfig
    )
    // Cleared before the result is inspected, so the flag resets for both success and failure
    // results.
    isPrintingTest.value = false
    result.onSuccess {
        // With SYSTEM_PDF, success only means the system print dialog opened; other printer types
        // report that data was sent to the printer.
        onShowMessage(
            if (effectiveSettings.printerType == PrinterType.SYSTEM_PDF) {
                "Otevřen systémový tisk zkušební účtenky"
            } else {
                "Zkušební účtenka byla odeslána na tiskárnu"
            }
        )
    }.onFailure { error ->
        onShowMessage(error.message ?: "Tisk zkušební účtenky se nezdařil.")
    }
}
