/*
 * Lets an interceptor read the Route and return a Router, passing on or replacing it.
 */
package com.dravavan.at2tools.At2Router

interface Interceptor {
    fun intercept(chain: Chain): Router?
    
    interface Chain {
        fun request(): Route?
        fun proceed(request: Route?) : Router?
    }
}
