package com.dravavan.at2tools.At2Extensions

import android.net.Uri
import android.webkit.URLUtil

/**
 * Validate and return an Uri
 */
val String.asUri : Uri?
    get() {
        var result : Uri? = null
        try {
            // Only strings that URLUtil accepts are parsed. Anything else, or a parse exception,
            // yields null.
            if (URLUtil.isValidUrl(this))
                result = Uri.parse(this)
            return result
        }
        catch (e: Exception) {
            /* Do Nothing */
        }
        return result
    }

/**
 * Filter out unusable characters
 */
val String.plain : String
    get() = replace("\n", " ").replace("\t", " ")
