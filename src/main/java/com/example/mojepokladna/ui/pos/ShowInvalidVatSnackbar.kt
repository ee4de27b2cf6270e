/*
 * Shows a snackbar saying that the product has an invalid VAT rate, which must be corrected in
 * Settings.
 */
package com.example.mojepokladna.ui.pos

import androidx.compose.material3.SnackbarHostState
import com.example.mojepokladna.model.Product

internal suspend fun showInvalidVatSnackbar(snackbarHostState: SnackbarHostState, product: Product) {
    snackbarHostState.showSnackbar("Produkt „${product.name}“ má neplatné DPH. Upravte sazbu v Nastavení.")
}
