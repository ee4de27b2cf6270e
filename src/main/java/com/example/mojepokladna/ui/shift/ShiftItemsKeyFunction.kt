/*
 * Adapts a key function that takes a movement into one that takes a list index, by passing an
 * untyped wrapper to CashMovementKeyLambda.
 */
package com.example.mojepokladna.ui.shift

import com.example.mojepokladna.model.CashMovement

/**
 * Same job as [CashMovementKeyLambda], which ShiftRoute uses.
 */
private class ShiftItemsKeyFunction(
    private val key: (CashMovement) -> Any,
    private val items: List<CashMovement>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // The cast throws ClassCastException if the wrapper receives anything other than a
        // CashMovement.
        return CashMovementKeyLambda({ key(it as CashMovement) }, items)(index)
    }
}
