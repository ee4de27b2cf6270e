// Stand-in for the card-terminal vendor's SDK, which can't be had here. It is never logged in
// and has no card reader; its login and checkout screens (SumUpScreens.kt) refuse at once.
package com.fenvevo.merchant.reader.api

import android.content.Context
import android.content.Intent

object SumUpAPI {
    class Merchant(val merchantCode: String, val currency: Currency)
    class Currency(val isoCode: String)

    /** Null: logged out, as the stand-in always starts. Only tests set it. */
    internal var currentMerchant: Merchant? = null

    fun isLoggedIn(): Boolean = currentMerchant != null

    fun getCurrentMerchant(): Merchant? = currentMerchant

    fun isCardReaderConnected(): Boolean = false

    fun prepareForCheckout() = Unit

    fun logout() {
        currentMerchant = null
    }

    /** The login screen, for an ActivityResult launcher. */
    fun loginIntent(context: Context, login: SumUpLogin): Intent =
        Intent(context, SumUpLoginActivity::class.java)
            .putExtra(SumUpLogin.EXTRA_AFFILIATE_KEY, login.affiliateKey)

    /** The checkout screen, for an ActivityResult launcher. */
    fun checkoutIntent(context: Context, payment: SumUpPayment): Intent =
        Intent(context, SumUpCheckoutActivity::class.java)
            .putExtra(SumUpPayment.EXTRA_TOTAL, payment.total.toPlainString())
            .putExtra(SumUpPayment.EXTRA_FOREIGN_TRANSACTION_ID, payment.foreignTransactionId)
}
