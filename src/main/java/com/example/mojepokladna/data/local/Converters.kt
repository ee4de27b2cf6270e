/*
 * Stores each enum as its constant name in a Room text column and reads it back. Every from-
 * function writes `name`, and the matching to- function parses it with `valueOf`. When stored text
 * matches no constant, `valueOf` throws and `runCatching` swaps in a fixed default for that type,
 * so the read does not fail. As a result, renaming or removing a constant quietly maps old rows to
 * that default instead of raising an error.
 */
package com.example.mojepokladna.data.local

import androidx.room.TypeConverter
import com.example.mojepokladna.model.AppColorProfile
import com.example.mojepokladna.model.AppThemeMode
import com.example.mojepokladna.model.CashMovementType
import com.example.mojepokladna.model.DocumentType
import com.example.mojepokladna.model.EscPosCharset
import com.example.mojepokladna.model.EscPosPrintMode
import com.example.mojepokladna.model.ForeignChangeCurrencyMode
import com.example.mojepokladna.model.PaperWidth
import com.example.mojepokladna.model.PaymentMethod
import com.example.mojepokladna.model.PrinterType
import com.example.mojepokladna.model.RefundType
import com.example.mojepokladna.model.ResetPeriod

/**
 * Each pair must stay symmetric: whatever a from- function writes has to be the exact,
 * case-sensitive constant name its to- partner passes to `valueOf`.
 */
class Converters {

    @TypeConverter
    fun fromPaymentMethod(value: PaymentMethod): String = value.name

    @TypeConverter
    fun toPaymentMethod(value: String): PaymentMethod {
        // `valueOf` throws `IllegalArgumentException` for any non-matching text, such as "cash" or
        // an old renamed constant, and `getOrDefault` then returns CASH, so the row is read as a
        // cash payment.
        return runCatching { PaymentMethod.valueOf(value) }
            .getOrDefault(PaymentMethod.CASH)
    }

    @TypeConverter
    fun fromCashMovementType(value: CashMovementType): String = value.name

    @TypeConverter
    fun toCashMovementType(value: String): CashMovementType {
        // Unknown stored text falls back to CASH_IN, so an unreadable movement is treated as money
        // coming in.
        return runCatching { CashMovementType.valueOf(value) }
            .getOrDefault(CashMovementType.CASH_IN)
    }

    @TypeConverter
    fun fromPrinterType(value: PrinterType): String = value.name

    @TypeConverter
    fun toPrinterType(value: String): PrinterType {
        // Unreadable printer text becomes NONE.
        return runCatching { PrinterType.valueOf(value) }
            .getOrDefault(PrinterType.NONE)
    }

    @TypeConverter
    fun fromPaperWidth(value: PaperWidth): String = value.name

    @TypeConverter
    fun toPaperWidth(value: String): PaperWidth {
        // A width stored under a name no longer in the enum reads back as MM_58.
        return runCatching { PaperWidth.valueOf(value) }
            .getOrDefault(PaperWidth.MM_58)
    }

    @TypeConverter
    fun fromEscPosPrintMode(value: EscPosPrintMode): String = value.name

    @TypeConverter
    fun toEscPosPrintMode(value: String): EscPosPrintMode {
        // Unknown mode text falls back to GRAPHIC_BITMAP.
        return runCatching { EscPosPrintMode.valueOf(value) }
            .getOrDefault(EscPosPrintMode.GRAPHIC_BITMAP)
    }

    @TypeConverter
    fun fromEscPosCharset(value: EscPosCharset): String = value.name

    @TypeConverter
    fun toEscPosCharset(value: String): EscPosCharset {
        // Unknown charset text falls back to CP852.
        return runCatching { EscPosCharset.valueOf(value) }
            .getOrDefault(EscPosCharset.CP852)
    }

    @TypeConverter
    fun fromAppColorProfile(value: AppColorProfile): String = value.name

    @TypeConverter
    fun toAppColorProfile(value: String): AppColorProfile {
        // Unknown profile text falls back to GREEN.
        return runCatching { AppColorProfile.valueOf(value) }
            .getOrDefault(AppColorProfile.GREEN)
    }

    @TypeConverter
    fun fromAppThemeMode(value: AppThemeMode): String = value.name

    @TypeConverter
    fun toAppThemeMode(value: String): AppThemeMode {
        // Unknown theme text falls back to SYSTEM.
        return runCatching { AppThemeMode.valueOf(value) }
            .getOrDefault(AppThemeMode.SYSTEM)
    }

    @TypeConverter
    fun fromDocumentType(value: DocumentType): String = value.name

    @TypeConverter
    fun toDocumentType(value: String): DocumentType {
        // Unknown type text falls back to RECEIPT, so several unreadable rows can all appear as
        // receipts.
        return runCatching { DocumentType.valueOf(value) }
            .getOrDefault(DocumentType.RECEIPT)
    }

    @TypeConverter
    fun fromResetPeriod(value: ResetPeriod): String = value.name

    @TypeConverter
    fun toResetPeriod(value: String): ResetPeriod {
        // Unknown period text falls back to YEARLY.
        return runCatching { ResetPeriod.valueOf(value) }
            .getOrDefault(ResetPeriod.YEARLY)
    }

    @TypeConverter
    fun fromForeignChangeCurrencyMode(value: ForeignChangeCurrencyMode): String = value.name

    @TypeConverter
    fun toForeignChangeCurrencyMode(value: String): ForeignChangeCurrencyMode {
        // Unknown mode text falls back to CZK.
        return runCatching { ForeignChangeCurrencyMode.valueOf(value) }
            .getOrDefault(ForeignChangeCurrencyMode.CZK)
    }

    @TypeConverter
    fun fromRefundType(value: RefundType): String = value.name

    @TypeConverter
    fun toRefundType(value: String): RefundType {
        // Unknown refund text falls back to NONE.
        return runCatching { RefundType.valueOf(value) }
            .getOrDefault(RefundType.NONE)
    }
}
