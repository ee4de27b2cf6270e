/*
 * Checks two settings sections: the company details and the document numbering series. In the
 * company section, the receipt-header preview follows the fields as they are typed. Each test
 * launches MainActivity on its section, acts through the UI and then waits until the stored
 * settings or series match, since saving is asynchronous. The VAT-payer switch changes both the
 * preview and which fields are shown. The series test covers the register code, pattern checking,
 * the reset period, the next number and a separate series for storno documents.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.example.mojepokladna.MainActivity
import com.example.mojepokladna.MojePokladnaApp
import com.example.mojepokladna.model.DocumentType
import com.example.mojepokladna.model.ResetPeriod
import com.example.mojepokladna.startApp
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Company details with the receipt-header preview, and the document series. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h2000dp")
class SettingsCompanyAndSeriesTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private lateinit var app: MojePokladnaApp
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun setUp() {
        app = startApp()
    }

    @After
    fun tearDown() = scenario.close()

    /**
     * single throws unless exactly one series has the type, so each document type must have
     * exactly one row.
     */
    private suspend fun series(type: DocumentType) =
        app.repository.observeAllDocumentSeries().first().single { it.documentType == type }

    @Test
    fun companyDetailsAndVatPayerWithReceiptHeaderPreview() {
        scenario = rule.showSettings(app, SettingsSection.COMPANY)
        // The starting company is a VAT payer, so this click turns it off.
        rule.onNodeWithText("Jsme plátci DPH").performClick()
        rule.waitForSettings(app) { !it.isVatPayer }
        // A non-payer's header says so, and the DIČ field goes away.
        rule.waitForText("Neplátce DPH")
        rule.field("DIČ").assertDoesNotExist()

        rule.type("Název firmy / jméno provozovatele", "Kavárna U Lípy")
        rule.type("IČ", "12345678")
        rule.type("Poděkování / patička účtenky", "Přijďte zas")
        // The preview already shows the typed IČ before anything is saved.
        rule.onNodeWithText("IČO: 12345678").assertExists()
        rule.onNodeWithText("Uložit údaje o firmě").performScrollTo().performClick()
        rule.waitForText("Údaje o firmě uložené")
        rule.waitForSettings(app) {
            it.companyName == "Kavárna U Lípy" && it.ico == "12345678" && it.receiptFooter == "Přijďte zas" && !it.isVatPayer
        }

        rule.onNodeWithText("Jsme plátci DPH").performScrollTo().performClick()
        rule.waitForSettings(app) { it.isVatPayer }
        // The DIČ field comes back with the switch; requiring a text action picks the editable
        // field and not a label.
        rule.waitUntil(30_000) { rule.onAllNodes(hasSetTextAction() and hasText("DIČ")).fetchSemanticsNodes().isNotEmpty() }
        rule.type("DIČ", "CZ12345678")
        // With both numbers, the header puts them on one line, separated by "  •  ".
        rule.onNodeWithText("IČO: 12345678  •  DIČ: CZ12345678").assertExists()
        rule.onNodeWithText("Neplátce DPH").assertDoesNotExist()
    }

    @Test
    fun documentSeriesRegisterCodePatternsResetNextNumberAndStornoSeries() {
        scenario = rule.showSettings(app, SettingsSection.DOCUMENT_SERIES)
        // Stored as P2X: the letters are raised to upper case and the dash is dropped, as the
        // message and the stored setting show.
        rule.type("Kód pokladny / zařízení", "p-2x")
        rule.onNodeWithText("Uložit kód").performClick()
        rule.waitForText("Kód pokladny uložen (P2X)")
        rule.waitForSettings(app) { it.registerCode == "P2X" }

        // A pattern without a number token can't be saved.
        rule.type("Šablona čísla dokladu", "ABC")
        rule.waitForText("Šablona musí obsahovat alespoň jeden číselný token", substring = true)
        // While the storno series is off there is a single Uložit, so onNodeWithText finds exactly
        // one node.
        rule.onNodeWithText("Uložit").assertIsNotEnabled()

        rule.type("Šablona čísla dokladu", "{POS}/{NNN}")
        rule.onNodeWithText("Měsíčně").performClick()
        // Entering 42 as the next number stores 41 as the last one used. {POS} becomes P2X and
        // {NNN} pads to three digits, so the preview reads P2X/042.
        rule.type("Nastavit příští pořadové číslo", "42")
        rule.waitForText("P2X/042")
        rule.onNodeWithText("Uložit").performClick()
        rule.waitForText("Číselná řada (Pokladní doklady) byla uložena")
        rule.waitFor {
            series(DocumentType.RECEIPT).let {
                it.pattern == "{POS}/{NNN}" && it.resetPeriod == ResetPeriod.MONTHLY && it.lastSequenceNumber == 41L
            }
        }

        rule.switchOf("Samostatná číselná řada pro storno doklady").performClick()
        rule.waitForText("Samostatná číselná řada pro storno doklady byla zapnuta")
        rule.waitForText("Storno doklady")
        // With the storno series on, there are two pattern fields and two Uložit buttons; index 1
        // is the storno one.
        rule.onAllNodes(hasSetTextAction() and hasText("Šablona čísla dokladu"))[1].performTextReplacement("ST/{N}")
        rule.onAllNodesWithText("Uložit")[1].performScrollTo().performClick()
        rule.waitForText("Číselná řada (Storno doklady) byla uložena")
        rule.waitFor { series(DocumentType.STORNO_RECEIPT).let { it.pattern == "ST/{N}" && it.isEnabled } }
    }
}
