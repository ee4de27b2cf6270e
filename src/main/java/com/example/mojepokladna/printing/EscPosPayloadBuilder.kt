/*
 * Picks one of two ESC/POS payloads from the printer config. In bitmap mode the document is drawn
 * at the configured width and offset, then raster-encoded with feed and cut settings; in text mode
 * the whole config goes to EscPosTextFormatter.
 */
package com.example.mojepokladna.printing

import com.example.mojepokladna.model.EscPosPrintMode
import com.example.mojepokladna.model.PrinterConfig

/**
 * Centrální vstupní bod pro EPOS payload — rozhoduje v jaké formě (bitmap vs. text ESC/POS)
 * se dokument posílá na tiskárnu.
 */
object EscPosPayloadBuilder {

    fun build(document: PrintableDocument, config: PrinterConfig): ByteArray {
        return when (config.escPosMode) {
            EscPosPrintMode.GRAPHIC_BITMAP -> {
                val bitmap = ReceiptCanvasRenderer.renderToBitmap(
                    document,
                    config.effectivePrintWidthPx,
                    config.effectiveHorizontalOffsetPx
                )
                try {
                    EscPosRasterEncoder.encodeBitmapToEscPos(
                        bitmap = bitmap,
                        feedLines = config.feedLines,
                        autoCut = config.autoCutPaper
                    )
                } finally {
                    // Runs in finally, so the bitmap's memory is released even when encoding
                    // throws; the bitmap must not be used afterwards.
                    bitmap.recycle()
                }
            }
            EscPosPrintMode.TEXT_ESCPOS -> EscPosTextFormatter.format(document, config)
        }
    }
}
