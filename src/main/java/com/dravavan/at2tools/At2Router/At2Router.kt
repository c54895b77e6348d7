/*
 * Resolves a URL string to a registered class: find compares the URL segment by segment against
 * each route pattern, getRouter builds a Router holding the matched class and a SUCCESS or
 * NOT_FOUND code, then runs it through the interceptors in the order they were added. start and
 * fragment act on whatever Router the chain returns.
 */
package com.dravavan.at2tools.At2Router

import android.content.Context
import androidx.fragment.app.Fragment
import com.dravavan.at2tools.At2Provider

class At2Router(val routes: Map<Route, Class<*>> = HashMap(), val context: Context? = At2Provider.context) {

    companion object {
        fun from(routes: Map<String, Class<*>>, context: Context? = At2Provider.context): At2Router {
            return At2Router(routes.entries.associateTo(HashMap()) { Route(it.key) to it.value }, context)
        }

        const val SUCCESS = 200
        const val NOT_FOUND = 404
    }

    private val interceptors: ArrayList<Interceptor> = ArrayList()
    
    fun start(url: String) = getRouter(url)?.start()

    @Throws(Exception::class)
    fun fragment(url: String): Fragment? = getRouter(url)?.fragment()

    fun getRouter(url: String): Router? {
        // Route does not override equals, so map lookups hit only registered instances; this
        // fallback Route always finds no class and yields NOT_FOUND.
        val route = find(url) ?: Route(url)
        val router = Router(url, route, routes[route], context, if (routes[route] != null) SUCCESS else NOT_FOUND)
        return InterceptorChain(interceptors, 0, route, router).proceed(route)
    }

    fun addInterceptor(interceptor: Interceptor) {
        interceptors.add(interceptor)
    }
    
    /* 路由模式匹配 */
    internal fun find(url: String): Route? {
        // If several patterns match, the map's iteration order decides which wins.
        for (route in routes.keys) {
            if (matchesSchema(url, route)) return route
        }
        return null
    }

    /* 路由模式匹配 */
    internal fun matchesSchema(url: String, route: Route): Boolean {
        // Example: "user/42" matches "user/:id" when id has no schema or its regex accepts "42";
        // the segment counts must be equal.
        val urlParts = split(url)
        val routeParts = split(route.url)

        // 检查路由的部分数量是否匹配
        if (routeParts.size != urlParts.size) return false

        // 检查url和route的每个部分是否匹配
        for ((urlPart, routePart) in urlParts.zip(routeParts)) {
            if (routePart.startsWith(':')) {
                val key = routePart.substring(1)
                val regex = route.schemas[key]?.regex
                // A null or empty regex accepts any segment, and otherwise the regex must match
                // the whole segment.
                if (!regex.isNullOrEmpty() && !regex.toRegex().matches(urlPart)) {
                    return false
                }
            } else {
                if (urlPart != routePart) return false
            }

        }

        // 如果以上检查都通过，则返回true
        return true
    }

    private fun split(string: String): Array<String> {
        return string.split('/').toTypedArray()
    }
}
