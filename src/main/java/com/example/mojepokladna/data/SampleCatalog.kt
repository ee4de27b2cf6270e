/*
 * Supplies the built-in seed catalog for the point of sale: three categories, three VAT rates and
 * twelve products, each product naming its category and rate by enum key. From the seeds it builds
 * preview model lists with ids numbered from 1 in list order. Products find their category by enum
 * ordinal and their rate by a fixed position in previewVatRates, so the enum order and the list
 * order must stay aligned. previewProducts reads the two other preview lists, so those lists must
 * stay declared above it.
 */
package com.example.mojepokladna.data

import com.example.mojepokladna.model.Category
import com.example.mojepokladna.model.Product
import com.example.mojepokladna.model.VatRate

object SampleCatalog {
    const val ALL = "Vše"

    /**
     * colorHex is an ARGB colour packed into a Long, where the leading 0xFF is full opacity; the
     * nullable type allows a category with no colour.
     */
    enum class DefaultCategoryKey(
        val displayName: String,
        val sortOrder: Int,
        val colorHex: Long?
    ) {
        COFFEE(
            displayName = "Káva",
            sortOrder = 1,
            colorHex = 0xFF6D4C41
        ),
        DESSERTS(
            displayName = "Zákusky",
            sortOrder = 2,
            colorHex = 0xFFC2185B
        ),
        DRINKS(
            displayName = "Nápoje",
            sortOrder = 3,
            colorHex = 0xFF1565C0
        )
    }

    /**
     * ratePercent is a plain percentage, so 21.0 means 21 %, and EXEMPT applies no VAT.
     */
    enum class DefaultVatKey(
        val displayName: String,
        val ratePercent: Double
    ) {
        STANDARD(
            displayName = "Základní",
            ratePercent = 21.0
        ),
        REDUCED(
            displayName = "Snížená",
            ratePercent = 12.0
        ),
        EXEMPT(
            displayName = "Osvobozeno",
            ratePercent = 0.0
        )
    }

    /**
     * priceInCents holds the minor currency unit, so 4_900 is 49.00.
     */
    data class ProductSeed(
        val name: String,
        val categoryKey: DefaultCategoryKey,
        val priceInCents: Long,
        val vatKey: DefaultVatKey
    )

    val defaultProducts: List<ProductSeed> = listOf(
        ProductSeed("Espresso", DefaultCategoryKey.COFFEE, 4_900, DefaultVatKey.STANDARD),
        ProductSeed("Cappuccino", DefaultCategoryKey.COFFEE, 6_900, DefaultVatKey.STANDARD),
        ProductSeed("Caffè Latte", DefaultCategoryKey.COFFEE, 7_500, DefaultVatKey.STANDARD),
        ProductSeed("Flat White", DefaultCategoryKey.COFFEE, 7_900, DefaultVatKey.STANDARD),
        ProductSeed("Croissant máslový", DefaultCategoryKey.DESSERTS, 5_500, DefaultVatKey.REDUCED),
        ProductSeed("Cheesecake", DefaultCategoryKey.DESSERTS, 9_500, DefaultVatKey.REDUCED),
        ProductSeed("Brownie", DefaultCategoryKey.DESSERTS, 7_900, DefaultVatKey.REDUCED),
        ProductSeed("Tiramisu", DefaultCategoryKey.DESSERTS, 9_900, DefaultVatKey.REDUCED),
        ProductSeed("Voda perlivá", DefaultCategoryKey.DRINKS, 3_900, DefaultVatKey.STANDARD),
        ProductSeed("Domácí limonáda", DefaultCategoryKey.DRINKS, 6_500, DefaultVatKey.STANDARD),
        ProductSeed("Pomerančový džus", DefaultCategoryKey.DRINKS, 6_900, DefaultVatKey.STANDARD),
        ProductSeed("Ledový čaj", DefaultCategoryKey.DRINKS, 5_500, DefaultVatKey.STANDARD)
    )

    /**
     * Ids 1 to 3 and the list positions 0 to 2 must keep the STANDARD, REDUCED, EXEMPT order that
     * the when in previewProducts indexes by.
     */
    val previewVatRates: List<VatRate> = listOf(
        VatRate(1, DefaultVatKey.STANDARD.displayName, 21.0, true),
        VatRate(2, DefaultVatKey.REDUCED.displayName, 12.0, true),
        VatRate(3, DefaultVatKey.EXEMPT.displayName, 0.0, true)
    )

    val previewCategories: List<Category> =
        DefaultCategoryKey.entries.mapIndexed { index, key ->
            Category(
                id = index + 1L,
                name = key.displayName,
                sortOrder = key.sortOrder,
                colorHex = key.colorHex,
                isActive = true
            )
        }

    val previewProducts: List<Product> =
        defaultProducts.mapIndexed { index, product ->
            val vat = when (product.vatKey) {
                DefaultVatKey.STANDARD -> previewVatRates[0]
                DefaultVatKey.REDUCED -> previewVatRates[1]
                DefaultVatKey.EXEMPT -> previewVatRates[2]
            }
            // The ordinal matches the list index because previewCategories maps entries in order,
            // so DRINKS (ordinal 2) resolves to the category with id 3.
            val category = previewCategories[product.categoryKey.ordinal]
            // Category and VAT fields are copied onto each product, and Cheesecake at index 5 gets
            // id 6.
            Product(
                id = index + 1L,
                name = product.name,
                categoryName = category.name,
                priceInCents = product.priceInCents,
                categoryId = category.id,
                categorySortOrder = category.sortOrder,
                categoryColorHex = category.colorHex,
                categoryActive = category.isActive,
                vatRateId = vat.id,
                vatRateName = vat.name,
                vatRatePercent = vat.ratePercent,
                vatRateActive = vat.isActive,
                isActive = true
            )
        }
}
