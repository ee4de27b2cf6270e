/*
 * Wraps onEditClick with a fixed category, so a parameterless click handler still reports the
 * category.
 */
package com.example.mojepokladna.ui.settings

import com.example.mojepokladna.model.Category

internal class CategoryEditClickAction(
    private val onEditClick: (Category) -> Unit,
    private val category: Category
) : () -> Unit {
    override fun invoke() {
        onEditClick(category)
    }
}
