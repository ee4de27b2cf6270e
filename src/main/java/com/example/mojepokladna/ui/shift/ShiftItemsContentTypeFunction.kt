/*
 * Adapts a content-type function that takes a movement into one that takes a list index, by
 * passing an untyped wrapper to CashMovementContentTypeLambda.
 */
package com.example.mojepokladna.ui.shift

import com.example.mojepokladna.model.CashMovement

/**
 * Same job as [CashMovementContentTypeLambda], which ShiftRoute uses.
 */
private class ShiftItemsContentTypeFunction(
    private val contentType: (CashMovement) -> Any?,
    private val items: List<CashMovement>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The cast throws ClassCastException if the wrapper receives anything other than a
        // CashMovement.
        return CashMovementContentTypeLambda({ contentType(it as CashMovement) }, items)(index)
    }
}
