package com.example.mojepokladna.data

import androidx.room.withTransaction
import com.example.mojepokladna.data.local.AppDatabase
import com.example.mojepokladna.data.local.AppSettingsDao
import com.example.mojepokladna.data.local.AppSettingsEntity
import com.example.mojepokladna.data.local.DocumentSeriesDao
import com.example.mojepokladna.data.local.DocumentSeriesEntity
import com.example.mojepokladna.model.DocumentNumberGenerator
import com.example.mojepokladna.model.DocumentType
import com.example.mojepokladna.model.EscPosPrintMode
import com.example.mojepokladna.model.PaperWidth
import com.example.mojepokladna.model.PrinterType
import java.time.LocalDate

class PosRepository(
    private val database: AppDatabase,
    private val appSettingsDao: AppSettingsDao,
    private val documentSeriesDao: DocumentSeriesDao,
) {
    suspend fun setPrinterType(printerType: PrinterType) {
        // The read and the upsert share one transaction so that two setters running at once cannot
        // each copy the old row and drop the other's change.
        database.withTransaction {
            // With no stored row yet, the defaults of AppSettingsEntity are the base for the first
            // upsert.
            val current = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(current.copy(printerType = printerType))
        }
    }

    suspend fun setBluetoothPrinter(name: String, address: String) {
        database.withTransaction {
            val current = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(current.copy(bluetoothPrinterName = name.trim(), bluetoothPrinterAddress = address.trim()))
        }
    }

    suspend fun setNetworkPrinter(host: String, port: Int) {
        database.withTransaction {
            val current = appSettingsDao.getSettings() ?: AppSettingsEntity()
            // Out-of-range ports are clamped, not rejected: 0 is stored as 1 and 70000 as 65535.
            appSettingsDao.upsert(
                current.copy(
                    networkPrinterHost = host.trim(),
                    networkPrinterPort = port.coerceIn(1, 65535)
                )
            )
        }
    }

    suspend fun setPaperWidth(paperWidth: PaperWidth) {
        database.withTransaction {
            val current = appSettingsDao.getSettings() ?: AppSettingsEntity()
            // Changing the paper width also clears the two custom width values.
            appSettingsDao.upsert(
                current.copy(
                    paperWidth = paperWidth,
                    customLineWidthChars = 0,
                    customPrintWidthDots = 0
                )
            )
        }
    }

    suspend fun setEscPosMode(mode: EscPosPrintMode) {
        database.withTransaction {
            val current = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(current.copy(escPosMode = mode))
        }
    }

    // Inserts a default series for every document type that has none yet.
    private suspend fun ensureDefaultDocumentSeriesInTransaction(today: LocalDate = LocalDate.now()) {
        // Types that already have a series are left untouched; the check and insert rely on
        // running inside the caller's transaction.
        DocumentType.entries.forEach { type ->
            if (documentSeriesDao.getByType(type) == null) {
                documentSeriesDao.insert(createDefaultSeriesEntity(type, today))
            }
        }
    }

    private fun createDefaultSeriesEntity(type: DocumentType, today: LocalDate = LocalDate.now()): DocumentSeriesEntity {
        // The period key comes from today and the type's default reset period, so a new series
        // starts in the current period at number 0.
        return DocumentSeriesEntity(
            type = type,
            name = type.defaultName,
            pattern = type.defaultPattern,
            resetPeriod = type.defaultResetPeriod,
            enabled = type.defaultEnabled,
            nextNumber = 0L,
            currentPeriodKey = DocumentNumberGenerator.computePeriodKey(type.defaultResetPeriod, today)
        )
    }
}
