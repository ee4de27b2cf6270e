package com.example.mojepokladna.data

import androidx.room.withTransaction
import com.example.mojepokladna.data.local.AppDatabase
import com.example.mojepokladna.data.local.AppSettingsDao
import com.example.mojepokladna.data.local.AppSettingsEntity

class PosRepository(
    private val database: AppDatabase,
    private val appSettingsDao: AppSettingsDao
) {

    suspend fun setVatPayer(isVatPayer: Boolean) {
        // The read and the upsert share one transaction so that two setters running at once cannot
        // both read the same row and have the later write undo the other's field.
        database.withTransaction {
            // With no stored row yet, defaults are used, so the first call creates the settings.
            val settings = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(settings.copy(isVatPayer = isVatPayer))
        }
    }

    suspend fun setSumUpEnabled(enabled: Boolean) {
        database.withTransaction {
            val settings = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(settings.copy(isSumUpEnabled = enabled))
        }
    }

    suspend fun setSumUpAffiliateKey(affiliateKey: String) {
        database.withTransaction {
            val settings = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(settings.copy(sumUpAffiliateKey = affiliateKey))
        }
    }

    suspend fun setAllowCardRefund(allowed: Boolean) {
        database.withTransaction {
            val settings = appSettingsDao.getSettings() ?: AppSettingsEntity()
            appSettingsDao.upsert(settings.copy(allowCardRefund = allowed))
        }
    }

    /**
     * Every text field is trimmed before it is stored.
     */
    suspend fun updateCompanyInfo(
        companyName: String,
        companyStreet: String,
        companyCityZip: String,
        ico: String,
        dic: String,
        isVatPayer: Boolean,
        hasDifferentEstablishment: Boolean,
        establishmentName: String,
        establishmentAddress: String,
        registrationOrContact: String,
        receiptFooter: String
    ) {
        database.withTransaction {
            val settings = appSettingsDao.getSettings() ?: AppSettingsEntity()
            val normalizedStreet = companyStreet.trim()
            val normalizedCityZip = companyCityZip.trim()
            // Blank parts are dropped, so street "Main 1 " with city zip "" gives "Main 1" with no
            // stray newline, and two blank parts give "".
            val composedAddress = listOf(normalizedStreet, normalizedCityZip)
                .filter { it.isNotEmpty() }
                .joinToString(separator = "\n")
            // A footer that is blank after trimming falls back to the built-in default text.
            appSettingsDao.upsert(
                settings.copy(
                    isVatPayer = isVatPayer,
                    companyName = companyName.trim(),
                    companyAddress = composedAddress,
                    companyStreet = normalizedStreet,
                    companyCityZip = normalizedCityZip,
                    companyIco = ico.trim(),
                    companyDic = dic.trim(),
                    hasDifferentEstablishment = hasDifferentEstablishment,
                    establishmentName = establishmentName.trim(),
                    establishmentAddress = establishmentAddress.trim(),
                    companyRegistrationOrContact = registrationOrContact.trim(),
                    receiptFooterText = receiptFooter.trim().ifEmpty { "D\u011bkujeme za n\u00e1v\u0161t\u011bvu" }
                )
            )
        }
    }

}
