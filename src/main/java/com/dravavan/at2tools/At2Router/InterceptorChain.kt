/*
 * Each proceed creates the next chain at index + 1 and calls the interceptor at index. Past the
 * last interceptor the current router is returned unchanged, so each interceptor's return value
 * becomes the result.
 */
package com.dravavan.at2tools.At2Router

class InterceptorChain(val interceptors: ArrayList<Interceptor>, val index: Int, val route: Route?, var router: Router?) : Interceptor.Chain {
    override fun request(): Route? = route

    override fun proceed(request: Route?) : Router? {
        val interceptorChain = InterceptorChain(interceptors, index + 1, request, router)

        router = if(index >= interceptors.size) {
            router
        } else {
            val interceptor = interceptors[index]
            interceptor.intercept(interceptorChain)
        }

        return router
    }
}
