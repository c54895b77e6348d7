/*
 * Records the last activity that was created, started, resumed or paused so the app can reach it
 * through currentActivity. The stop and destroy callbacks leave it unchanged, so it can still
 * point to an activity that is no longer visible.
 */
package com.dravavan.terracollageapp

import android.app.Activity
import android.app.Application
import android.os.Bundle

class AppLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    private var _currentActivity : Activity? = null

    val currentActivity get(): Activity? {
        return _currentActivity
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) { }

    override fun onActivityStarted(activity: Activity) {
        _currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) { }

    override fun onActivityStopped(activity: Activity) { }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        _currentActivity = activity
    }

    /**
     * Pause also sets it, so an activity that is being left stays current until another activity
     * reports a lifecycle callback.
     */
    override fun onActivityPaused(activity: Activity) {
        _currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        _currentActivity = activity
    }

}
