/*
 * Holds the till's settings as one immutable value: VAT status, card payments through SumUp, the
 * company and establishment details printed on receipts, printer setup, appearance, register code
 * and the default mode for change in foreign currency. Every constructor parameter has a default,
 * so AppSettings() with no arguments is already a complete value. The businessInfo and
 * printerConfig getters regroup subsets of these fields into the types that receipt building and
 * printing take, so those callers never read the flat list.
 */
package com.example.mojepokladna.model

/**
 * As a data class, equals, hashCode and copy cover only the constructor parameters, so an edit is
 * made with copy(...) and the two derived getters below reflect it at once.
 */
data class AppSettings(
    val isVatPayer: Boolean = true,
    val sumupEnabled: Boolean = false,
    val sumupAffiliateKey: String = "",
    val allowCardRefund: Boolean = false,

    val companyName: String = "",
    val companyStreet: String = "",
    val companyCityZip: String = "",
    val ico: String = "",
    val dic: String = "",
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

    val defaultForeignChangeMode: ForeignChangeCurrencyMode = ForeignChangeCurrencyMode.CZK
) {
    /**
     * This is a getter with no backing field, so each read builds a new BusinessInfo from the
     * current fields.
     */
    val businessInfo: BusinessInfo
        get() = BusinessInfo(
            companyName = companyName,
            companyStreet = companyStreet,
            companyCityZip = companyCityZip,
            ico = ico,
            dic = dic,
            hasDifferentEstablishment = hasDifferentEstablishment,
            establishmentName = establishmentName,
            establishmentAddress = establishmentAddress,
            registrationOrContact = registrationOrContact,
            footer = receiptFooter
        )

    /**
     * Rebuilt on every read, like businessInfo, so a PrinterConfig held by a caller keeps the
     * values it had when read and does not follow later settings changes.
     */
    val printerConfig: PrinterConfig
        get() = PrinterConfig(
            printerType = printerType,
            bluetoothPrinterName = bluetoothPrinterName,
            bluetoothPrinterAddress = bluetoothPrinterAddress,
            networkPrinterHost = networkPrinterHost,
            networkPrinterPort = networkPrinterPort,
            paperWidth = paperWidth,
            escPosMode = escPosMode,
            escPosCharset = escPosCharset,
            feedLines = feedLines,
            autoCutPaper = autoCutPaper,
            autoPrintReceipt = autoPrintReceipt,
            printWidthOverridePx = printWidthOverridePx,
            printHorizontalOffsetPx = printHorizontalOffsetPx,
            textCharsPerLineOverride = textCharsPerLineOverride
        )
}
