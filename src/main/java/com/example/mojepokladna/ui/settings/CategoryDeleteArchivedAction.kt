/*
 * Binds one category to onDeleteArchivedClick, giving a no-argument callback that passes that
 * category when invoked.
 */
package com.example.mojepokladna.ui.settings

import com.example.mojepokladna.model.Category

internal class CategoryDeleteArchivedAction(
    private val onDeleteArchivedClick: (Category) -> Unit,
    private val category: Category
) : () -> Unit {
    override fun invoke() {
        onDeleteArchivedClick(category)
    }
}
