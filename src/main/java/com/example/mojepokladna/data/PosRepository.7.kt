package com.example.mojepokladna.data

import androidx.room.withTransaction
import com.example.mojepokladna.data.local.AppDatabase
import com.example.mojepokladna.data.local.AppSettingsDao
import com.example.mojepokladna.data.local.AppSettingsEntity
import com.example.mojepokladna.model.EscPosCharset

class PosRepository(
    private val database: AppDatabase,
    private val appSettingsDao: AppSettingsDao
) {
    suspend fun setEscPosCharset(charset: EscPosCharset) {
        // One transaction around the read and write keeps a concurrent setter from overwriting
        // this field with a stale row.
        database.withTransaction {
            // With no stored settings, defaults are used, so the first call creates the row.
            val current = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(current.copy(escPosCharset = charset))
        }
    }

    suspend fun setFeedLines(feedLines: Int) {
        database.withTransaction {
            val current = appSettingsDao.getSettings() ?: AppSettingsEntity()
            // Out-of-range counts take the nearest bound, so 20 is stored as 15.
            appSettingsDao.upsert(current.copy(escPosFeedLines = feedLines.coerceIn(0, 15)))
        }
    }

    suspend fun setAutoCutPaper(enabled: Boolean) {
        database.withTransaction {
            val current = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(current.copy(autoCutPaper = enabled))
        }
    }

    suspend fun setAutoPrintReceipt(enabled: Boolean) {
        database.withTransaction {
            val current = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(current.copy(autoPrintReceipt = enabled))
        }
    }

    /**
     * For example, 500 becomes 496, 1000 becomes 576 and 100 becomes 320.
     */
    suspend fun setPrintWidthOverridePx(widthPx: Int) {
        // 0 disables the override; otherwise clamp and round down to a multiple of 8 dots
        val normalizedWidth = if (widthPx <= 0) {
            0
        } else {
            ((widthPx.coerceIn(320, 576) / 8) * 8)
        }
        database.withTransaction {
            val current = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(current.copy(printWidthOverridePx = normalizedWidth))
        }
    }

    /**
     * Offsets beyond ±24 are clamped, so -40 is stored as -24.
     */
    suspend fun setPrintHorizontalOffsetPx(offsetPx: Int) {
        database.withTransaction {
            val current = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(
                current.copy(printHorizontalOffsetPx = offsetPx.coerceIn(-24, 24))
            )
        }
    }

}
