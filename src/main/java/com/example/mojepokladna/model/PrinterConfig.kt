/*
 * Holds receipt printer settings as an immutable value whose defaults describe an unconfigured 58
 * mm printer, and derives the values printing should actually use. Width and characters-per-line
 * overrides fall back to paper-width defaults when 0 or out of range, while the offset is clamped
 * instead. isConfigured checks per printer type whether the needed connection data is present.
 */
package com.example.mojepokladna.model

data class PrinterConfig(
    val printerType: PrinterType = PrinterType.NONE,
    val bluetoothPrinterName: String = "",
    val bluetoothPrinterAddress: String = "",
    val networkPrinterHost: String = "",
    val networkPrinterPort: Int = DEFAULT_NETWORK_PORT,
    val paperWidth: PaperWidth = PaperWidth.MM_58,
    val escPosMode: EscPosPrintMode = EscPosPrintMode.GRAPHIC_BITMAP,
    val escPosCharset: EscPosCharset = EscPosCharset.CP852,
    val feedLines: Int = DEFAULT_FEED_LINES,
    val autoCutPaper: Boolean = false,
    val autoPrintReceipt: Boolean = false,
    /** Šířka bitmapy v px (0 = odvodit z šířky papíru). */
    val printWidthOverridePx: Int = 0,
    /** Horizontální posun dokladu (px). */
    val printHorizontalOffsetPx: Int = 0,
    /** Textový režim: počet znaků na řádek (0 = výchozí pro šířku). */
    val textCharsPerLineOverride: Int = 0,
) {
    val isEscPos: Boolean
        get() = printerType == PrinterType.BLUETOOTH_ESCPOS ||
            printerType == PrinterType.NETWORK_ESCPOS

    val isConfigured: Boolean
        get() = when (printerType) {
            PrinterType.NONE -> false
            PrinterType.SYSTEM_PDF -> true
            PrinterType.BLUETOOTH_ESCPOS -> bluetoothPrinterAddress.isNotBlank()
            // The port must be a valid TCP port, so 0 leaves a network printer unconfigured.
            PrinterType.NETWORK_ESCPOS ->
                networkPrinterHost.isNotBlank() && networkPrinterPort in 1..65535
        }

    /**
     * Overrides in 320..576 are rounded down to a multiple of 8, e.g. 500 becomes 496; 0 or any
     * other value uses the paper width's pixels.
     */
    val effectivePrintWidthPx: Int
        get() = if (printWidthOverridePx in MIN_PRINT_WIDTH_PX..MAX_PRINT_WIDTH_PX) {
            (printWidthOverridePx / 8) * 8
        } else {
            paperWidth.widthPx
        }

    /**
     * Clamped rather than discarded: 30 becomes 24 and -40 becomes -24.
     */
    val effectiveHorizontalOffsetPx: Int
        get() = printHorizontalOffsetPx.coerceIn(MIN_HORIZONTAL_OFFSET_PX, MAX_HORIZONTAL_OFFSET_PX)

    /**
     * 0 or any value outside 24..64 uses the paper width's default.
     */
    val effectiveCharsPerLine: Int
        get() = if (textCharsPerLineOverride in MIN_CHARS_PER_LINE..MAX_CHARS_PER_LINE) {
            textCharsPerLineOverride
        } else {
            paperWidth.charsPerLine
        }

    /**
     * Any nonzero raw field counts, even one the effective values ignore as out of range.
     */
    val hasCustomCalibration: Boolean
        get() = printWidthOverridePx != 0 ||
            printHorizontalOffsetPx != 0 ||
            textCharsPerLineOverride != 0

    companion object {
        const val DEFAULT_NETWORK_PORT = 9100
        const val DEFAULT_FEED_LINES = 4

        const val MIN_PRINT_WIDTH_PX = 320
        const val MAX_PRINT_WIDTH_PX = 576
        const val PRINT_WIDTH_STEP_PX = 8

        const val MIN_HORIZONTAL_OFFSET_PX = -24
        const val MAX_HORIZONTAL_OFFSET_PX = 24
        const val HORIZONTAL_OFFSET_STEP_PX = 2

        const val MIN_CHARS_PER_LINE = 24
        const val MAX_CHARS_PER_LINE = 64

        fun charPresetsFor(paperWidth: PaperWidth): List<Int> = when (paperWidth) {
            PaperWidth.MM_56 -> listOf(28, 30, 32)
            PaperWidth.MM_58 -> listOf(28, 30, 32)
            PaperWidth.MM_80 -> listOf(42, 44, 48)
        }
    }
}
