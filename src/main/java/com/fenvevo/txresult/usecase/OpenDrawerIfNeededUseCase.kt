/*
 * Opens the cash drawer after a transaction when cash info is present and the printer API reports
 * printing enabled, receipt printing configured and the drawer enabled.
 */
package com.fenvevo.txresult.usecase

import android.content.Context

import com.fenvevo.print.api.ReceiptPrintingHelperApi
import com.fenvevo.txresult.success.model.CashInfo

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

class OpenDrawerIfNeededUseCase @Inject constructor(
    @ApplicationContext private val applicationContext: Context,
    private val printerApi: ReceiptPrintingHelperApi,
) {
    operator fun invoke(
        cashInfo: CashInfo?,
    ) {
        if (cashInfo == null) {
            // no cash info, the drawer stays closed
            return
        }

        // The three checks short-circuit in order, so once one fails the later ones are not
        // queried.
        if (printerApi.isPrintingFeatureEnabled() &&
            printerApi.isReceiptPrintingConfigured() &&
            printerApi.isCashDrawerEnabled()
        ) {
            printerApi.openCashDrawer(applicationContext)
        }
    }
}
