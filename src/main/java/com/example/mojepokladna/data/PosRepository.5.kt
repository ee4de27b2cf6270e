package com.example.mojepokladna.data

import androidx.room.withTransaction
import com.example.mojepokladna.data.local.AppDatabase
import com.example.mojepokladna.data.local.AppSettingsDao
import com.example.mojepokladna.data.local.AppSettingsEntity
import com.example.mojepokladna.data.local.DocumentSeriesDao
import com.example.mojepokladna.data.local.DocumentSeriesEntity
import com.example.mojepokladna.data.local.ForeignCurrencyDao
import com.example.mojepokladna.data.local.ForeignCurrencyEntity
import com.example.mojepokladna.model.DocumentNumberGenerator
import com.example.mojepokladna.model.DocumentType
import com.example.mojepokladna.model.ForeignCurrency
import com.example.mojepokladna.model.ResetPeriod
import com.example.mojepokladna.model.sanitizeRegisterCode
import java.time.LocalDate

class PosRepository(
    private val database: AppDatabase,
    private val appSettingsDao: AppSettingsDao,
    private val documentSeriesDao: DocumentSeriesDao,
    private val foreignCurrencyDao: ForeignCurrencyDao,
) {
    private suspend fun ensureDefaultForeignCurrenciesInTransaction() {
        // Seeding happens only when the table is empty, so currencies a user removed are not
        // restored while others remain.
        if (foreignCurrencyDao.count() != 0) {
            // Seed only an empty currency table.
            return
        }

        ForeignCurrency.DEFAULT_CURRENCIES.forEach { currency ->
            foreignCurrencyDao.insertIgnore(
                ForeignCurrencyEntity(
                    code = currency.code,
                    name = currency.name,
                    symbol = currency.symbol,
                    exchangeRateToCzkInCents = currency.exchangeRateToCzkInCents,
                    isEnabled = currency.isEnabled,
                ),
            )
        }
    }

    suspend fun updateRegisterCode(rawCode: String): OperationResult<String> {
        val normalized = sanitizeRegisterCode(rawCode)
        if (normalized.isEmpty()) {
            return OperationResult.Error("Kód pokladny musí obsahovat 1 až 10 písmen nebo číslic.")
        }

        database.withTransaction {
            // The settings row may not exist yet, so the default entity is upserted with the new
            // code.
            val current = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(current.copy(registerCode = normalized))
        }
        return OperationResult.Success(normalized)
    }

    suspend fun setStornoSeriesEnabled(enabled: Boolean): OperationResult<Unit> {
        return database.withTransaction {
            // Defaults are ensured first, but the fallback below still creates the series if its
            // row is absent.
            ensureDefaultDocumentSeriesInTransaction()

            val storno = documentSeriesDao.getByType(DocumentType.STORNO_RECEIPT)
                ?: createDefaultSeriesEntity(DocumentType.STORNO_RECEIPT).let { created ->
                    created.copy(id = documentSeriesDao.insert(created))
                }

            documentSeriesDao.update(storno.copy(isEnabled = enabled))
            OperationResult.Success(Unit)
        }
    }

    suspend fun updateDocumentSeries(
        documentType: DocumentType,
        pattern: String,
        resetPeriod: ResetPeriod,
        nextSequenceNumber: Long,
        isEnabled: Boolean,
    ): OperationResult<Unit> {
        val cleanPattern = pattern.trim()
        // Only the first validation error is reported, and nothing is written when the pattern is
        // invalid.
        val validation = DocumentNumberGenerator.validatePattern(cleanPattern, resetPeriod)
        if (!validation.isValid) {
            return OperationResult.Error(validation.errors.first())
        }
        if (nextSequenceNumber < 1L) {
            return OperationResult.Error("Příští pořadové číslo musí být alespoň 1.")
        }

        return database.withTransaction {
            ensureDefaultDocumentSeriesInTransaction()

            val today = LocalDate.now()
            // The period key is recalculated from today's date on every save, whichever reset
            // period is chosen.
            val periodKey = DocumentNumberGenerator.computePeriodKey(resetPeriod, today)
            val current = documentSeriesDao.getByType(documentType)
                ?: createDefaultSeriesEntity(documentType, today).let { created ->
                    created.copy(id = documentSeriesDao.insert(created))
                }

            // Receipt series must stay enabled.
            val nextEnabled = documentType == DocumentType.RECEIPT || isEnabled
            documentSeriesDao.update(
                current.copy(
                    pattern = cleanPattern,
                    resetPeriod = resetPeriod,
                    nextSequenceNumber = (nextSequenceNumber - 1L).coerceAtLeast(0L),
                    periodKey = periodKey,
                    isEnabled = nextEnabled,
                ),
            )

            OperationResult.Success(Unit)
        }
    }

}
