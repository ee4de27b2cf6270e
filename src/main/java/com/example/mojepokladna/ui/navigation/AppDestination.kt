package com.example.mojepokladna.ui.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ReceiptLong
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.PointOfSale
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.TableRestaurant
import androidx.compose.ui.graphics.vector.ImageVector

/** Top-level destinations of the app. */
enum class AppDestination(val label: String, val icon: ImageVector) {
    /**
     * Labels are literal Czech display strings, and each entry pairs one label with one icon.
     */
    POS("Pokladna", Icons.Filled.PointOfSale),
    OPEN_ORDERS("Stoly", Icons.Filled.TableRestaurant),
    RECEIPTS("Doklady", Icons.AutoMirrored.Filled.ReceiptLong),
    SHIFT("Směna", Icons.Filled.AccountBalanceWallet),
    SETTINGS("Nastavení", Icons.Filled.Settings),
}
