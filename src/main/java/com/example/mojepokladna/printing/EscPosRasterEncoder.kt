package com.example.mojepokladna.printing

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/**
 * Převádí vykreslený stránkový Bitmap na ESC/POS payload pomocí `GS v 0`
 * (raster bit image — ESC/POS standard). Umožňuje správné kreslení diakritiky i na EPOS
 * tiskárnách bez v firmware uložených fontů.
 */
object EscPosRasterEncoder {

    private val CMD_INIT = byteArrayOf(0x1B, 0x40)

    private val CMD_ALIGN_CENTER = byteArrayOf(0x1B, 0x61, 0x01)

    private val CMD_PARTIAL_CUT = byteArrayOf(0x1D, 0x56, 66, 0x00)

    private val CMD_LEFT_MARGIN_ZERO = byteArrayOf(0x1D, 0x4C, 0x00, 0x00)

    // Maximální počet rastrových řádků v jednom `GS v 0` bloku.
    private const val BAND_HEIGHT = 24

    // Prahová hodnota jasu (1-bit). Tmavý pixel (luminance < threshold) = černá tečka.
    private const val LUMINANCE_THRESHOLD = 160

    /**
     * Copies every pixel into one IntArray of width*height entries before encoding.
     */
    fun encodeBitmapToEscPos(bitmap: Bitmap, feedLines: Int, autoCut: Boolean): ByteArray {
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        return encodePixelsToEscPos(pixels, width, height, feedLines, autoCut)
    }

    /** Převod pixelového pole (ARGB) na ESC/POS payload bez závislosti na android.graphics.Bitmap. */
    internal fun encodePixelsToEscPos(
        pixels: IntArray,
        width: Int,
        height: Int,
        feedLines: Int,
        autoCut: Boolean
    ): ByteArray {
        // The row is rounded up to whole bytes, so width 570 gives 72 bytes. The last 6 bits are
        // padding and stay 0, which prints white.
        val bytesPerRow = (width + 7) / 8
        val out = ByteArrayOutputStream(bytesPerRow * height + 256)
        out.write(CMD_INIT)
        out.write(CMD_LEFT_MARGIN_ZERO)
        out.write(CMD_ALIGN_CENTER)

        // The width in bytes is sent little-endian: 72 gives xL=72 and xH=0.
        val xL = bytesPerRow and 0xFF
        val xH = (bytesPerRow ushr 8) and 0xFF

        var startLine = 0
        while (startLine < height) {
            // The image is sent in blocks of at most 24 lines. Height 100 gives blocks of 24, 24,
            // 24, 24 and 4.
            val linesInBand = minOf(BAND_HEIGHT, height - startLine)
            out.write(0x1D)
            out.write(0x76)
            out.write(0x30)
            out.write(0x00)
            out.write(xL)
            out.write(xH)
            out.write(linesInBand and 0xFF)
            out.write((linesInBand ushr 8) and 0xFF)

            for (y in 0 until linesInBand) {
                val yAbs = startLine + y
                val rowOffset = yAbs * width
                var byteIdx = 0
                while (byteIdx < bytesPerRow) {
                    var byteVal = 0
                    val xStart = byteIdx shl 3
                    for (bit in 0 until 8) {
                        val x = xStart + bit
                        if (x >= width) continue
                        val pixel = pixels[rowOffset + x]
                        val alpha = (pixel ushr 24) and 0xFF
                        // Pixels with alpha below 128 count as white, whatever their RGB.
                        if (alpha < 128) continue
                        val r = (pixel ushr 16) and 0xFF
                        val g = (pixel ushr 8) and 0xFF
                        val b = pixel and 0xFF
                        // The weights sum to 256, so the shift keeps lum within 0..255. Mid-gray
                        // 128 is below the threshold and prints black.
                        val lum = (r * 77 + g * 150 + b * 29) ushr 8
                        val isBlack = lum < LUMINANCE_THRESHOLD
                        // Bit 7 is the leftmost pixel of the 8-pixel group.
                        if (isBlack) byteVal = byteVal or (1 shl (7 - bit))
                    }
                    out.write(byteVal)
                    byteIdx++
                }
            }
            startLine += linesInBand
        }

        // Vysunutí papíru (omezeno na 0..15 řádků) a volitelný řez.
        val feed = feedLines.coerceIn(0, 15)
        repeat(feed) { out.write(0x0A) }

        if (autoCut) {
            out.write(CMD_PARTIAL_CUT)
        }
        return out.toByteArray()
    }
}
