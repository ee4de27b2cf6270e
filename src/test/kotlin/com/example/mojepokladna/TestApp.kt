package com.example.mojepokladna

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.core.content.FileProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.example.mojepokladna.data.OperationResult
import com.example.mojepokladna.data.local.AppDatabase
import com.example.mojepokladna.model.PosCartItem
import com.example.mojepokladna.model.Product

/** The app as Robolectric starts it from the manifest, on a new database file for each test. */
fun startApp(): MojePokladnaApp {
    // AppDatabase keeps one instance per process; each Robolectric test has its own files.
    val field = AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
    (field.get(null) as AppDatabase?)?.close()
    field.set(null, null)
    // FileProvider keeps each authority's roots, and each test has a new cache directory.
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    return ApplicationProvider.getApplicationContext()
}

fun <T> OperationResult<T>.ok(): T = when (this) {
    is OperationResult.Success -> data
    is OperationResult.Error -> throw AssertionError("expected success, got: $message")
}

fun OperationResult<*>.error(): String = (this as? OperationResult.Error)?.message
    ?: throw AssertionError("expected an error, got $this")

fun Product.line(quantity: Int = 1) = PosCartItem(
    lineKey = "p$id",
    productId = id,
    productName = name,
    unitPriceInCents = priceInCents,
    vatRatePercent = vatRatePercent,
    vatRateName = vatRateName,
    quantity = quantity,
    vatRateActive = vatRateActive,
)

/**
 * MainActivity as Android starts it (use with createEmptyComposeRule), the beta notice accepted,
 * then the navigation item [destination] ("Pokladna", "Stoly", "Doklady", "Směna", "Nastavení").
 */
fun ComposeTestRule.launchMainActivity(app: MojePokladnaApp, destination: String = "Pokladna"): ActivityScenario<MainActivity> {
    app.appPreferences.hasAcceptedBetaDisclaimer = true
    val scenario = ActivityScenario.launch(MainActivity::class.java)
    // The first start seeds the catalogue on Room's threads.
    val end = System.currentTimeMillis() + 30_000
    while (onAllNodes(hasText("Espresso")).fetchSemanticsNodes().isEmpty()) {
        check(System.currentTimeMillis() < end) { "the POS did not show the catalogue" }
        waitForIdle()
        Thread.sleep(20)
    }
    onNode(hasText(destination) and isSelectable()).performClick()
    waitForIdle()
    return scenario
}
