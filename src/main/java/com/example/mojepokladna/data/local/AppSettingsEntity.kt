/*
 * Holds every persisted application setting as one Room table row: business details for receipts,
 * printer connection and ESC/POS output options, appearance, register code and payment flags. Each
 * constructor default supplies a value for a freshly created row, so a settings object can be
 * built without reading the database first.
 */
package com.example.mojepokladna.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.example.mojepokladna.model.AppColorProfile
import com.example.mojepokladna.model.AppThemeMode
import com.example.mojepokladna.model.EscPosCharset
import com.example.mojepokladna.model.EscPosPrintMode
import com.example.mojepokladna.model.ForeignChangeCurrencyMode
import com.example.mojepokladna.model.PaperWidth
import com.example.mojepokladna.model.PrinterType

/**
 * Because the primary key defaults to SINGLETON_ID, an entity built without an explicit id always
 * maps to the same row, so an insert that replaces on conflict overwrites that row rather than
 * adding a second one. The network port default, 9100, is the port commonly used for raw network
 * printing.
 */
@Entity(tableName = "app_settings")
data class AppSettingsEntity(
    @PrimaryKey val id: Int = SINGLETON_ID,
    val isVatPayer: Boolean = true,
    val sumupEnabled: Boolean = false,
    val sumupAffiliateKey: String = "",
    val businessName: String = "",
    val businessAddress: String = "",
    val companyStreet: String = "",
    val companyCityZip: String = "",
    val businessIco: String = "",
    val businessDic: String = "",
    val hasDifferentEstablishment: Boolean = false,
    val establishmentName: String = "",
    val establishmentAddress: String = "",
    val registrationOrContact: String = "",
    val receiptFooter: String = "Děkujeme za návštěvu",
    val printerType: PrinterType = PrinterType.NONE,
    val bluetoothPrinterName: String = "",
    val bluetoothPrinterAddress: String = "",
    val networkPrinterHost: String = "",
    val networkPrinterPort: Int = 9100,
    val paperWidth: PaperWidth = PaperWidth.MM_58,
    val escPosMode: EscPosPrintMode = EscPosPrintMode.GRAPHIC_BITMAP,
    val escPosCharset: EscPosCharset = EscPosCharset.CP852,
    val feedLines: Int = 4,
    val autoCutPaper: Boolean = false,
    val autoPrintReceipt: Boolean = false,
    val printWidthOverridePx: Int = 0,
    val printHorizontalOffsetPx: Int = 0,
    val textCharsPerLineOverride: Int = 0,
    val colorProfile: AppColorProfile = AppColorProfile.GREEN,
    val themeMode: AppThemeMode = AppThemeMode.SYSTEM,
    val registerCode: String = "P1",
    val defaultForeignChangeMode: ForeignChangeCurrencyMode = ForeignChangeCurrencyMode.CZK,
    val allowCardRefund: Boolean = false
) {
    companion object {
        /**
         * Fixed key of the single settings row; any lookup by id must use this value to find it.
         */
        const val SINGLETON_ID = 1
    }
}
