package com.dravavan.at2tools.At2Router

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * One resolved url: starts its route's activity, or builds its fragment, with every `:name`
 * segment of the route handed on as the String value `name`. A NOT_FOUND router does nothing.
 */
class Router(val url: String, val route: Route, val target: Class<*>?, val context: Context?, val status: Int) {

    private val intentBlocks = ArrayList<(Intent) -> Unit>()

    private val params: Map<String, String>
        get() = route.url.split('/').zip(url.split('/'))
            .filter { it.first.startsWith(':') }
            .associate { it.first.substring(1) to it.second }

    fun withIntent(block: (Intent) -> Unit): Router {
        intentBlocks.add(block)
        return this
    }

    fun start() {
        if (status != At2Router.SUCCESS || target == null || context == null) return
        val intent = Intent(context, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        params.forEach { (name, value) -> intent.putExtra(name, value) }
        intentBlocks.forEach { it(intent) }
        context.startActivity(intent)
    }

    fun fragment(): Fragment? {
        if (status != At2Router.SUCCESS) return null
        return (target?.getDeclaredConstructor()?.newInstance() as? Fragment)?.apply {
            arguments = Bundle().apply { params.forEach { (name, value) -> putString(name, value) } }
        }
    }
}
