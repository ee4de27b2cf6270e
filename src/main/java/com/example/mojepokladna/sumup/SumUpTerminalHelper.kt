/*
 * Wraps the card-reader SDK: it reads login and reader state into SumUpTerminalStatus, builds
 * login and payment requests, and turns the activity results of those requests into login or
 * checkout outcomes. The status, prepare and logout calls catch every throwable, so SDK errors
 * never escape them. Login parsing falls back on readStatus, so a login counts as successful
 * whenever the SDK reports a logged-in session, whatever result code came back.
 */
package com.example.mojepokladna.sumup

import androidx.activity.result.ActivityResult
import com.fenvevo.merchant.reader.api.SumUpAPI
import com.fenvevo.merchant.reader.api.SumUpLogin
import com.fenvevo.merchant.reader.api.SumUpPayment
import java.math.BigDecimal
import java.util.UUID

object SumUpTerminalHelper {

    /**
     * Merchant and reader queries run only when logged in, and a blank merchant code or currency
     * becomes null.
     */
    fun readStatus(): SumUpTerminalStatus {
        return try {
            val loggedIn = SumUpAPI.isLoggedIn()
            val merchant = if (loggedIn) SumUpAPI.getCurrentMerchant() else null
            val isReaderConnected = if (loggedIn) SumUpAPI.isCardReaderConnected() else false

            SumUpTerminalStatus(
                isLoggedIn = loggedIn,
                merchantCode = merchant?.merchantCode?.takeIf { it.isNotBlank() },
                merchantCurrency = merchant?.currency?.isoCode?.takeIf { it.isNotBlank() },
                isCardReaderConnected = isReaderConnected
            )
        } catch (throwable: Throwable) {
            // Any SDK error gives the all-default status: logged out, no merchant, no reader.
            SumUpTerminalStatus()
        }
    }

    fun prepareForCheckout() {
        try {
            // The prepare call is skipped while logged out.
            if (SumUpAPI.isLoggedIn()) {
                SumUpAPI.prepareForCheckout()
            }
        } catch (_: Throwable) {
            // Sdk prepare call is best effort.
        }
    }

    fun logout() {
        try {
            SumUpAPI.logout()
        } catch (_: Throwable) {
            // Sdk logout call is best effort.
        }
    }

    fun buildLogin(affiliateKey: String): SumUpLogin {
        return SumUpLogin.builder(affiliateKey.trim()).build()
    }

    fun buildPayment(amountInCents: Long, accountLabel: String?): SumUpPayment {
        // Scale 2 turns cents into currency units, e.g. 12345 becomes 123.45.
        val amount = BigDecimal.valueOf(amountInCents, 2)
        // A null or blank label falls back to a fixed label that still gets the title prefix.
        val safeLabel = accountLabel?.trim()?.takeIf { it.isNotEmpty() } ?: "Rychlý prodej"
        return SumUpPayment.builder()
            .total(amount)
            .currency(SumUpPayment.Currency.CZK)
            .title("Markuj - $safeLabel")
            .foreignTransactionId(UUID.randomUUID().toString())
            .build()
    }

    fun parseLoginResult(result: ActivityResult): SumUpLoginOutcome {
        val extras = result.data?.extras
        // The key check keeps a missing code as null, since Bundle.getInt would return 0 for an
        // absent key.
        val resultCode = if (extras?.containsKey("smp-result-code") == true) {
            extras.getInt("smp-result-code")
        } else {
            null
        }
        val message = extras?.getString("smp-message")
            ?.trim()
            ?.takeIf { it.isNotEmpty() }

        // Codes 1 or 11 count as success; otherwise the live SDK state decides, so a null or other
        // code still succeeds when logged in.
        val logged = resultCode == 1 || resultCode == 11 || readStatus().isLoggedIn
        return if (logged) {
            SumUpLoginOutcome(
                isSuccess = true,
                message = "Přihlášení k účtu SumUp proběhlo úspěšně."
            )
        } else {
            SumUpLoginOutcome(
                isSuccess = false,
                message = message ?: "Přihlášení k účtu SumUp bylo zrušeno nebo se nezdařilo."
            )
        }
    }

    fun parseCheckoutResult(result: ActivityResult): SumUpCheckoutOutcome {
        val extras = result.data?.extras
        val resultCode = if (extras?.containsKey("smp-result-code") == true) {
            extras.getInt("smp-result-code")
        } else {
            null
        }
        val message = extras?.getString("smp-message")
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
        // A blank or absent transaction code becomes null, so Success may carry no code.
        val txCode = extras?.getString("smp-tx-code")
            ?.trim()
            ?.takeIf { it.isNotEmpty() }

        // Only code 1 is success; a missing code (null) or any other code gives Failure with that
        // code and a fallback message.
        return if (resultCode == 1) {
            SumUpCheckoutOutcome.Success(
                txCode = txCode,
                message = message
            )
        } else {
            SumUpCheckoutOutcome.Failure(
                resultCode = resultCode,
                message = message ?: "Platba přes SumUp byla zrušena nebo se nezdařila."
            )
        }
    }
}
