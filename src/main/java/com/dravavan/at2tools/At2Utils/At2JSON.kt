/*
 * Wraps Gson in static helpers that turn objects into JSON and back, returning null instead of
 * throwing when a conversion fails.
 */
package com.dravavan.at2tools.At2Utils

import android.util.Log

import com.google.gson.Gson

class At2JSON {

    companion object {

        private val gson = Gson()

        fun stringify(obj : Any) =
            try { Gson().toJson(obj) } catch (e: Exception) { null }

        /**
         * An empty string returns null without calling Gson, and a parse failure is logged under
         * the target class name and also gives null; T is reified so that T::class.java can name
         * Gson's target type at runtime.
         */
        inline fun <reified T : Any> parse(string : String) : T? {
            return if (string.isNotEmpty())
                try {
                    val gson = Gson()
                    gson.fromJson(string, T::class.java)
                } catch (e: Exception) {
                    Log.e(T::class.java.toString(), e.message.toString())
                    null
                }
            else
                null
        }
    }
}
