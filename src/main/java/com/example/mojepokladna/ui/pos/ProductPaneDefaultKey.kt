/*
 * Key function that returns null for every item.
 */
package com.example.mojepokladna.ui.pos

internal object ProductPaneDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
