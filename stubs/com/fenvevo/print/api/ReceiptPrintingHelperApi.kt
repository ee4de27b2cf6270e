// Stand-in for the card-payment SDK's receipt printing API: the printer's settings and the drawer.
package com.fenvevo.print.api

import android.content.Context

interface ReceiptPrintingHelperApi {
    fun isPrintingFeatureEnabled(): Boolean

    fun isReceiptPrintingConfigured(): Boolean

    fun isCashDrawerEnabled(): Boolean

    fun openCashDrawer(context: Context)
}
