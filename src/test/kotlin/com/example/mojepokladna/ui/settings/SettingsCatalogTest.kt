/*
 * Exercises the catalogue sections of the settings screen: VAT rates, categories and products.
 * Each test launches MainActivity on one section and edits through its dialogs, switches and
 * arrows. After each UI step the test polls the repository until the stored data matches, because
 * writes land asynchronously; rate, category, product and activeCategoryNames read the first
 * emission of its flows. The tests rely on the starting catalogue holding Káva, Zákusky and
 * Nápoje, the rates Základní, Snížená and Osvobozeno, and products such as Espresso. Archiving
 * something still in use goes through a migration dialog that moves its products first, and the
 * counts in its messages are checked against the data.
 */
package com.example.mojepokladna.ui.settings

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.example.mojepokladna.MainActivity
import com.example.mojepokladna.MojePokladnaApp
import com.example.mojepokladna.startApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** VAT rates, categories and products, edited through SettingsRoute. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h2000dp")
class SettingsCatalogTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private lateinit var app: MojePokladnaApp
    private lateinit var scenario: ActivityScenario<MainActivity>
    /**
     * A getter, so app is read only after setUp has assigned it.
     */
    private val repository get() = app.repository

    @Before
    fun setUp() {
        app = startApp()
    }

    @After
    fun tearDown() = scenario.close()

    /**
     * singleOrNull gives null when no row, or more than one row, has the name, so a waitFor on a
     * missing item keeps polling instead of throwing.
     */
    private suspend fun rate(name: String) = repository.observeAllVatRates().first().singleOrNull { it.name == name }
    private suspend fun category(name: String) = repository.observeAllCategories().first().singleOrNull { it.name == name }
    private suspend fun product(name: String) = repository.observeAllProducts().first().singleOrNull { it.name == name }
    /**
     * Names of the active categories in sortOrder, the order the move arrows change.
     */
    private suspend fun activeCategoryNames() =
        repository.observeAllCategories().first().filter { it.isActive }.sortedBy { it.sortOrder }.map { it.name }

    @Test
    fun vatRatesAddEditArchiveRestoreMigrateAndKeepTheLastOne() {
        scenario = rule.showSettings(app, SettingsSection.VAT_RATES)
        rule.waitForText("Osvobozeno")
        rule.onNodeWithText("Nová sazba").performClick()
        rule.type("Název sazby", "Super")
        rule.type("Sazba (%)", "10")
        rule.inDialog("Uložit").performClick()
        rule.waitForText("Sazba DPH byla přidána")
        // The snackbar can come before the flow emits the new row, so the stored values are polled
        // on their own.
        rule.waitFor { rate("Super")?.let { it.ratePercent == 10.0 && it.isActive } == true }

        rule.waitForText("Super")
        rule.tapText("Super")
        // The comma decimal is read as 10.5, as the wait below checks.
        rule.type("Sazba (%)", "10,5")
        rule.inDialog("Uložit").performClick()
        rule.waitForText("Sazba DPH byla upravena")
        rule.waitFor { rate("Super")?.ratePercent == 10.5 }

        // An unused rate is archived and restored by its switch.
        rule.switchOf("Osvobozeno").performClick()
        rule.waitFor { rate("Osvobozeno")?.isActive == false }
        rule.waitForSwitch("Osvobozeno", on = false)
        rule.switchOf("Osvobozeno").performClick()
        rule.waitFor { rate("Osvobozeno")?.isActive == true }

        // A rate that active products use hands them over to the chosen one first.
        rule.switchOf("Základní").performClick()
        // The migration dialog lists each target rate with its percent, and Super now reads 10,5
        // %.
        rule.inDialog("Super (10,5 %)").performClick()
        rule.inDialog("Převést a archivovat").performClick()
        rule.waitForText("Převedeno (8 produktů) a sazba byla archivována")
        runBlocking {
            val superId = rate("Super")!!.id
            assertFalse(rate("Základní")!!.isActive)
            // All 8 products that used Základní now point at Super.
            assertEquals(8, repository.observeAllProducts().first().count { it.vatRateId == superId })
            // Only the unused Osvobozeno stays active: archiving it is refused.
            repository.setVatRateActive(rate("Snížená")!!.id, false)
            repository.setVatRateActive(superId, false)
        }
        rule.switchOf("Osvobozeno").performClick()
        rule.waitForText("Musí zůstat alespoň jedna aktivní sazba DPH.")
        assertTrue(runBlocking { rate("Osvobozeno")!!.isActive })
    }

    @Test
    fun categoriesAddEditMoveArchiveRestoreDeleteAndMigrate() {
        scenario = rule.showSettings(app, SettingsSection.CATEGORIES)
        rule.waitForText("Nápoje")
        rule.onNodeWithText("Nová kategorie").performClick()
        rule.type("Název kategorie", "Polévky")
        rule.inDialog("Modrá").performClick()
        rule.inDialog("Uložit").performClick()
        rule.waitForText("Kategorie byla přidána")
        // Picking Modrá stores the colour as 0xFF1565C0.
        rule.waitFor { category("Polévky")?.colorHex == 0xFF1565C0 }

        rule.tapText("Polévky")
        rule.type("Název kategorie", "Polévky dne")
        rule.inDialog("Uložit").performClick()
        rule.waitForText("Kategorie byla upravena")
        // Renaming keeps the colour chosen before.
        rule.waitFor { category("Polévky dne")?.colorHex == 0xFF1565C0 }

        // Each row has its own arrows, so the match is narrowed to the arrow inside the row that
        // holds this name.
        rule.onNode(hasContentDescription("Posunout nahoru") and hasAnyAncestor(hasText("Polévky dne"))).performClick()
        // The new category was appended after Nápoje, and one step up swaps the two: Káva,
        // Zákusky, Nápoje, Polévky dne becomes Káva, Zákusky, Polévky dne, Nápoje.
        rule.waitFor { activeCategoryNames() == listOf("Káva", "Zákusky", "Polévky dne", "Nápoje") }
        rule.onNode(hasContentDescription("Posunout dolů") and hasAnyAncestor(hasText("Káva"))).performClick()
        // One step down swaps Káva with Zákusky; the other two keep their places.
        rule.waitFor { activeCategoryNames() == listOf("Zákusky", "Káva", "Polévky dne", "Nápoje") }

        rule.switchOf("Polévky dne").performClick()
        rule.waitForText("Kategorie byla archivována")
        // Archived categories are listed under their own heading.
        rule.waitForText("Archivované kategorie")
        rule.switchOf("Polévky dne").performClick()
        rule.waitForText("Kategorie byla obnovena")
        rule.waitFor { category("Polévky dne")?.isActive == true }
        rule.waitForSwitch("Polévky dne", on = true)

        // Archived and without products, it can be deleted for good.
        rule.switchOf("Polévky dne").performClick()
        // The delete button appears only once the category is archived again.
        rule.waitUntil(30_000) { rule.onAllNodesWithContentDescription("Trvale smazat").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Trvale smazat").performClick()
        rule.waitForText("Kategorie byla trvale smazána")
        rule.waitFor { category("Polévky dne") == null }

        rule.switchOf("Zákusky").performClick()
        rule.inDialog("Káva").performClick()
        rule.inDialog("Převést a archivovat").performClick()
        // Zákusky's 4 products join the 4 already in Káva, giving the 8 counted below.
        rule.waitForText("Převedeno (4 produkty) a kategorie byla archivována")
        runBlocking {
            assertFalse(category("Zákusky")!!.isActive)
            assertEquals(8, repository.observeAllProducts().first().count { it.categoryName == "Káva" })
        }
    }

    @Test
    fun productsAddEditWithPriceCheckArchiveSearchAndGroup() {
        scenario = rule.showSettings(app, SettingsSection.PRODUCTS)
        rule.waitForText("Espresso")
        rule.onNodeWithText("Nový produkt").performClick()
        rule.type("Název produktu", "Polévka")
        rule.type("Cena (Kč)", "45,50")
        rule.inDialog("Uložit").performClick()
        rule.waitForText("Produkt byl přidán")
        // A product saved without a chosen category lands in Káva and is active; 45,50 Kč is
        // stored as 4 550 hellers.
        rule.waitFor { product("Polévka")?.let { it.priceInCents == 4_550L && it.categoryName == "Káva" && it.isActive } == true }

        // A price that is not a whole number of hellers can't be saved.
        rule.tapText("Espresso")
        rule.type("Cena (Kč)", "12,345")
        // Checked on the dialog's button, because nothing reaches the repository.
        rule.inDialog("Uložit").assertIsNotEnabled()
        rule.type("Cena (Kč)", "52")
        // The rate comes from the list behind the dialog's Sazba DPH field; each option shows its
        // percent.
        rule.inDialog("Sazba DPH").performClick()
        rule.onNodeWithText("Snížená (12 %)").performClick()
        rule.inDialog("Uložit").performClick()
        rule.waitForText("Produkt byl upraven")
        // 52 Kč is stored as 5 200 hellers.
        rule.waitFor { product("Espresso")?.let { it.priceInCents == 5_200L && it.vatRateName == "Snížená" } == true }

        rule.switchOf("Espresso").performClick()
        // An archived product stays in the list, which the wait for Espresso after the search is
        // cleared relies on.
        rule.waitFor { product("Espresso")?.isActive == false }

        // Typed in upper case and without the accent, the query still finds "Domácí limonáda", so
        // matching ignores case and diacritics.
        rule.onNode(hasSetTextAction()).performTextInput("LIMONADA")
        rule.waitForNoText("Espresso")
        rule.onNodeWithText("Domácí limonáda").assertExists()
        rule.onNodeWithText("Vymazat hledání").performClick()
        rule.waitForText("Espresso")

        // Grouped, each category gets its heading.
        rule.onNodeWithText("Nápoje").assertDoesNotExist()
        rule.onNodeWithText("Seskupit podle kategorií").performClick()
        rule.waitForText("Nápoje")
        rule.onNodeWithText("Zákusky").assertExists()
    }
}
