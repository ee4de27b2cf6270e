package com.example.mojepokladna

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The start command (README): `mvn -q test -Dtest=LaunchApp`. Robolectric starts the app as
 * Android does, from the manifest's MojePokladnaApp; its database lives in target/app-data, so a
 * second start sees the first one's data.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {
    @Test
    fun launch() {
        val app = startApp()
        val kept = File(System.getProperty("app.data.dir") ?: "target/app-data", "moje_pokladna.db")
        val live = app.getDatabasePath(kept.name).apply { parentFile?.mkdirs() }
        if (kept.exists()) kept.copyTo(live, overwrite = true)
        runBlocking {
            val repository = app.repository
            repository.ensureSeeded()
            val products = repository.observeAllProducts().first()
            val receipts = repository.observeAllReceipts().first()
            println("Moje pokladna started: ${products.size} products, ${receipts.size} receipts, open shift: ${repository.observeOpenShift().first() != null}")
        }
        app.database.close()
        kept.parentFile?.mkdirs()
        live.copyTo(kept, overwrite = true)
        println("Database kept in ${kept.absolutePath}")
    }
}
