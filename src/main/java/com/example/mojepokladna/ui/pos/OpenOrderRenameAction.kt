/*
 * Binds one order to a rename callback, giving a no-argument action that passes that order when
 * invoked.
 */
package com.example.mojepokladna.ui.pos

import com.example.mojepokladna.model.OpenOrder

internal class OpenOrderRenameAction(
    private val onRenameClick: (OpenOrder) -> Unit,
    private val order: OpenOrder,
) : () -> Unit {
    override fun invoke() {
        onRenameClick(order)
    }
}
