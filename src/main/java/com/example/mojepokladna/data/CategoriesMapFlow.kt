/*
 * Exposes a flow of category entity lists as domain category lists; collect runs the upstream flow
 * with a CategoriesMapCollector that converts each emission.
 */
package com.example.mojepokladna.data

import com.example.mojepokladna.data.local.CategoryEntity
import com.example.mojepokladna.model.Category
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CategoriesMapFlow(
    private val flow: Flow<List<CategoryEntity>>,
) : Flow<List<Category>> {
    override suspend fun collect(collector: FlowCollector<List<Category>>) {
        flow.collect(CategoriesMapCollector(collector))
    }
}
