/*
 * Lists the app's colour palettes, each pairing a Czech display label with a one-line description
 * of the look.
 */
package com.example.mojepokladna.model

/** Barevný profil aplikace. */
enum class AppColorProfile(val label: String, val description: String) {
    GREEN("Lesní zelená", "Klasický pokladní vzhled v přírodních zelených tónech"),
    BLUE("Pokladní modrá", "Čistý profesionální vzhled v tmavě modré paletě"),
    COFFEE("Kávová / Hnědá", "Teplé espresso a krémové tóny pro kavárny a pekárny"),
    TERRACOTTA("Gastro / Oranžová", "Energická terakotová paleta pro bistra a restaurace"),
    GRAPHITE("Grafitová / Neutrální", "Minimalistická antracitová paleta s maximální čitelností"),
    /**
     * Its label equals AppThemeMode.SYSTEM's, so labels alone cannot tell entries of the two enums
     * apart.
     */
    DYNAMIC("Podle systému", "Přizpůsobí barvy tapetě zařízení (Android 12+, jinak Lesní zelená)")
}
