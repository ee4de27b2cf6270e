/*
 * Builds the card for one row of a lazily laid out category list. It fetches the category at the
 * given index and looks up its active and total product counts by id. It then binds each callback
 * to that category before handing them to the card.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.example.mojepokladna.model.Category

internal class CategoriesTabItemContent(
    private val items: List<Category>,
    private val totalProductCountByCategoryId: Map<Long, Int>,
    private val activeProductCountByCategoryId: Map<Long, Int>,
    private val onEditClick: (Category) -> Unit,
    private val onActiveChange: (Category, Boolean) -> Unit,
    private val onDeleteArchivedClick: (Category) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items makes this lookup throw.
        val category = items[index]
        // A category missing from a count map shows zero. For example, an id with no entry in the
        // total map yields 0, which also makes the delete action below non-null.
        CategoryManagementCard(
            category = category,
            activeProductCount = activeProductCountByCategoryId[category.id] ?: 0,
            totalProductCount = totalProductCountByCategoryId[category.id] ?: 0,
            showDragHandle = false,
            highlighted = false,
            onDragStart = NoOpDragStart,
            onDragEnd = NoOpDragEnd,
            onEditClick = CategoryEditClickAction(onEditClick, category),
            onActiveChange = CategoryActiveChangeAction(onActiveChange, category),
            // Deleting is only offered for categories without any products
            onDeleteArchivedClick = if ((totalProductCountByCategoryId[category.id] ?: 0) == 0) {
                CategoryDeleteArchivedAction(onDeleteArchivedClick, category)
            } else {
                null
            }
        )
    }
}
