/*
 * Checks three rules on their own: how VideoDataSource reads near its end, that App.database keeps
 * one cache row per key and closes its cursors, and how the YouTube row's holder takes a video id
 * from three URL forms.
 */
package com.dravavan.terracollageapp

import android.view.LayoutInflater
import com.dravavan.terracollageapp.adapter.WallpaperListAdapter
import com.dravavan.terracollageapp.classes.VideoDataSource
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowCloseGuard

/** The rules the wallpaper screens and services rest on. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    @Test
    fun videoDataSourceReadsUpToTheEnd() {
        // Ten bytes, holding 0 to 9.
        val source = VideoDataSource(ByteArray(10) { it.toByte() })
        val buffer = ByteArray(6)
        // From position 8 only bytes 8 and 9 remain, so 2 are read into the buffer from offset 1
        // on and the rest stays 0; at or past the end, the result is -1.
        assertEquals(2, source.readAt(8, buffer, 1, 5))
        assertArrayEquals(byteArrayOf(0, 8, 9, 0, 0, 0), buffer)
        assertEquals(-1, source.readAt(10, buffer, 0, 5))
        assertEquals(-1, source.readAt(12, buffer, 0, 5))
    }

    @Test
    fun databaseKeepsOneRowPerKey() {
        startApp()
        val database = App.database()
        database.set("c.w", byteArrayOf(1))
        // Setting a key a second time replaces its value, so the cache table holds one row for
        // "c.w".
        database.set("c.w", byteArrayOf(2, 3))
        assertArrayEquals(byteArrayOf(2, 3), database.get("c.w"))
        assertNull(database.get("other"))
        // each lookup closes its cursor and the cursor's window
        assertEquals(emptyList<String>(), ShadowCloseGuard.getErrors().map { it.message }.filter { "Cursor" in it.orEmpty() })
        database.readableDatabase.rawQuery("SELECT COUNT(*) FROM cache WHERE cache_key = ?", arrayOf("c.w")).use {
            it.moveToFirst()
            assertEquals(1, it.getInt(0))
        }
    }

    @Test
    fun youtubeIdIsTakenFromEachUrlForm() {
        val view = LayoutInflater.from(startApp()).inflate(R.layout.list_item_youtube, null)
        val holder = WallpaperListAdapter.YoutubeListViewHolder(view)
        // The id stops at "&" in a watch link, at the end of a youtu.be path, and at "?" in an
        // embed link.
        assertEquals("abc123", holder.extractVideoIdFromUrl("https://www.youtube.com/watch?v=abc123&t=4"))
        assertEquals("xyz_9", holder.extractVideoIdFromUrl("https://youtu.be/xyz_9"))
        assertEquals("emb42", holder.extractVideoIdFromUrl("https://www.youtube.com/embed/emb42?rel=0"))
    }
}
