package com.example.mojepokladna.ui.shift

import com.example.mojepokladna.model.CashMovement

/**
 * Returns null for every movement, whatever its contents.
 */
private object ShiftItemsDefaultKey : (CashMovement) -> Nothing? {
    override fun invoke(@Suppress("unused") cashMovement: CashMovement): Nothing? {
        return null
    }
}
