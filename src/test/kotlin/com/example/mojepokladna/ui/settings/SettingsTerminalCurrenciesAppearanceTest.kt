package com.example.mojepokladna.ui.settings

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.mojepokladna.MojePokladnaApp
import com.example.mojepokladna.model.AppColorProfile
import com.example.mojepokladna.model.AppThemeMode
import com.example.mojepokladna.model.ForeignChangeCurrencyMode
import com.example.mojepokladna.model.ForeignCurrency
import com.example.mojepokladna.startApp
import com.example.mojepokladna.ui.theme.BluePrimaryDark
import com.example.mojepokladna.ui.theme.MojePokladnaTheme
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

/** The payment terminal (and the POS shortcut to it), foreign currencies and appearance. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h2000dp")
class SettingsTerminalCurrenciesAppearanceTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private lateinit var app: MojePokladnaApp

    @Before
    fun setUp() {
        app = startApp()
    }

    @After
    fun tearDown() {
        SumUpAPI.currentMerchant = null
    }

    private suspend fun currency(code: String) = app.repository.observeAllForeignCurrencies().first().singleOrNull { it.code == code }

    @Test
    fun paymentTerminalFromThePosShortcutEnableKeyRefundsLoginLogoutAndStatus() {
        runBlocking { app.repository.ensureSeeded() }
        var request by mutableStateOf<Pair<SettingsSection?, Int>>(null to 0)
        rule.setContent {
            val viewModel: SettingsViewModel = viewModel(factory = SettingsViewModelFactory(app.repository))
            SettingsRoute(viewModel, app.printManager, request.first, request.second, WindowInsets(0))
        }
        rule.waitForText("Provoz a hardware")
        request = SettingsSection.PAYMENT_TERMINAL to 1
        rule.waitForText("Platby kartou přes SumUp")
        rule.onNodeWithContentDescription("Zpět do Nastavení").performClick()
        rule.waitForText("Provoz a hardware")
        // The shortcut opens the same section again with a new request key.
        request = SettingsSection.PAYMENT_TERMINAL to 2
        rule.waitForText("Platby kartou přes SumUp")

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
        val screen = shadowOf(rule.activity)
        val started = screen.nextStartedActivityForResult
        assertEquals(SumUpLoginActivity::class.java.name, started.intent.component?.className)
        assertEquals("KEY-1", started.intent.getStringExtra(SumUpLogin.EXTRA_AFFILIATE_KEY))
        val login = shadowOf(Robolectric.buildActivity(SumUpLoginActivity::class.java, started.intent).create().get())
        screen.receiveResult(started.intent, login.resultCode, login.resultIntent)
        rule.waitForText("Terminálová služba SumUp není v tomto prostředí k dispozici, přihlášení se nezdařilo.")

        // Logged in meanwhile (as in the vendor's app): the status is read again on resume.
        SumUpAPI.currentMerchant = SumUpAPI.Merchant("MC123", SumUpAPI.Currency("CZK"))
        rule.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        rule.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        rule.waitForText("Přihlášeno")
        rule.onNodeWithText("MC123").assertExists()
        rule.onNodeWithText("Odhlásit").performClick()
        rule.waitForText("Nepřihlášeno")
        assertFalse(SumUpAPI.isLoggedIn())
    }

    @Test
    fun foreignCurrenciesChangeModeEnableAddEditDeleteAndBuiltInKept() {
        rule.showSettings(app, SettingsSection.FOREIGN_CURRENCIES)
        rule.waitForText("EUR · Euro")
        rule.onNodeWithText("Stejná cizí měna").performClick()
        rule.switchOf("EUR · Euro").performClick()
        rule.waitForSettings(app) { it.defaultForeignChangeMode == ForeignChangeCurrencyMode.SAME_FOREIGN }
        rule.waitFor { currency("EUR")?.isEnabled == true }

        rule.onNodeWithText("Přidat vlastní měnu").performClick()
        rule.type("Kód měny (ISO 3 písmena)", "gbp")
        rule.type("Název měny", "Britská libra")
        rule.type("Symbol měny", "£")
        rule.type("Směnný kurz (Kč)", "29,50")
        rule.inDialog("Uložit").performClick()
        rule.waitForText("Měna GBP byla uložena")
        rule.waitFor { currency("GBP") == ForeignCurrency("GBP", "Britská libra", "£", 2_950, true) }

        rule.tapText("GBP · Britská libra")
        rule.inDialog("Kód měny (ISO 3 písmena)").assertIsNotEnabled()
        rule.type("Směnný kurz (Kč)", "30")
        rule.inDialog("Uložit").performClick()
        rule.waitFor { currency("GBP")?.exchangeRateToCzkInCents == 3_000L }

        rule.tapText("GBP · Britská libra")
        rule.inDialog("Smazat vlastní měnu").performClick()
        rule.waitForText("Měna GBP byla smazána")
        rule.waitFor { currency("GBP") == null }

        // A built-in currency can only be switched off.
        rule.tapText("EUR · Euro")
        rule.inDialog("Smazat vlastní měnu").assertDoesNotExist()
        rule.inDialog("Zrušit").performClick()
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp")
    fun appearanceColourProfileAndDarkModeChangeTheTheme() {
        runBlocking { app.repository.ensureSeeded() }
        var primary: Color? = null
        rule.setContent {
            val settings by app.appSettingsState.collectAsState()
            MojePokladnaTheme(colorProfile = settings.colorProfile, themeMode = settings.themeMode) {
                primary = MaterialTheme.colorScheme.primary
                val viewModel: SettingsViewModel = viewModel(factory = SettingsViewModelFactory(app.repository))
                SettingsRoute(viewModel, app.printManager, SettingsSection.APPEARANCE, 0, WindowInsets(0))
            }
        }
        // A wide screen shows the section list beside the detail.
        rule.waitForText("Katalog a daně")
        rule.tapText("Pokladní modrá")
        rule.onNodeWithText("Tmavý").performClick()
        rule.waitForSettings(app) { it.colorProfile == AppColorProfile.BLUE && it.themeMode == AppThemeMode.DARK }
        rule.waitUntil(10_000) { primary == BluePrimaryDark }
    }
}
