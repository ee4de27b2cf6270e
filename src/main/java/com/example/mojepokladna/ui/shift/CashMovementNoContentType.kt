/*
 * A content type function that returns null for every item.
 */
package com.example.mojepokladna.ui.shift

object CashMovementNoContentType : (Any?) -> Nothing? {
  override fun invoke(item: Any?): Nothing? = null
}
