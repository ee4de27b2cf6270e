package com.example.mojepokladna.ui.pos

import com.example.mojepokladna.model.PosCartItem

/** Výchozí obsahový typ položek košíku — vždy null. */
internal object NullContentType : (PosCartItem) -> Any? {
    /**
     * One shared type lets any cart row be reused for another.
     */
    override fun invoke(item: PosCartItem): Any? = null
}
