/*
 * Orders categories by sortOrder alone, so categories with equal sortOrder compare as equal;
 * categoryCompareBy returns a fresh comparator on each call.
 */
package com.example.mojepokladna.ui.pos

import com.example.mojepokladna.model.Category

class CategorySortOrderComparator : Comparator<Category> {
    override fun compare(categoryA: Category, categoryB: Category): Int = compareValues(categoryA.sortOrder, categoryB.sortOrder)
}

internal fun categoryCompareBy(): Comparator<Category> = CategorySortOrderComparator()
