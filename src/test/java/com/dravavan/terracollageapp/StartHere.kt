package com.dravavan.terracollageapp

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravavan.terracollageapp.activities.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The README's start command, not a test (pom.xml keeps it out of `mvn test`): stubs/ApiServer.java
 * serves stubs/data on 127.0.0.1, the app's API setting points at it, the app starts as Android
 * starts it, and what the Collections screen then lists is printed.
 */
@RunWith(RobolectricTestRunner::class)
class StartHere {
    @Test
    fun start() {
        startApp()
        StubApi(File("stubs/data")).use { api ->
            println("API stand-in at ${api.url}")
            val screen = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
            val empty = screen.findViewById<View>(R.id.noConnectionsTextView)
            idleUntil { list.adapter != null || empty.visibility == View.VISIBLE }
            if (empty.visibility == View.VISIBLE) println((empty as TextView).text)
            shownRows(list).forEach { row ->
                val (name, images, videos) = listOf(R.id.nameTextView, R.id.imageCountTextView, R.id.videoCountTextView)
                    .map { row.findViewById<TextView>(it).text }
                println("Collections: $name, $images images, $videos videos")
            }
        }
    }
}
