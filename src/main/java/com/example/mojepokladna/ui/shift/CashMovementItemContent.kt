/*
 * Draws one cash-movement row of a lazy list. For each index it reads the movement, looks up its
 * currency symbol by code and passes both to CashMovementCard. Change flags for the item scope and
 * the index feed the composer's choice between running the body and skipping to the group end,
 * which keeps the earlier output.
 */
package com.example.mojepokladna.ui.shift

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.example.mojepokladna.model.CashMovement

class CashMovementItemContent(private val items: List<CashMovement>,
    private val currencySymbolsByCode: Map<String, String>) {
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
    // Bit 2 means unchanged and bit 4 means changed. If the scope is unchanged and the index
    // changed, dirty ends as 2 or 32, which is 34.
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
      val movement = items[index]
      // The replace group keeps the slots of this item's card apart from other composed content.
      `$composer`.startReplaceGroup(-412337875)
      sourceInformation(`$composer`, "CN(movement)*1350@58564L147:ShiftScreen.kt#x410y6")
      CashMovementCard(
        movement,
        currencySymbolsByCode[movement.currencyCode],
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
