/*
 * Draws one row of the closed-shift history. It reads the summary at the index and passes it to
 * ClosedShiftHistoryCard, along with the current printing flag and a print callback. The callback
 * is kept in the composer's remembered slot and rebuilt only when the print handler or the summary
 * changes, so otherwise the card gets the same instance on each recomposition. The same
 * change-flag check as in the other item content decides whether the body runs.
 */
package com.example.mojepokladna.ui.shift

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

class ClosedShiftSummaryItemContent(
  private val items: List<ClosedShiftSummary>,
  private val isPrinting: Boolean,
  private val onPrintClosedShift: (Long) -> Unit) {
  @OptIn(InternalComposeApi::class)
  @Composable
  operator fun invoke(
    it: LazyItemScope,
    index: Int,
  ) {
    val `$composer`: Composer = currentComposer
    val `$changed` = 0
    sourceInformation(`$composer`, "CN(it)178@8834L22:LazyDsl.kt#428nma")
    // Change flags for the item scope and the index, unless the caller already knows them
    var dirty = `$changed`
    if ((`$changed` and 6) == 0) {
      dirty = (if (`$composer`.changed(it)) 4 else 2) or `$changed`
    }
    if ((`$changed` and 0x30) == 0) {
      dirty = dirty or (if (`$composer`.changed(index)) 32 else 16)
    }
    if (`$composer`.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
      if (isTraceInProgress()) {
        traceEventStart(802480018, dirty, -1,
            "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
      }
      val summary = items[index]
      `$composer`.startReplaceGroup(1634743198)
      sourceInformation(`$composer`, "CN(summary)*674@29224L40,671@29081L202:ShiftScreen.kt#x410y6")
      val printing = isPrinting
      sourceInformationMarkerStart(`$composer`, 1715306051, "CC(remember):ShiftScreen.kt#9igjgp")
      // The checks are joined with or rather than ||, so both changed() calls always run and each
      // records its value in the composer.
      val invalid = `$composer`.changed(onPrintClosedShift) or
          `$composer`.changed(summary)
      var remembered = `$composer`.rememberedValue()
      // Composer.Empty means nothing has been stored yet, as on the first composition.
      if (invalid || remembered === Composer.Empty) {
        remembered = ClosedShiftSummaryPrintAction(onPrintClosedShift, summary)
        `$composer`.updateRememberedValue(remembered)
      }
      // The stored value is a ClosedShiftSummaryPrintAction, which implements () -> Unit.
      val onPrintClicked = remembered as () -> Unit
      sourceInformationMarkerEnd(`$composer`)
      ClosedShiftHistoryCard(
        summary,
        printing,
        onPrintClicked,
      )
      `$composer`.endReplaceGroup()
      if (isTraceInProgress()) {
        traceEventEnd()
      }
      return
    }
    `$composer`.skipToGroupEnd()
  }
}
