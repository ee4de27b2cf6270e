package com.example.mojepokladna.model

/**
 * Předpřipravená šablona čísla dokladu pro rychlé nastavení číselné řady.
 * Volba určuje pattern + reset period.
 */
data class DocumentSeriesPreset(
    val title: String,
    val example: String,
    val pattern: String,
    val resetPeriod: ResetPeriod
)
