// Stand-in for the card-terminal vendor's SDK: its login and checkout screens. With no terminal
// service here, each finishes at once with a refusal in the extras the SDK's results carry.
package com.fenvevo.merchant.reader.api

import android.app.Activity
import android.content.Intent
import android.os.Bundle

private const val RESULT_ERROR_NO_SERVICE = 2

private fun Activity.refuse(message: String) {
    setResult(
        Activity.RESULT_CANCELED,
        Intent().putExtra("smp-result-code", RESULT_ERROR_NO_SERVICE).putExtra("smp-message", message),
    )
    finish()
}

class SumUpLoginActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        refuse("Terminálová služba SumUp není v tomto prostředí k dispozici, přihlášení se nezdařilo.")
    }
}

class SumUpCheckoutActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        refuse("Terminálová služba SumUp není v tomto prostředí k dispozici, platba neproběhla.")
    }
}
