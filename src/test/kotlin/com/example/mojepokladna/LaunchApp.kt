package com.example.mojepokladna

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.WindowManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start command (README): `mvn -q test -Dtest=LaunchApp`. Robolectric starts the app as
 * Android does, from the manifest's MojePokladnaApp, then MainActivity; its database lives in
 * target/app-data, so a second start sees the first one's data. The screen goes to a PNG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp")
class LaunchApp {
    @Test
    fun launch() {
        val app = startApp()
        val kept = File(System.getProperty("app.data.dir") ?: "target/app-data", "moje_pokladna.db")
        val live = app.getDatabasePath(kept.name).apply { parentFile?.mkdirs() }
        if (kept.exists()) kept.copyTo(live, overwrite = true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Room works on its own threads: let them and the main looper's frames run.
        repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }
        // The activity's window, then the app's dialogs (the beta notice) centred over it, dimmed.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val windows = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<View>
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        windows.filter { it !== screen }.forEach { window ->
            val params = window.layoutParams as WindowManager.LayoutParams
            if (params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) canvas.drawColor(Color.argb(params.dimAmount, 0f, 0f, 0f))
            canvas.save()
            canvas.translate((screen.width - window.width) / 2f, (screen.height - window.height) / 2f)
            window.draw(canvas)
            canvas.restore()
        }
        val png = File(System.getProperty("screenshot.dir") ?: "target/screenshots", "app.png")
        png.parentFile?.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        runBlocking {
            val repository = app.repository
            val products = repository.observeAllProducts().first()
            val receipts = repository.observeAllReceipts().first()
            println("Moje pokladna started: ${products.size} products, ${receipts.size} receipts, open shift: ${repository.observeOpenShift().first() != null}")
        }
        println("Screenshot ${png.absolutePath} (${screen.width}x${screen.height})")
        app.database.close()
        kept.parentFile?.mkdirs()
        live.copyTo(kept, overwrite = true)
        println("Database kept in ${kept.absolutePath}")
    }
}
