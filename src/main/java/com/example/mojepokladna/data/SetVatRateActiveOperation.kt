/*
 * Activates a VAT rate always, but deactivates it only when no active product uses it, otherwise
 * returning an error.
 */
package com.example.mojepokladna.data

internal suspend fun PosRepository.setVatRateActiveOperation(
    isActive: Boolean,
    id: Long
): OperationResult<Unit> {
    if (isActive || productDao.countActiveByVatRate(id) <= 0) {
        vatRateDao.setActive(id, isActive)
        return OperationResult.Success(Unit)
    }

    return OperationResult.Error(
        "Sazbu nelze deaktivovat, protože ji používají aktivní produkty."
    )
}
