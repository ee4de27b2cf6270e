/*
 * Holds in one value the data a sale screen reads: all products and categories, app settings, open
 * orders, and the open shift, which may be null.
 */
package com.example.mojepokladna.ui.pos

import com.example.mojepokladna.model.AppSettings
import com.example.mojepokladna.model.Category
import com.example.mojepokladna.model.OpenOrder
import com.example.mojepokladna.model.Product
import com.example.mojepokladna.model.Shift

internal data class PosCatalogData(
    val allProducts: List<Product>,
    val allCategories: List<Category>,
    val appSettings: AppSettings,
    val openShift: Shift?,
    val openOrders: List<OpenOrder>,
)
