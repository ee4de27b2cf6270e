/*
 * Drives the real app under Robolectric, with each test getting an app from startApp and then
 * launching MainActivity through ActivityScenario. The tests find screens by their Czech texts,
 * move between destinations by clicking navigation items, and read results from the repository,
 * the preferences or the drawn pixels. Room answers on its own threads, so every check polls in
 * real time instead of trusting a single idle. launch must run before anything that touches the
 * window, and tearDown closes whatever scenario a test left open.
 */
package com.example.mojepokladna

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.example.mojepokladna.model.AppColorProfile
import com.example.mojepokladna.model.AppThemeMode
import com.example.mojepokladna.model.formatMoney
import com.example.mojepokladna.ui.theme.BlueBackgroundDark
import com.example.mojepokladna.ui.theme.CoffeeBackgroundLight
import com.example.mojepokladna.ui.theme.PosBackground
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Year

/** The app as Android starts it: MojePokladnaApp, then MainActivity with its theme and navigation. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp")
class MainActivityTest {
    /**
     * The rule is empty because ActivityScenario starts the activity, so the rule only finds
     * whichever Compose hierarchy is on screen.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    private lateinit var app: MojePokladnaApp
    /**
     * Null until launch runs, so tearDown only closes a scenario that was started, and screen()
     * needs a prior launch.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before
    fun setUp() {
        app = startApp()
    }

    @After
    fun tearDown() {
        scenario?.close()
    }

    /**
     * The preference is set before the activity starts, so the beta dialog never covers the till,
     * and waiting for Espresso means the catalogue has been read from the database.
     */
    private fun launch(acceptedBetaNotice: Boolean = true) {
        if (acceptedBetaNotice) app.appPreferences.hasAcceptedBetaDisclaimer = true
        scenario = ActivityScenario.launch(MainActivity::class.java)
        waitFor("Espresso")
    }

    /** Waits in real time: Room works on its own threads. */
    private fun waitUntil(condition: () -> Boolean) {
        // 600 rounds of 50 ms give about 30 seconds plus idle time before the wait fails with an
        // AssertionError.
        repeat(600) {
            rule.waitForIdle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("not reached")
    }

    private fun waitFor(matcher: SemanticsMatcher) = waitUntil { rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
    private fun waitFor(text: String) = waitFor(hasText(text))
    /**
     * Matches a value only when its label is a sibling, for example "49,00 Kč" beside "Tržby
     * hotově:", so the same amount elsewhere does not count.
     */
    private fun waitForRow(label: String, value: String) = waitFor(hasText(value) and hasAnySibling(hasText(label)))

    /** The open-orders badge: a count inside the "Stoly" navigation item. */
    private fun waitForBadge(count: String) = waitUntil {
        // The unmerged tree is needed because the badge text is merged into the navigation item's
        // own node, which is selectable and contains the "Stoly" label.
        rule.onAllNodes(hasText(count) and hasAnyAncestor(isSelectable() and hasAnyDescendant(hasText("Stoly"))), useUnmergedTree = true)
            .fetchSemanticsNodes().isNotEmpty()
    }

    /** A navigation item (bottom bar or rail), selectable, with the destination's label. */
    private fun go(label: String) = rule.onNode(hasText(label) and isSelectable()).performClick()

    /** The activity's window drawn into a bitmap (real pixels under GraphicsMode NATIVE). */
    private fun screen(): Bitmap {
        lateinit var bitmap: Bitmap
        // onActivity runs the block on the main thread, which assigns the lateinit before the
        // return.
        scenario!!.onActivity {
            val view = it.window.decorView
            bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        }
        return bitmap
    }

    @Test
    fun firstStartSeedsTheCatalogueAndShowsTheBetaNoticeUntilAccepted() {
        launch(acceptedBetaNotice = false)
        assertEquals(12, runBlocking { app.repository.observeAllProducts().first() }.size)
        rule.onNodeWithText("Jan Novák upozorňuje").assertExists()
        rule.onNodeWithText("Rozumím, jdu testovat").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Jan Novák upozorňuje").assertDoesNotExist()
        assertTrue(app.appPreferences.hasAcceptedBetaDisclaimer)

        // The second launch does not set the preference itself, so the dialog stays hidden only
        // because the earlier click stored the acceptance.
        scenario!!.close()
        launch(acceptedBetaNotice = false)
        rule.onNodeWithText("Jan Novák upozorňuje").assertDoesNotExist()
    }

    @Test
    fun themeFollowsTheColourProfileAndThemeModeInSettings() {
        launch()
        // The screen's commonest colour is the scheme's background.
        fun background() = screen().let { image ->
            IntArray(image.width * image.height).also { image.getPixels(it, 0, image.width, 0, 0, image.width, image.height) }
                .toList().groupingBy { it }.eachCount().maxBy { it.value }.key
        }
        assertEquals(PosBackground.toArgb(), background())
        go("Nastavení")
        rule.onNodeWithText("Vzhled a barvy").performClick()
        rule.onNodeWithText(AppColorProfile.BLUE.label).performClick()
        rule.onNodeWithText(AppThemeMode.DARK.label).performClick()
        // Polled because the recoloured frame may not be ready at the next idle.
        waitUntil { background() == BlueBackgroundDark.toArgb() }
        rule.onNodeWithText(AppColorProfile.COFFEE.label).performClick()
        rule.onNodeWithText(AppThemeMode.LIGHT.label).performClick()
        waitUntil { background() == CoffeeBackgroundLight.toArgb() }
    }

    private fun fiveDestinationsWithTheOpenOrdersBadge() {
        // The two orders exist before launch, so the badge must read "2" straight away, and the
        // later deletion must change it to "1" without any further navigation.
        runBlocking { listOf("Stůl 1", "Stůl 2").forEach { app.repository.createOpenOrder(it).ok() } }
        launch()
        waitForBadge("2")
        go("Stoly")
        waitFor("Nový účet / Stůl")
        go("Doklady")
        waitFor("Hledat číslo dokladu, položku, důvod…")
        go("Směna")
        waitFor("Otevřít směnu")
        go("Nastavení")
        waitFor("Katalog a daně")
        go("Pokladna")
        waitFor("Espresso")
        // The first value the flow emits is the current list, and its first order is the one
        // deleted.
        runBlocking { app.repository.deleteOpenOrder(app.repository.observeOpenOrders().first().first().id).ok() }
        waitForBadge("1")
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp")
    fun phoneBottomBar() {
        fiveDestinationsWithTheOpenOrdersBadge()
        // At 360dp wide the bottom bar is shown, and it has no "Markuj" header.
        rule.onNodeWithText("Markuj").assertDoesNotExist()
    }

    @Test
    fun tabletRailWithItsHeader() {
        fiveDestinationsWithTheOpenOrdersBadge()
        // At the default 1280dp width the rail is shown, with its "Markuj" header.
        rule.onNodeWithText("Markuj").assertExists()
    }

    @Test
    fun posLinkOpensThePaymentTerminalSettings() {
        runBlocking { app.repository.openShift(0).ok() }
        launch()
        rule.onAllNodesWithText("Espresso").onFirst().performClick()
        rule.onNodeWithText("Zaplatit 49,00 Kč").performClick()
        rule.onNodeWithText("Kartou").performClick()
        rule.onNodeWithText("Přejít do Nastavení / Přihlásit se").performClick()
        waitFor("Platby kartou přes SumUp")
        // The card dialog must be gone once the settings screen is shown.
        rule.onNodeWithText("Kartou").assertDoesNotExist()
    }

    @Test
    fun shiftSaleReceiptAndShiftFiguresEndToEnd() {
        launch()
        go("Směna")
        waitFor("Počáteční stav")
        rule.onNodeWithText("Počáteční stav").performTextInput("1000")
        rule.onNodeWithText("Otevřít směnu").performClick()
        waitFor("Směna byla otevřena")

        go("Pokladna")
        waitFor("Espresso")
        rule.onAllNodesWithText("Espresso").onFirst().performClick()
        rule.onNodeWithText("Zaplatit 49,00 Kč").performClick()
        // The cash-received field is taken as the only editable node inside the payment dialog,
        // and 100 is tendered against a total of 49,00.
        rule.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("100")
        rule.onNodeWithText("Potvrdit platbu").performClick()
        waitFor("Hotovo")
        rule.onNodeWithText("Hotovo").performClick()

        go("Doklady")
        // The first receipt of the current year on terminal P1 is expected to carry number 0001.
        val number = "${Year.now()}-P1-0001"
        waitFor(number)
        rule.onAllNodesWithText(number).onFirst().performClick() // the list row; a tablet may show the detail too
        waitFor("1 × Espresso")

        go("Směna")
        waitForRow("Tržby hotově:", "49,00 Kč")
        // Expected cash is the 1000 opening float plus the 49 cash sale, that is 1049,00, written
        // as 104_900 because formatMoney is given minor units.
        waitForRow("Očekávaná hotovost:", formatMoney(104_900))
        waitForRow("Platné doklady:", "1")
    }
}
