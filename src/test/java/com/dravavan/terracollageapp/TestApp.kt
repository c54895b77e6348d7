package com.dravavan.terracollageapp

import android.content.pm.ProviderInfo
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dravavan.at2tools.At2Provider
import com.dravavan.terracollageapp.activities.MainActivity
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.Closeable
import java.io.File
import java.nio.file.Files
import java.time.Duration

/**
 * Starts the app as Android does, which Robolectric leaves undone: the manifest's At2Provider is
 * created first, attached to the Application as Android attaches it, then App's own start-up runs.
 */
fun startApp(): App {
    val app = RuntimeEnvironment.getApplication() as App
    At2Provider().attachInfo(app, ProviderInfo().apply { authority = "com.dravavan.terracollageapp.at2provider" })
    return app.also { it.onCreate() }
}

/** The last activity the app started is MainActivity on its Collections tab (route main/collections). */
fun assertRoutedToCollections(app: App) {
    val started = shadowOf(app).nextStartedActivity
    assertEquals(MainActivity::class.java.name, started.component?.className)
    assertEquals("collections", started.getStringExtra("fragment"))
}

/** A data folder for stubs/ApiServer.java: collections.json, wallpapers/<name>.json, resources/<id>. */
fun apiData(collections: String, wallpapers: Map<String, String> = emptyMap(), resources: Map<String, ByteArray> = emptyMap()): File {
    val dir = Files.createTempDirectory("api").toFile()
    File(dir, "collections.json").writeText(collections)
    wallpapers.forEach { (name, json) -> File(dir, "wallpapers/$name.json").apply { parentFile.mkdirs() }.writeText(json) }
    resources.forEach { (id, bytes) -> File(dir, "resources/$id").apply { parentFile.mkdirs() }.writeBytes(bytes) }
    return dir
}

/** stubs/ApiServer.java in its own process on a free port, with the app's API setting pointed at it. */
class StubApi(dataDir: File, token: String = App.API_TOKEN) : Closeable {
    private val process = ProcessBuilder(File(System.getProperty("java.home"), "bin/java").path,
        "stubs/ApiServer.java", "0", dataDir.path, token).redirectErrorStream(true).start()
    val url: String = process.inputStream.bufferedReader().readLine().substringAfter("listening on ")

    init {
        App.getPrefEditor().putString("api_endpoint", url).commit()
    }

    override fun close() = process.destroy()
}

/** Runs the main looper, its clock going on, until done() holds; requests work on other threads meanwhile. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 15000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** Makes the list tall enough for every row, lets it lay out and bind them, and returns them in order. */
fun shownRows(list: RecyclerView): List<View> {
    list.layoutParams.height = 200000
    list.requestLayout()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    return (0 until list.childCount).map { list.getChildAt(it) }
}
