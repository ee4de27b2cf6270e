/*
 * Holds what a test page prints. Width, offset and line length default to the paper width's
 * values, and the timestamp defaults to creation time.
 */
package com.example.mojepokladna.printing

import com.example.mojepokladna.model.BusinessInfo
import com.example.mojepokladna.model.PaperWidth

data class TestPrintData(
    val business: BusinessInfo,
    val isVatPayer: Boolean,
    val paperWidth: PaperWidth,
    val printerSummary: String,
    val timestamp: Long = System.currentTimeMillis(),
    val effectivePrintWidthPx: Int = paperWidth.widthPx,
    val horizontalOffsetPx: Int = 0,
    val effectiveCharsPerLine: Int = paperWidth.charsPerLine
) {
    companion object {
        /**
         * These upper and lower case lines are full of Czech accented letters, for checking how
         * the printer renders them.
         */
        const val CZECH_TEST_UPPER = "PŘÍLIŠ ŽLUŤOUČKÝ KŮŇ ÚPĚL ĎÁBELSKÉ ÓDY"
        const val CZECH_TEST_LOWER = "Příliš žluťoučký kůň úpěl ďábelské ódy"
    }
}
