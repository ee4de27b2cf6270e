/*
 * A click action that calls the print handler with the shift id of its summary.
 */
package com.example.mojepokladna.ui.shift

internal class ClosedShiftSummaryPrintAction(
  private val onPrintClosedShift: (Long) -> Unit,
  private val summary: ClosedShiftSummary) : Function0<Unit> {
  public override operator fun invoke() {
    onPrintClosedShift(summary.shift.id)
  }
}
