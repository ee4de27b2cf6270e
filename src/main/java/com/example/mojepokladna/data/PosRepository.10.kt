package com.example.mojepokladna.data

import androidx.room.withTransaction
import com.example.mojepokladna.data.local.AppDatabase
import com.example.mojepokladna.data.local.CategoryDao
import com.example.mojepokladna.data.local.CategoryEntity
import com.example.mojepokladna.data.local.ProductDao
import com.example.mojepokladna.data.local.ProductEntity

class PosRepository(
    private val database: AppDatabase,
    private val categoryDao: CategoryDao,
    private val productDao: ProductDao
) {
    suspend fun addCategory(name: String, colorHex: Long?): OperationResult<Long> {
        val cleanName = name.trim()
        if (cleanName.isEmpty()) return OperationResult.Error("Název kategorie nesmí být prázdný.")

        return database.withTransaction {
            // With no categories yet, maxSortOrder is null and the first category gets order 1.
            // Otherwise it gets max + 1, e.g. 4 becomes 5.
            val nextSortOrder = (categoryDao.maxSortOrder() ?: 0) + 1
            val id = categoryDao.insert(
                CategoryEntity(name = cleanName, sortOrder = nextSortOrder, colorHex = colorHex, isActive = true)
            )
            OperationResult.Success(id)
        }
    }

    suspend fun updateCategory(
        id: Long,
        name: String,
        colorHex: Long?,
        sortOrder: Int,
        isActive: Boolean
    ): OperationResult<Unit> {
        val cleanName = name.trim()
        if (cleanName.isEmpty()) return OperationResult.Error("Název kategorie nesmí být prázdný.")

        categoryDao.update(
            CategoryEntity(
                id = id,
                name = cleanName,
                sortOrder = sortOrder,
                colorHex = colorHex,
                isActive = isActive
            )
        )
        return OperationResult.Success(Unit)
    }

    /**
     * Swaps the category with its neighbour among active categories only and renumbers that list
     * from 1. For example, orders A=1, B=2, C=5 with C moved up become A=1, C=2, B=3, so only C
     * and B are written. Archived categories keep their stored order.
     */
    suspend fun moveCategoryOrder(categoryId: Long, moveUp: Boolean): OperationResult<Unit> = database.withTransaction {
        val activeCategories = categoryDao.getActiveOrdered().toMutableList()
        val currentIndex = activeCategories.indexOfFirst { it.id == categoryId }
        if (currentIndex == -1) {
            return@withTransaction OperationResult.Error("Kategorie nebyla nalezena.")
        }
        val targetIndex = if (moveUp) currentIndex - 1 else currentIndex + 1
        // Moving the first category up or the last one down changes nothing and still reports
        // success.
        if (targetIndex !in activeCategories.indices) {
            return@withTransaction OperationResult.Success(Unit)
        }

        val moved = activeCategories.removeAt(currentIndex)
        activeCategories.add(targetIndex, moved)
        // Renumber sort orders from 1, writing only rows whose order changed.
        activeCategories.forEachIndexed { index, category ->
            val newOrder = index + 1
            if (category.sortOrder != newOrder) {
                categoryDao.updateSortOrder(category.id, newOrder)
            }
        }
        OperationResult.Success(Unit)
    }

    suspend fun setCategoryActive(id: Long, isActive: Boolean): OperationResult<Unit> = database.withTransaction {
        if (!isActive) {
            val activeCount = categoryDao.countActive()
            // A missing or already archived category is never blocked here. Reactivating skips the
            // check entirely.
            val categoryIsActive = categoryDao.getById(id)?.isActive == true
            if (categoryIsActive && activeCount <= 1) {
                return@withTransaction OperationResult.Error("Poslední aktivní kategorii nelze archivovat ani smazat.")
            }
        }
        categoryDao.setActive(id, isActive)
        OperationResult.Success(Unit)
    }

    suspend fun migrateAndArchiveCategory(fromCategoryId: Long, toCategoryId: Long): OperationResult<Int> {
        // This is rejected before any transaction is opened, because reassigning products to their
        // own category would make no change.
        if (fromCategoryId == toCategoryId) {
            return OperationResult.Error("Cílová kategorie musí být jiná než archivovaná kategorie.")
        }

        return database.withTransaction {
            // At least two active categories must exist, so archiving cannot leave none.
            val activeCategoryCount = categoryDao.countActive()
            if (activeCategoryCount <= 1) {
                return@withTransaction OperationResult.Error("Poslední aktivní kategorii nelze archivovat ani smazat.")
            }

            val targetCategory = categoryDao.getById(toCategoryId)
            if (targetCategory == null || !targetCategory.isActive) {
                return@withTransaction OperationResult.Error("Vybraná cílová kategorie není aktivní.")
            }

            // Only active products are moved, so archived products keep pointing at the archived
            // category and later block its permanent deletion.
            val movedCount = productDao.reassignActiveProductsCategory(fromCategoryId, toCategoryId)
            categoryDao.setActive(fromCategoryId, false)
            OperationResult.Success(movedCount)
        }
    }

    suspend fun deleteArchivedCategoryIfUnused(id: Long): OperationResult<Unit> = database.withTransaction {
        val category = categoryDao.getById(id)
            ?: return@withTransaction OperationResult.Error("Kategorie nebyla nalezena.")
        // Deletion is only for categories that have already been archived.
        if (category.isActive) {
            return@withTransaction OperationResult.Error("Aktivní kategorii je nutné nejdříve archivovat.")
        }

        // This counts archived products too, so a category still referenced by any product cannot
        // be deleted.
        val usageCount = productDao.countAllByCategory(id)
        if (usageCount > 0) {
            return@withTransaction OperationResult.Error("Kategorii nelze trvale smazat, protože na ni stále odkazují archivované produkty.")
        }

        categoryDao.deleteById(id)
        OperationResult.Success(Unit)
    }

    suspend fun addProduct(name: String, categoryId: Long, priceInCents: Long, vatRateId: Long, isActive: Boolean = true) {
        productDao.insert(
            ProductEntity(
                name = name.trim(),
                categoryId = categoryId,
                priceInCents = priceInCents,
                vatRateId = vatRateId,
                isActive = isActive
            )
        )
    }

    suspend fun updateProduct(
        id: Long,
        name: String,
        categoryId: Long,
        priceInCents: Long,
        vatRateId: Long,
        isActive: Boolean
    ) {
        productDao.update(
            ProductEntity(
                id = id,
                name = name.trim(),
                categoryId = categoryId,
                priceInCents = priceInCents,
                vatRateId = vatRateId,
                isActive = isActive
            )
        )
    }

    suspend fun setProductActive(id: Long, isActive: Boolean) {
        productDao.setActive(id, isActive)
    }
}
