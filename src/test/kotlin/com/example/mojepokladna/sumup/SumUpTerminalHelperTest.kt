/*
 * Tests SumUpTerminalHelper against the reader SDK classes on the test classpath. It covers login
 * status read from SumUpAPI.currentMerchant, CZK payments, and the turning of activity results
 * into login and checkout outcomes. Each result either comes from creating the SDK's login or
 * checkout activity, which finishes at once with a refusal, or is hand-built with the
 * "smp-result-code" and "smp-tx-code" extras. currentMerchant is static, so every test is followed
 * by a logout.
 */
package com.example.mojepokladna.sumup

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import com.example.mojepokladna.startApp
import com.fenvevo.merchant.reader.api.SumUpAPI
import com.fenvevo.merchant.reader.api.SumUpCheckoutActivity
import com.fenvevo.merchant.reader.api.SumUpLoginActivity
import com.fenvevo.merchant.reader.api.SumUpPayment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

/** The card-terminal helper over the SDK stand-in (logged out; its screens refuse at once). */
@RunWith(RobolectricTestRunner::class)
class SumUpTerminalHelperTest {
    /**
     * Without this, a merchant set in one test would leak into the next test's readStatus.
     */
    @After
    fun logOut() = SumUpTerminalHelper.logout()

    /** Starts the stand-in screen as the launcher would and returns the result it set. */
    private fun resultOf(screen: Class<out Activity>, intent: Intent): ActivityResult {
        // create() is enough: the screen has already set its result and called finish in onCreate,
        // which isFinishing confirms.
        val activity = Robolectric.buildActivity(screen, intent).create().get()
        assertTrue(activity.isFinishing)
        return ActivityResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
    }

    /**
     * Builds a RESULT_OK result; a null code leaves out the result-code extra entirely, and the
     * padded " TX42 " shows whether parsing trims it to "TX42".
     */
    private fun code(code: Int?) = ActivityResult(Activity.RESULT_OK, Intent().apply { code?.let { putExtra("smp-result-code", it) } }.putExtra("smp-tx-code", " TX42 "))

    @Test
    fun readStatusLoggedOutAndIn() {
        // A freshly built SumUpTerminalStatus is the logged-out state.
        assertEquals(SumUpTerminalStatus(), SumUpTerminalHelper.readStatus())
        SumUpAPI.currentMerchant = SumUpAPI.Merchant("MC7", SumUpAPI.Currency("CZK"))
        // Merchant code and currency are taken straight from the SDK's current merchant.
        assertEquals(SumUpTerminalStatus(true, "MC7", "CZK", false), SumUpTerminalHelper.readStatus())
        SumUpTerminalHelper.logout()
        assertFalse(SumUpTerminalHelper.readStatus().isLoggedIn)
    }

    @Test
    fun buildPaymentInCzk() {
        // 1999 becomes 19.99, so amounts are taken in hundredths; the note is trimmed and
        // prefixed, and a blank note falls back to the quick-sale title.
        val payment = SumUpTerminalHelper.buildPayment(1999, "  Stůl 4 ")
        assertEquals(BigDecimal("19.99"), payment.total)
        assertEquals(SumUpPayment.Currency.CZK, payment.currency)
        assertEquals("Markuj - Stůl 4", payment.title)
        // The foreign transaction id is checked only for being non-blank.
        assertTrue(payment.foreignTransactionId!!.isNotBlank())
        assertEquals("Markuj - Rychlý prodej", SumUpTerminalHelper.buildPayment(100, " ").title)
    }

    @Test
    fun loginResultParsed() {
        val app = startApp()
        // The API key is given with surrounding spaces; the SDK's login screen refuses, and the
        // refusal maps to a failure carrying this message.
        val refused = SumUpTerminalHelper.parseLoginResult(resultOf(SumUpLoginActivity::class.java, SumUpAPI.loginIntent(app, SumUpTerminalHelper.buildLogin(" key "))))
        assertEquals(SumUpLoginOutcome(false, "Terminálová služba SumUp není v tomto prostředí k dispozici, přihlášení se nezdařilo."), refused)
        // Result codes 1 and 11 both count as a successful login.
        assertTrue(SumUpTerminalHelper.parseLoginResult(code(1)).isSuccess)
        assertTrue(SumUpTerminalHelper.parseLoginResult(code(11)).isSuccess)
        assertEquals("Přihlášení k účtu SumUp bylo zrušeno nebo se nezdařilo.", SumUpTerminalHelper.parseLoginResult(code(null)).message)
        // No usable code, but the SDK reports a login.
        SumUpAPI.currentMerchant = SumUpAPI.Merchant("MC7", SumUpAPI.Currency("CZK"))
        // With no result code, success falls back to whether the SDK now reports a merchant.
        assertTrue(SumUpTerminalHelper.parseLoginResult(code(null)).isSuccess)
    }

    @Test
    fun checkoutResultParsed() {
        val app = startApp()
        val intent = SumUpAPI.checkoutIntent(app, SumUpTerminalHelper.buildPayment(4900, "Rychlý prodej"))
        assertEquals(
            SumUpCheckoutOutcome.Failure(2, "Terminálová služba SumUp není v tomto prostředí k dispozici, platba neproběhla."),
            SumUpTerminalHelper.parseCheckoutResult(resultOf(SumUpCheckoutActivity::class.java, intent)),
        )
        // A success carries the trimmed transaction code.
        assertEquals(SumUpCheckoutOutcome.Success("TX42", null), SumUpTerminalHelper.parseCheckoutResult(code(1)))
        // A missing result code gives a failure with a null code, while the SDK's own refusal
        // above carried code 2.
        assertEquals(
            SumUpCheckoutOutcome.Failure(null, "Platba přes SumUp byla zrušena nebo se nezdařila."),
            SumUpTerminalHelper.parseCheckoutResult(code(null)),
        )
    }
}
