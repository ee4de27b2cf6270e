/*
 * Renders the category at one index of items as a CategoryManagementCard, filling in its product
 * counts and binding each handler to that category. The instance holds the list, count maps and
 * handlers, and invoke takes an index plus an item scope it does not use.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.example.mojepokladna.model.Category

class CategoryItemContent(
    private val items: List<Category>,
    private val activeProductCountByCategoryId: Map<Long, Int>,
    private val totalProductCountByCategoryId: Map<Long, Int>,
    private val activeCategories: List<Category>,
    private val onMoveUp: (Category) -> Unit,
    private val onMoveDown: (Category) -> Unit,
    private val onEditClick: (Category) -> Unit,
    private val onActiveChange: (Category, Boolean) -> Unit
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val category = items[index]
        // A category absent from a count map shows 0. Up is allowed for any index above 0, and
        // down while index is below activeCategories.lastIndex, so with three active categories
        // index 2 cannot move down.
        CategoryManagementCard(
            category = category,
            activeProductCount = activeProductCountByCategoryId[category.id] ?: 0,
            totalProductCount = totalProductCountByCategoryId[category.id] ?: 0,
            canMoveUp = index > 0,
            canMoveDown = index < activeCategories.lastIndex,
            onMoveUp = { onMoveUp(category) },
            onMoveDown = { onMoveDown(category) },
            onEditClick = { onEditClick(category) },
            onActiveChange = { active -> onActiveChange(category, active) }
        )
    }
}
