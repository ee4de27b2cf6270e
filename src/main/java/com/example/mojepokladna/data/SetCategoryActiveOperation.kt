/*
 * Archives or restores a category. Archiving is refused with an error, changing nothing, if the
 * category is the last active one or any active product still uses it.
 */
package com.example.mojepokladna.data

internal suspend fun PosRepository.setCategoryActiveOperation(
    isActive: Boolean,
    id: Long
): OperationResult<Unit> {
    if (!isActive) {
        val activeCategoryCount = categoryDao.countActive()
        if (activeCategoryCount <= 1) {
            return OperationResult.Error("Poslední aktivní kategorii nelze archivovat ani smazat.")
        }

        val activeProductsInCategory = productDao.countActiveByCategory(id)
        if (activeProductsInCategory > 0) {
            return OperationResult.Error("Kategorii nelze archivovat, protože ji používají aktivní produkty.")
        }

        categoryDao.setActive(id, isActive = false)
    } else {
        // A restored category goes to the end of the order: with a current max of 3 it gets 4, and
        // with no categories it gets 1.
        val sortOrder = (categoryDao.maxSortOrder() ?: 0) + 1
        categoryDao.setActive(id, isActive = true)
        categoryDao.updateSortOrder(id, sortOrder)
    }
    return OperationResult.Success(Unit)
}
