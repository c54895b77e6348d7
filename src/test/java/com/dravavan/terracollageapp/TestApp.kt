package com.dravavan.terracollageapp

import android.content.pm.ProviderInfo
import com.dravavan.at2tools.At2Provider
import org.robolectric.RuntimeEnvironment

/**
 * Starts the app as Android does, which Robolectric leaves undone: the manifest's At2Provider is
 * created first, attached to the Application as Android attaches it, then App's own start-up runs.
 */
fun startApp(): App {
    val app = RuntimeEnvironment.getApplication() as App
    At2Provider().attachInfo(app, ProviderInfo().apply { authority = "com.dravavan.terracollageapp.at2provider" })
    return app.also { it.onCreate() }
}
