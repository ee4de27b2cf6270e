/*
 * Binds an order to a selection callback, which receives only the order's id when invoked.
 */
package com.example.mojepokladna.ui.pos

import com.example.mojepokladna.model.OpenOrder

internal class OpenOrderSelectAction(
    private val onSelectOrder: (Long) -> Unit,
    private val order: OpenOrder,
) : () -> Unit {
    override fun invoke() {
        onSelectOrder(order.id)
    }
}
