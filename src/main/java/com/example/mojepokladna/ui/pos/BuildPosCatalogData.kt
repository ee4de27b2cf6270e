/*
 * Bundles the POS screen's products, categories, settings, optional shift and open orders into one
 * PosCatalogData value, passing each argument positionally in the same order.
 */
package com.example.mojepokladna.ui.pos

import com.example.mojepokladna.model.AppSettings
import com.example.mojepokladna.model.Category
import com.example.mojepokladna.model.OpenOrder
import com.example.mojepokladna.model.Product
import com.example.mojepokladna.model.Shift

internal fun buildPosCatalogData(
    products: List<Product>,
    categories: List<Category>,
    settings: AppSettings,
    shift: Shift?,
    openOrders: List<OpenOrder>,
): PosCatalogData = PosCatalogData(
    products,
    categories,
    settings,
    shift,
    openOrders,
)
