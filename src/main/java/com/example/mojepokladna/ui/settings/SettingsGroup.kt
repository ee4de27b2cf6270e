/*
 * Fixed set of settings groups, each paired with a Czech display title.
 */
package com.example.mojepokladna.ui.settings

/**
 * Declaration order sets each constant's ordinal and the order that values() returns.
 */
enum class SettingsGroup(
    val title: String
) {
    CATALOG_AND_TAX(
        title = "Katalog a daně"
    ),
    OPERATIONS_AND_HARDWARE(
        title = "Provoz a hardware"
    ),
    APPLICATION(
        title = "Aplikace"
    )
}
