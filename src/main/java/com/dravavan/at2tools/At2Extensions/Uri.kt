package com.dravavan.at2tools.At2Extensions

import android.content.Intent
import android.net.Uri
import com.dravavan.at2tools.At2Provider

/**
 * Open selected Uri in an app
 * @param onAppMissing handler called when no context is available or no app was found to open this link
 */
fun Uri.open(onAppMissing: () -> (Unit) = {} ) {
    At2Provider.context?.let {
        val intent = Intent(Intent.ACTION_VIEW, this)
        // NEW_TASK is needed because the provider context may not be an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Checking first avoids ActivityNotFoundException when no app handles the link.
        if (intent.resolveActivity(it.packageManager) != null) {
            it.startActivity(intent)
        } else {
            onAppMissing()
        }
    } ?: onAppMissing()
}
