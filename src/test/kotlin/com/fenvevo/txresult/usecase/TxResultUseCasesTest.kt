/*
 * Checks two result-screen use cases through fakes: whether the cash drawer opens, and which
 * success-screen timeout is chosen. Printer fakes take their three answers from flags and record
 * each drawer opening. Config fakes pick the app kind, and the remote config returns its value
 * only for the one identifier the use case must ask for.
 */
package com.fenvevo.txresult.usecase

import android.app.Application
import android.content.Context
import com.fenvevo.analyticskit.RemoteConfig
import com.fenvevo.core.system.config.ConfigProvider
import com.fenvevo.print.api.ReceiptPrintingHelperApi
import com.fenvevo.txresult.success.model.CashInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TxResultUseCasesTest {
    @Test
    fun drawerOpensOnlyForCashWithTheDrawerSetUp() {
        val context: Context = RuntimeEnvironment.getApplication()
        val opened = mutableListOf<Context>()
        // Flags in order: printing feature enabled, receipt printing configured, cash drawer
        // enabled.
        fun printer(vararg flags: Boolean) = object : ReceiptPrintingHelperApi {
            override fun isPrintingFeatureEnabled() = flags[0]
            override fun isReceiptPrintingConfigured() = flags[1]
            override fun isCashDrawerEnabled() = flags[2]
            override fun openCashDrawer(context: Context) { opened += context }
        }
        OpenDrawerIfNeededUseCase(context, printer(true, true, true))(CashInfo())
        assertEquals(listOf(context), opened)
        // No cash info means it was not a cash payment, so the drawer stays shut.
        OpenDrawerIfNeededUseCase(context, printer(true, true, true))(null)
        // Each round turns off exactly one flag, for example i = 1 gives true, false, true, so
        // every flag on its own can block the opening.
        for (i in 0..2) {
            OpenDrawerIfNeededUseCase(context, printer(*BooleanArray(3) { it != i }))(CashInfo())
        }
        // Only the opening from the first, fully enabled call was recorded.
        assertEquals(1, opened.size)
    }

    @Test
    fun successScreenTimeoutFromRemoteConfigOrTheAppKind() {
        // Answers only the identifier the use case should ask for, so asking for any other
        // identifier counts as unset.
        fun timeout(remote: Long?, register: Boolean = false, tablet: Boolean = false, terminal: Boolean = false) =
            GetSuccessScreenTimeoutMillisUseCase(
                object : ConfigProvider {
                    override fun isRegisterApp() = register
                    override fun isTablet() = tablet
                    override fun isTerminalApp() = terminal
                },
                object : RemoteConfig {
                    override fun cachedLongForIdentifier(identifier: String) =
                        remote.takeIf { identifier == "transaction_result_screens_v2_timeout_millis" }
                },
            )()
        // A positive remote value wins over the app-kind default.
        assertEquals(3_000L, timeout(3_000, terminal = true))
        assertEquals(60_000L, timeout(null, terminal = true))
        assertEquals(60_000L, timeout(0, terminal = true)) // zero counts as unset
        // The register app default of 10_000 wins even when the terminal flag is also set; the
        // terminal app alone gets 60_000.
        assertEquals(10_000L, timeout(null, register = true, terminal = true))
        // With no kind flag set, the default is also 10_000.
        assertEquals(10_000L, timeout(null))
    }
}
