/*
 * Builds an ObservableList over a new mutable list holding the given elements.
 */
package com.dravavan.at2tools.At2Utils

fun <T> observableListOf(vararg elements: T) = ObservableList(mutableListOf(*elements))
