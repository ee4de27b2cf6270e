/*
 * Drives the Statistiky pane of the Doklady screen through Compose UI under Robolectric, against
 * two sale receipts that setUp creates today: two Espresso paid in cash and one Cheesecake paid by
 * card. openStatistics opens the pane and waits until both receipts are counted, so each test
 * starts from loaded figures. One test walks every preset period and then a custom range. The
 * other prints the report to a loopback ESC/POS listener, then checks the CSV share, the PDF share
 * and the system print. All waiting goes through awaitTrue, which polls in real time because Room
 * and printing run on background threads.
 */
package com.example.mojepokladna.ui.receipts

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.example.mojepokladna.MojePokladnaApp
import com.example.mojepokladna.line
import com.example.mojepokladna.model.EscPosPrintMode
import com.example.mojepokladna.model.PaymentMethod
import com.example.mojepokladna.model.StatisticsPeriod
import com.example.mojepokladna.model.resolveStatisticsDateRange
import com.example.mojepokladna.ok
import com.example.mojepokladna.startApp
import java.time.LocalDate
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.example.mojepokladna.printing.PdfDocumentHost
import org.robolectric.annotation.Config

/** A tall phone (below 600dp wide), so each pane fits without scrolling. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp", shadows = [PdfDocumentHost::class])
class StatisticsPaneTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private lateinit var app: MojePokladnaApp

    @Before
    fun setUp() {
        app = startApp()
        // runBlocking runs the repository's suspend calls in order: the shift opens before the
        // sales, and ok() on each result stops the test here if setup fails.
        runBlocking {
            // Products keyed by name from the catalogue's first emission; getValue throws if a
            // name used below is absent.
            val products = app.repository.observeAllProducts().first().associateBy { it.name }
            app.repository.openShift(0).ok()
            app.repository.createSaleReceiptFromItems(listOf(products.getValue("Espresso").line(2)), PaymentMethod.CASH).ok()
            app.repository.createSaleReceiptFromItems(listOf(products.getValue("Cheesecake").line()), PaymentMethod.CARD).ok()
        }
    }

    private fun openStatistics(): ReceiptsViewModel {
        val viewModel = rule.showReceipts(app)
        rule.onNodeWithText("Statistiky").performClick()
        // "2 doklady" appears only once both receipts have been read, so the callers' checks see
        // loaded figures.
        rule.waitForText("2 doklady")
        return viewModel
    }

    /** The chooser of the next share, and the MIME type of the shared file. */
    private fun sharedType(): String? {
        // peekNextStartedActivity only looks; nextStartedActivity then takes the chooser off the
        // queue, so a second call sees the next share and not this one.
        rule.awaitTrue { shadowOf(app).peekNextStartedActivity() != null }
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type
    }

    @Test
    fun reportForEachPeriodAndACustomRange() {
        openStatistics()
        // The two receipts total 98 + 95 = 193 Kč; 98 / 193 ≈ 0.5078 is shown as 50,8 % and 95 /
        // 193 ≈ 0.4922 as 49,2 %.
        for (text in listOf("Čisté tržby", "193,00 Kč", "98,00 Kč (1 doklad • 50,8 %)", "95,00 Kč (1 doklad • 49,2 %)",
            "Rozpis DPH", "21 %", "Káva", "Zákusky", "2 ks • 98,00 Kč • 50,8 %", "1 ks • 95,00 Kč • 49,2 %")) {
            rule.waitForText(text)
        }
        for (period in StatisticsPeriod.entries - StatisticsPeriod.CUSTOM) {
            rule.onNodeWithText(period.label).performScrollTo().performClick()
            rule.waitForText(resolveStatisticsDateRange(period).displayLabel)
            // Both receipts are dated today, so only the periods containing today count them, and
            // every other period shows "0 dokladů".
            val hasToday = period in listOf(StatisticsPeriod.TODAY, StatisticsPeriod.THIS_WEEK, StatisticsPeriod.THIS_MONTH)
            rule.waitForText(if (hasToday) "2 doklady" else "0 dokladů")
        }
        val today = LocalDate.now()
        rule.onNodeWithText("Vlastní rozsah").performScrollTo().performClick()
        // Three days back through today still takes in both receipts.
        rule.pickRange(today.minusDays(3), today)
        rule.waitForText(resolveStatisticsDateRange(StatisticsPeriod.CUSTOM, today.minusDays(3), today).displayLabel)
        rule.waitForText("2 doklady")
    }

    @Test
    fun printOnReceiptPrinterCsvAndA4PdfShareAndSystemPrint() {
        val viewModel = openStatistics()
        val job = app.networkPrinter()
        // Printing uses the settings held in the view model's state, which follows the repository
        // a moment later; a click before this could print in the old mode.
        rule.awaitTrue { viewModel.uiState.value.appSettings.escPosMode == EscPosPrintMode.TEXT_ESCPOS }
        rule.onNodeWithText("Tisk").performClick()
        // get blocks until the listener has read to end of stream, that is until the app closes
        // the connection, or until 20 s pass. ISO-8859-1 maps each byte to one char, so the ASCII
        // title is found whatever charset the rest of the job uses.
        assertTrue(String(job.get(20, TimeUnit.SECONDS), Charsets.ISO_8859_1).contains("STATISTIKA"))
        rule.waitForText("Statistika byla odeslána na pokladní tiskárnu")
        rule.mainClock.advanceTimeBy(5_000) // the short snackbar goes, so the next can show

        rule.onNodeWithText("Export CSV").performScrollTo().performClick()
        assertEquals("text/csv", sharedType())
        // single fails unless exactly one CSV file sits anywhere under the cache directory.
        assertTrue(app.cacheDir.walk().single { it.name.endsWith(".csv") }.readText().contains("Cheesecake"))

        rule.onNodeWithText("A4 PDF / E-mail").performScrollTo().performClick()
        rule.onNodeWithText("Odeslat / Sdílet PDF").performClick()
        assertEquals("application/pdf", sharedType())
        // The A4 choices are reached through this button each time, so it is clicked again for the
        // second one.
        rule.onNodeWithText("A4 PDF / E-mail").performScrollTo().performClick()
        rule.onNodeWithText("Systémový tisk A4").performClick()
        rule.waitForText("Otevřen systémový tisk A4 PDF")
    }
}
