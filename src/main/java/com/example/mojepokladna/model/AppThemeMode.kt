/*
 * Lists the light, dark and system appearance choices, each with a Czech display label.
 */
package com.example.mojepokladna.model

/** Režim vzhledu aplikace. */
enum class AppThemeMode(val label: String) {
    SYSTEM("Podle systému"),
    LIGHT("Světlý"),
    DARK("Tmavý")
}
