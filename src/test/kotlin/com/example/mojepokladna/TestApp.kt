package com.example.mojepokladna

import androidx.core.content.FileProvider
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
