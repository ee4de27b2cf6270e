/*
 * Adapts a flow of product-with-VAT tuple lists into a Flow<List<Product>>. Each collect call
 * wraps the caller's collector in a new ProductsMapCollector and collects the source through it.
 */
package com.example.mojepokladna.data

import com.example.mojepokladna.data.local.ProductWithVatTuple
import com.example.mojepokladna.model.Product
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AllProductsFlow(
    private val source: Flow<List<ProductWithVatTuple>>,
) : Flow<List<Product>> {
    override suspend fun collect(collector: FlowCollector<List<Product>>) {
        source.collect(ProductsMapCollector(collector))
    }
}
