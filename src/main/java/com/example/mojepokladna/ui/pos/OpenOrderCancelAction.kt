/*
 * Binds one order to a cancel callback, giving a no-argument action that passes that order when
 * invoked.
 */
package com.example.mojepokladna.ui.pos

import com.example.mojepokladna.model.OpenOrder

internal class OpenOrderCancelAction(
    private val onCancelClick: (OpenOrder) -> Unit,
    private val order: OpenOrder,
) : () -> Unit {
    override fun invoke() {
        onCancelClick(order)
    }
}
