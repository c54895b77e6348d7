/*
 * Holds a URL pattern and schemas keyed by placeholder name without its colon.
 */
package com.dravavan.at2tools.At2Router

class Route(val url: String, val schemas: Map<String, Schema> = HashMap())
