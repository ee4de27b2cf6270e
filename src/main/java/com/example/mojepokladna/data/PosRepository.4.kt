package com.example.mojepokladna.data

import androidx.room.withTransaction
import com.example.mojepokladna.data.local.AppDatabase
import com.example.mojepokladna.data.local.AppSettingsDao
import com.example.mojepokladna.data.local.AppSettingsEntity
import com.example.mojepokladna.data.local.CashMovementDao
import com.example.mojepokladna.data.local.ForeignCurrencyDao
import com.example.mojepokladna.data.local.ForeignCurrencyEntity
import com.example.mojepokladna.model.AppColorProfile
import com.example.mojepokladna.model.AppThemeMode
import com.example.mojepokladna.model.ForeignChangeCurrencyMode
import com.example.mojepokladna.model.ForeignCurrency
import com.example.mojepokladna.model.sanitizeCurrencyCode

class PosRepository(
    private val database: AppDatabase,
    private val appSettingsDao: AppSettingsDao,
    private val cashMovementDao: CashMovementDao,
    private val foreignCurrencyDao: ForeignCurrencyDao
) {
    suspend fun setColorProfile(colorProfile: AppColorProfile) {
        database.withTransaction {
            // Read and write share one transaction so that settings changed at the same moment are
            // not lost. With no stored row, defaults are used.
            val currentSettings = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(currentSettings.copy(colorProfile = colorProfile))
        }
    }

    suspend fun setThemeMode(themeMode: AppThemeMode) {
        database.withTransaction {
            val currentSettings = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(currentSettings.copy(themeMode = themeMode))
        }
    }

    /** Nastaví výchozí režim měny pro vracení. */
    suspend fun setDefaultForeignChangeMode(mode: ForeignChangeCurrencyMode) {
        database.withTransaction {
            val currentSettings = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(currentSettings.copy(defaultForeignChangeMode = mode))
        }
    }

    // Správa cizích měn

    suspend fun setForeignCurrencyEnabled(code: String, isEnabled: Boolean): OperationResult<Unit> {
        val cleanCode = code.sanitizeCurrencyCode()
        // Only an empty code is rejected here; unlike upsert, the length and CZK rules are not
        // applied.
        if (cleanCode.isEmpty()) return OperationResult.Error("Neplatný kód měny.")
        foreignCurrencyDao.setEnabled(cleanCode, isEnabled)
        return OperationResult.Success(Unit)
    }

    suspend fun upsertForeignCurrency(
        code: String,
        name: String,
        symbol: String,
        exchangeRateToCzkInCents: Long,
        isEnabled: Boolean
    ): OperationResult<Unit> {
        val cleanCode = code.sanitizeCurrencyCode()
        if (cleanCode.length != 3) return OperationResult.Error("Kód měny musí mít přesně 3 písmena (např. EUR, GBP).")
        if (cleanCode == "CZK") return OperationResult.Error("CZK je základní měna pokladny a nelze ji přidat jako cizí měnu.")
        val cleanName = name.trim()
        if (cleanName.isEmpty()) return OperationResult.Error("Název měny nesmí být prázdný.")
        // A blank symbol falls back to the code, so "  " with EUR stores "EUR".
        val cleanSymbol = symbol.trim().ifEmpty { cleanCode }
        // The rate is in hundredths of a koruna, so 2450 means 24.50 Kč. Every check runs before
        // the write, so an error stores nothing.
        if (exchangeRateToCzkInCents <= 0L) return OperationResult.Error("Směnný kurz musí být větší než 0 Kč.")

        foreignCurrencyDao.upsert(
            ForeignCurrencyEntity(
                code = cleanCode,
                name = cleanName,
                symbol = cleanSymbol,
                exchangeRateToCzkInCents = exchangeRateToCzkInCents,
                isEnabled = isEnabled
            )
        )
        return OperationResult.Success(Unit)
    }

    suspend fun deleteCustomForeignCurrency(code: String): OperationResult<Unit> {
        val cleanCode = code.sanitizeCurrencyCode()
        // Built-in codes are refused before any database work; they can only be switched off.
        if (cleanCode in ForeignCurrency.DEFAULT_BUILT_IN_CODES) {
            return OperationResult.Error("Výchozí měnu $cleanCode nelze smazat, můžete ji pouze vypnout.")
        }
        // The count and the delete run in one transaction, so the check and the removal act on the
        // same state of the movement history.
        return database.withTransaction {
            val movementsCount = cashMovementDao.countByCurrencyCode(cleanCode)
            if (movementsCount > 0) {
                return@withTransaction OperationResult.Error(
                    "Měnu $cleanCode nelze smazat, protože existují pohyby v historii směn. Můžete ji vypnout."
                )
            }
            foreignCurrencyDao.deleteByCode(cleanCode)
            OperationResult.Success(Unit)
        }
    }
}
