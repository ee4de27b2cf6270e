/*
 * Covers the payment-terminal section, reached both from settings and from card payment in the
 * POS, then foreign currencies and appearance. The terminal test drives the login round trip by
 * hand: it takes the activity the app starts for a result, builds that login activity from the
 * same intent and passes its result back. Merchant login lives in the static
 * SumUpAPI.currentMerchant. The test sets it to simulate a login made elsewhere, and tearDown
 * clears it so the next test starts logged out. The appearance test runs on a wide screen with
 * native graphics and reads the drawn pixels to check the theme colour.
 */
package com.example.mojepokladna.ui.settings

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import com.example.mojepokladna.MainActivity
import com.example.mojepokladna.MojePokladnaApp
import com.example.mojepokladna.launchMainActivity
import com.example.mojepokladna.model.AppColorProfile
import com.example.mojepokladna.model.AppThemeMode
import com.example.mojepokladna.model.ForeignChangeCurrencyMode
import com.example.mojepokladna.model.ForeignCurrency
import com.example.mojepokladna.ok
import com.example.mojepokladna.startApp
import com.example.mojepokladna.ui.theme.BluePrimaryDark
import com.fenvevo.merchant.reader.api.SumUpAPI
import com.fenvevo.merchant.reader.api.SumUpLogin
import com.fenvevo.merchant.reader.api.SumUpLoginActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The payment terminal (and the POS shortcut to it), foreign currencies and appearance. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h2000dp")
class SettingsTerminalCurrenciesAppearanceTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private lateinit var app: MojePokladnaApp
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun setUp() {
        app = startApp()
    }

    @After
    fun tearDown() {
        scenario.close()
        // Static state outlives the test, so it is reset after the scenario closes.
        SumUpAPI.currentMerchant = null
    }

    /**
     * null when no currency has the code, or more than one has, which lets waitFor poll for a
     * deletion.
     */
    private suspend fun currency(code: String) = app.repository.observeAllForeignCurrencies().first().singleOrNull { it.code == code }

    /** The card payment of the cart (the phone's cart sheet), then its link to the payment terminal settings. */
    private fun openTerminalFromPos() {
        rule.tapText("Rychlý prodej")
        // 49,00 Kč is the total of the single Espresso the caller puts in the cart.
        rule.onNodeWithText("Zaplatit 49,00 Kč").performClick()
        rule.onNodeWithText("Kartou").performClick()
        rule.onNodeWithText("Přejít do Nastavení / Přihlásit se").performClick()
        rule.waitForText("Platby kartou přes SumUp")
    }

    @Test
    fun paymentTerminalFromThePosShortcutEnableKeyRefundsLoginLogoutAndStatus() {
        // A shift is opened before the POS is used for the sale below.
        runBlocking { app.repository.openShift(0).ok() }
        scenario = rule.launchMainActivity(app)
        // onFirst, because Espresso can match more than one node on the POS screen.
        rule.onAllNodesWithText("Espresso").onFirst().performClick()
        openTerminalFromPos()
        rule.onNodeWithContentDescription("Zpět do Nastavení").performClick()
        rule.waitForText("Provoz a hardware")
        // The shortcut opens the same section again with a new request key.
        rule.onNode(hasText("Pokladna") and isSelectable()).performClick()
        openTerminalFromPos()

        // Turning the service on reveals the key field.
        rule.switchOf("Platby kartou přes SumUp").performClick()
        rule.waitForText("Affiliate Key")
        rule.type("Affiliate Key", "KEY-1")
        rule.onNodeWithText("Uložit").performClick()
        rule.switchOf("Povolit vrácení peněz na kartu").performClick()
        rule.waitForSettings(app) { it.sumupEnabled && it.sumupAffiliateKey == "KEY-1" && it.allowCardRefund }
        rule.waitForText("Nepřihlášeno")

        // The stand-in's login screen refuses; its message is shown.
        rule.waitForEnabled("Přihlásit")
        rule.onNodeWithText("Přihlásit").performClick()
        scenario.onActivity { activity ->
            val screen = shadowOf(activity)
            // The login is started for a result, and its intent must name SumUpLoginActivity and
            // carry the saved key.
            val started = screen.nextStartedActivityForResult
            assertEquals(SumUpLoginActivity::class.java.name, started.intent.component?.className)
            assertEquals("KEY-1", started.intent.getStringExtra(SumUpLogin.EXTRA_AFFILIATE_KEY))
            // The login activity is created from that same intent, and its result code and data
            // are handed back to the settings activity as if it had finished.
            val login = shadowOf(Robolectric.buildActivity(SumUpLoginActivity::class.java, started.intent).create().get())
            screen.receiveResult(started.intent, login.resultCode, login.resultIntent)
        }
        rule.waitForText("Terminálová služba SumUp není v tomto prostředí k dispozici, přihlášení se nezdařilo.")

        // Logged in meanwhile (as in the vendor's app): the status is read again on resume.
        SumUpAPI.currentMerchant = SumUpAPI.Merchant("MC123", SumUpAPI.Currency("CZK"))
        // Going through STARTED back to RESUMED runs onResume again, where the status is read
        // anew.
        scenario.moveToState(Lifecycle.State.STARTED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        rule.waitForText("Přihlášeno")
        rule.onNodeWithText("MC123").assertExists()
        rule.onNodeWithText("Odhlásit").performClick()
        rule.waitForText("Nepřihlášeno")
        // Logging out clears SumUpAPI's state as well as the screen.
        assertFalse(SumUpAPI.isLoggedIn())
    }

    @Test
    fun foreignCurrenciesChangeModeEnableAddEditDeleteAndBuiltInKept() {
        scenario = rule.showSettings(app, SettingsSection.FOREIGN_CURRENCIES)
        rule.waitForText("EUR · Euro")
        rule.onNodeWithText("Stejná cizí měna").performClick()
        rule.switchOf("EUR · Euro").performClick()
        // Both the change mode and the EUR switch are stored: the first in the settings, the
        // second on the currency row.
        rule.waitForSettings(app) { it.defaultForeignChangeMode == ForeignChangeCurrencyMode.SAME_FOREIGN }
        rule.waitFor { currency("EUR")?.isEnabled == true }

        rule.onNodeWithText("Přidat vlastní měnu").performClick()
        rule.type("Kód měny (ISO 3 písmena)", "gbp")
        rule.type("Název měny", "Britská libra")
        rule.type("Symbol měny", "£")
        rule.type("Směnný kurz (Kč)", "29,50")
        rule.inDialog("Uložit").performClick()
        rule.waitForText("Měna GBP byla uložena")
        // The code is stored upper-cased as GBP, and 29,50 Kč as 2 950 hundredths, enabled.
        rule.waitFor { currency("GBP") == ForeignCurrency("GBP", "Britská libra", "£", 2_950, true) }

        rule.tapText("GBP · Britská libra")
        // The code identifies an existing currency, so it is locked when editing.
        rule.inDialog("Kód měny (ISO 3 písmena)").assertIsNotEnabled()
        rule.type("Směnný kurz (Kč)", "30")
        rule.inDialog("Uložit").performClick()
        // 30 Kč is stored as 3 000.
        rule.waitFor { currency("GBP")?.exchangeRateToCzkInCents == 3_000L }

        rule.tapText("GBP · Britská libra")
        rule.inDialog("Smazat vlastní měnu").performClick()
        rule.waitForText("Měna GBP byla smazána")
        rule.waitFor { currency("GBP") == null }

        // A built-in currency can only be switched off.
        rule.tapText("EUR · Euro")
        // A built-in currency's dialog has no delete button, so it is closed with Zrušit.
        rule.inDialog("Smazat vlastní měnu").assertDoesNotExist()
        rule.inDialog("Zrušit").performClick()
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun appearanceColourProfileAndDarkModeChangeTheTheme() {
        // The method's w1280dp qualifier takes the place of the class's one, and NATIVE graphics
        // make drawing produce real pixels for screen().
        scenario = rule.showSettings(app, SettingsSection.APPEARANCE)
        // A wide screen shows the section list beside the detail.
        rule.waitForText("Katalog a daně")
        rule.tapText("Pokladní modrá")
        rule.onNodeWithText("Tmavý").performClick()
        rule.waitForSettings(app) { it.colorProfile == AppColorProfile.BLUE && it.themeMode == AppThemeMode.DARK }
        // The theme's primary colour fills the chosen profile's radio button.
        rule.waitUntil(30_000) { BluePrimaryDark.toArgb() in screen() }
        // "O aplikaci" shows the manifest's version beside the app's name.
        rule.tapText(SettingsSection.ABOUT.title)
        rule.waitForText("1.0")
    }

    /** The activity's window drawn into pixels (real ones under GraphicsMode NATIVE). */
    private fun screen(): IntArray {
        lateinit var pixels: IntArray
        scenario.onActivity {
            val view = it.window.decorView
            // createBitmap needs a laid-out view of non-zero size; draw then paints the whole
            // window into the bitmap.
            val image = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
            // getPixels copies the image row by row with a stride equal to its width, giving one
            // ARGB int per pixel; the caller's `in` check scans them all.
            pixels = IntArray(image.width * image.height).also { image.getPixels(it, 0, image.width, 0, 0, image.width, image.height) }
        }
        return pixels
    }
}
