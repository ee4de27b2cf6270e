package com.example.mojepokladna.ui.shift

import com.example.mojepokladna.model.CashMovement

/**
 * Returns null for every movement, whatever its contents: same job as [CashMovementNoContentType],
 * which ShiftRoute uses.
 */
private object ShiftItemsNoContentType : (CashMovement) -> Nothing? {
    override fun invoke(cashMovement: CashMovement): Nothing? {
        return CashMovementNoContentType(cashMovement)
    }
}
