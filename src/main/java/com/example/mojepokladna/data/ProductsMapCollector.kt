package com.example.mojepokladna.data

import com.example.mojepokladna.data.local.ProductWithVatTuple
import com.example.mojepokladna.model.Product
import kotlinx.coroutines.flow.FlowCollector

class ProductsMapCollector<T>(
    private val collector: FlowCollector<List<Product>>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast is unchecked, so T must be a ProductWithVatTuple list.
        @Suppress("UNCHECKED_CAST")
        collector.emit((value as List<ProductWithVatTuple>).map { it.toDomain() })
    }
}
