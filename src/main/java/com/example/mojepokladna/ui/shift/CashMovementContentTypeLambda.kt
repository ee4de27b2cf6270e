/*
 * Returns the content type that the wrapped function gives for the list item at a given lazy-list
 * index.
 */
package com.example.mojepokladna.ui.shift

class CashMovementContentTypeLambda(
  private val contentType: (Any?) -> Any?,
  private val items: List<*>) : Function1<Int, Any?> {
  public override operator fun invoke(it: Int): Any? = contentType.invoke(items[it])
}
