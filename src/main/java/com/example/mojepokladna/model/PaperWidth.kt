/*
 * Lists the supported receipt paper widths, each with display labels, millimetres, pixel width and
 * characters per line.
 */
package com.example.mojepokladna.model

enum class PaperWidth(
    val label: String,
    val shortLabel: String,
    val widthMm: Int,
    val widthPx: Int,
    val charsPerLine: Int
) {
    /**
     * Every width gives 12 px per character: 360/30, 384/32 and 576/48.
     */
    MM_56("56 mm / Úzká (360 px / 30 znaků)", "56 mm", widthMm = 56, widthPx = 360, charsPerLine = 30),
    MM_58("58 mm (384 px / 32 znaků)", "58 mm", widthMm = 58, widthPx = 384, charsPerLine = 32),
    MM_80("80 mm (576 px / 48 znaků)", "80 mm", widthMm = 80, widthPx = 576, charsPerLine = 48)
}
