/*
 * Keeps a key–value byte cache in a single SQLite table. set replaces any row for the key and
 * inserts the new blob, and get reads the blob back through an enlarged cursor window. A schema
 * version change drops and recreates the table, discarding cached data. Both methods log failures
 * and return false or null rather than throwing.
 */
package com.dravavan.terracollageapp.classes

import android.content.ContentValues
import android.content.Context
import android.database.AbstractWindowedCursor
import android.database.CursorWindow
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Build
import android.util.Log

class DatabaseHelper(context: Context) :
    SQLiteOpenHelper(context, "CHROMA_GALAXY", null, 2) {

    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL("CREATE TABLE cache ( cache_key TEXT, value BLOB )")
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        db?.execSQL("DROP TABLE IF EXISTS cache")

        onCreate(db)
    }

    fun set(key: String, value: ByteArray): Boolean {
        try {
            val data = ContentValues()
            data.put("cache_key", key)
            data.put("value", value)

            // Deleting first keeps at most one row per key, since the table has no unique
            // constraint.
            writableDatabase.delete("cache", "cache_key = ?", arrayOf(key))

            return writableDatabase.insert("cache", null, data) != -1L
        } catch (e: Exception) {
            Log.e(javaClass.simpleName, e.localizedMessage)
        }

        return false
    }

    fun get(key: String): ByteArray? {
        // The CursorWindow constructor that takes a size exists only from API 28, so older devices
        // always miss the cache.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return null

        try {
            val cursor = writableDatabase.query(
                "cache",
                arrayOf("value"),
                "cache_key = ?",
                arrayOf(key),
                null,
                null,
                null
            )

            // A larger cursor window lets big blobs be read in one piece; closing the cursor
            // also closes that window.
            (cursor as AbstractWindowedCursor).use {
                it.window = CursorWindow("value", 500000000)
                if (it.moveToFirst())
                    return it.getBlob(0)
            }
        } catch (e: Exception) {
            Log.e(javaClass.simpleName, e.localizedMessage)
        }

        return null
    }

}
