/*
 * Closes the cart sheet only when running on a tablet.
 */
package com.example.mojepokladna.ui.pos

internal fun closeCartSheetIfTablet(isTablet: Boolean,
    onCartSheetOpenChange: (Boolean) -> Unit
) {
    if (isTablet) {
        onCartSheetOpenChange(false)
    }
}
