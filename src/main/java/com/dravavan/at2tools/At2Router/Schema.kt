/*
 * Holds an optional regex that matchesSchema checks placeholder segments against, plus a default.
 * Type gives preset regexes, of which only INT is non-empty.
 */
package com.dravavan.at2tools.At2Router

class Schema(val regex: String? = null, val default: String? = null) {
    enum class Type(val regex: String) {
        INT("""^[-+]?[0-9]+$"""),
        FLOAT(""),
        DOUBLE(""),
        LONG(""),
        STRING("");

        companion object {
            fun from(regex: String): Type {
                // Entries sharing a regex collapse to the last one, STRING, and unknown regexes
                // also give STRING.
                return values().associateBy { it.regex }[regex] ?: STRING
            }
        }
    }

    constructor(type: Type) : this(type.regex)
}
