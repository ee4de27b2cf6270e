/*
 * Returns the key that the wrapped function gives for the summary at a given lazy-list index.
 */
package com.example.mojepokladna.ui.shift

class ClosedShiftSummaryKeyLambda(
  private val key: (Any?) -> Any,
  private val items: List<*>) : Function1<Int, Any> {
  public override operator fun invoke(it: Int): Any = key.invoke(items[it])
}
