/*
 * Maps an index to a key by calling key with the index and items[index].
 */
package com.example.mojepokladna.ui.settings

import com.example.mojepokladna.model.Category

class ArchivedCategoryKey(
    private val key: (Int, Category) -> Any,
    private val items: List<Category>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
