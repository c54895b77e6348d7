/*
 * A content provider that holds no data and serves as a process-wide hub. Construction stores the
 * instance in the companion, and onCreate keeps the application context and registers activity
 * lifecycle callbacks that update the tracked current activity, emitting activityChanged when its
 * class changes. The companion exposes the context, current activity and router of that instance,
 * plus string and boolean helpers over the default shared preferences. Before onCreate has run
 * with a context, these return null or do nothing.
 */
package com.dravavan.at2tools

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

import androidx.preference.PreferenceManager

import com.dravavan.at2tools.At2Event.At2Event
import com.dravavan.at2tools.At2Router.At2Router

class At2Provider : ContentProvider() {
    /**
     * Stays null if onCreate received no context, in which case the companion context is null and
     * the preference helpers do nothing.
     */
    private var applicationContext: Context? = null

    // Observers are only notified when the activity class actually changes
    private var currentActivity: Activity? = null
        set(value) {
            // Emitting happens before the field is assigned, so an observer reading the companion
            // currentActivity still sees the previous activity. The comparison uses simple class
            // names, so two classes with the same simple name in different packages count as
            // unchanged, and two instances of one class trigger nothing.
            if (field?.javaClass?.simpleName != value?.javaClass?.simpleName) {
                activityChanged.emit(value)
            }
            field = value
        }
    private var router: At2Router? = null

    companion object {
        /**
         * Set by the init block, so the most recently constructed provider is the one every
         * companion accessor reads.
         */
        private var instance: At2Provider? = null
        /**
         * Process-wide, so observers stay registered until removed.
         */
        val activityChanged = At2Event<Activity?>()
        val context: Context? get() = instance?.applicationContext
        val currentActivity: Activity? get() = instance?.currentActivity
        /**
         * Writes are dropped while no instance exists.
         */
        var router: At2Router?
            get() = instance?.router
            set(value) {
                instance?.router = value
            }

        /**
         * apply() writes asynchronously; nothing is stored when there is no context.
         */
        fun setPreferences(key: String, value: String) {
            context?.let {
                PreferenceManager.getDefaultSharedPreferences(it).edit().putString(key, value).apply()
            }
        }

        /**
         * Returns null, not defValue, when there is no context; the boolean getter below does the
         * same.
         */
        fun getPreferences(key: String, defValue: String?): String? {
            return context?.let {
                PreferenceManager.getDefaultSharedPreferences(it).getString(key, defValue)
            }
        }

        fun setPreferences(key: String, value: Boolean) {
            context?.let {
                PreferenceManager.getDefaultSharedPreferences(it).edit().putBoolean(key, value).apply()
            }
        }

        fun getPreferences(key: String, defValue: Boolean): Boolean? {
            return context?.let {
                PreferenceManager.getDefaultSharedPreferences(it).getBoolean(key, defValue)
            }
        }
    }

    init {
        instance = this
    }

    override fun onCreate(): Boolean {
        // This local reads the provider's own context, not the companion property of the same
        // name.
        val context = context
        // The context is cast to Application to register callbacks; a context of another type
        // makes the cast throw.
        if (context !== null) {
            this.applicationContext = context
            (context as Application).registerActivityLifecycleCallbacks(object :
                Application.ActivityLifecycleCallbacks {
                // Paused sets the activity too, so when A starts B the sequence is A paused (no
                // change), then B created (emits B).
                override fun onActivityPaused(activity: Activity) {
                    this@At2Provider.currentActivity = activity
                }
                override fun onActivityStarted(activity: Activity) {
                    this@At2Provider.currentActivity = activity
                }
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    this@At2Provider.currentActivity = activity
                }
                override fun onActivityResumed(activity: Activity) {
                    this@At2Provider.currentActivity = activity
                }
                // Destroyed and stopped events leave the field as is, so the last activity stays
                // referenced.
                override fun onActivityDestroyed(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityStopped(activity: Activity) {}
            })
            return true
        }
        return false
    }

    /**
     * The provider serves no data: insert, query and getType return null, and update and delete
     * report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

}
