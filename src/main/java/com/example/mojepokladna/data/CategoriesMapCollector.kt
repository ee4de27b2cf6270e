package com.example.mojepokladna.data

import com.example.mojepokladna.data.local.CategoryEntity
import com.example.mojepokladna.model.Category
import kotlinx.coroutines.flow.FlowCollector

class CategoriesMapCollector<T>(
    private val collector: FlowCollector<List<Category>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast is unchecked, so emitted values of T must be CategoryEntity lists.
        @Suppress("UNCHECKED_CAST")
        collector.emit((value as List<CategoryEntity>).map { it.toDomain() })
    }
}
