package com.example.mojepokladna.ui.settings

import com.example.mojepokladna.model.Category

// All items share the same (null) content type.
class ArchivedCategoryContentType(
    private val items: List<Category>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The lookup stays, so an out-of-range index throws before null is returned.
        items[index]
        return null
    }
}
