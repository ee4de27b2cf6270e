/*
 * A content type function that returns null for every closed-shift summary.
 */
package com.example.mojepokladna.ui.shift

object ClosedShiftSummaryNoContentType : (Any?) -> Nothing?
    {
  override fun invoke(item: Any?): Nothing? = null
}
