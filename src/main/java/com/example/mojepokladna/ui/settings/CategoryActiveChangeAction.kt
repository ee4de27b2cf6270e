/*
 * Binds one category to onActiveChange, so a callback taking only the new Boolean still reports
 * which category changed.
 */
package com.example.mojepokladna.ui.settings

import com.example.mojepokladna.model.Category

internal class CategoryActiveChangeAction(
    private val onActiveChange: (Category, Boolean) -> Unit,
    private val category: Category
) : (Boolean) -> Unit {
    override fun invoke(isActive: Boolean) {
        onActiveChange(category, isActive)
    }
}
