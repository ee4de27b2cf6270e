/*
 * Defines the app's Material 3 typography by overriding five text styles, all in the default font
 * family, with sizes from 36 sp down to 18 sp. Every style not set here keeps its Material 3
 * default.
 */
package com.example.mojepokladna.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Each line height is 6 to 8 sp above its font size, for example a 36 sp headline on 42 sp lines.
 * titleMedium and bodyLarge share 18 sp but differ in weight, line height and letter spacing.
 */
val Typography = Typography(
    headlineLarge = TextStyle(
        fontFamily    = FontFamily.Default,
        fontWeight    = FontWeight.Bold,
        fontSize      = 36.sp,
        lineHeight    = 42.sp,
        letterSpacing = 0.sp
    ),

    headlineSmall = TextStyle(
        fontFamily    = FontFamily.Default,
        fontWeight    = FontWeight.Bold,
        fontSize      = 26.sp,
        lineHeight    = 32.sp,
        letterSpacing = 0.sp
    ),

    titleLarge = TextStyle(
        fontFamily    = FontFamily.Default,
        fontWeight    = FontWeight.SemiBold,
        fontSize      = 22.sp,
        lineHeight    = 28.sp,
        letterSpacing = 0.sp
    ),

    titleMedium = TextStyle(
        fontFamily    = FontFamily.Default,
        fontWeight    = FontWeight.Medium,
        fontSize      = 18.sp,
        lineHeight    = 24.sp,
        letterSpacing = 0.1.sp
    ),

    // ── Hlavní tělo textu — řádky seznamů, hodnoty v textových polích ────
    bodyLarge = TextStyle(
        fontFamily    = FontFamily.Default,
        fontWeight    = FontWeight.Normal,
        fontSize      = 18.sp,
        lineHeight    = 26.sp,
        letterSpacing = 0.2.sp
    )
)
