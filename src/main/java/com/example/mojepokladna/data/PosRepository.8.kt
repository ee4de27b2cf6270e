package com.example.mojepokladna.data

import androidx.room.withTransaction
import com.example.mojepokladna.data.local.AppDatabase
import com.example.mojepokladna.data.local.AppSettingsDao
import com.example.mojepokladna.data.local.AppSettingsEntity
import com.example.mojepokladna.data.local.ReceiptDao
import com.example.mojepokladna.model.AppSettings
import com.example.mojepokladna.printing.buildReceiptPrintData
import com.example.mojepokladna.printing.ReceiptPrintData

class PosRepository(
    private val database: AppDatabase,
    private val appSettingsDao: AppSettingsDao,
    private val receiptDao: ReceiptDao
) {
    /**
     * For example, 20 is stored as 24, 100 as 64, and -5 as 0.
     */
    suspend fun setTextCharsPerLineOverride(charsPerLine: Int) {
        // 0 or less clears the override; other values are clamped to 24..64
        val sanitized = if (charsPerLine <= 0) 0 else charsPerLine.coerceIn(24, 64)
        // Reading and upserting in one transaction stops another settings write from landing
        // between them and being overwritten.
        database.withTransaction {
            // With no stored row yet, defaults are used, so the upsert creates it.
            val current = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(current.copy(textCharsPerLineOverride = sanitized))
        }
    }

    suspend fun resetPrintCalibration() {
        database.withTransaction {
            val current = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(
                current.copy(
                    textCharsPerLineOverride = 0,
                    printHeadDotsOverride = 0,
                    printDpiOverride = 0
                )
            )
        }
    }

    /**
     * Returns null when the receipt does not exist.
     */
    suspend fun getReceiptPrintData(receiptId: Long): ReceiptPrintData? {
        val receipt = receiptDao.getById(receiptId) ?: return null
        val items = receiptDao.getItemsByReceipt(receiptId).map { it.toDomain() }
        val appSettings = appSettingsDao.getSettings()?.toDomain() ?: AppSettings()
        // Only a storno receipt has an original; if that receipt is gone, the number stays null.
        val originalReceiptNumber = receipt.stornoOfReceiptId?.let { originalId ->
            receiptDao.getById(originalId)?.receiptNumber
        }
        return buildReceiptPrintData(receipt.toDomain(originalReceiptNumber), items, appSettings)
    }
}
