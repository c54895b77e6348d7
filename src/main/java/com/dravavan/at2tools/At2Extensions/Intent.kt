package com.dravavan.at2tools.At2Extensions

import android.content.Intent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Serialize the object and put it to the call bundle with a name
 */
fun<T> Intent.putSerialized(name: String, value: T) {
    putExtra(name, Gson().toJson(value))
}

/**
 * Read the serialized object with a name from the call bundle and deserialize it
 */
inline fun<reified T> Intent.getSerialized(name: String) : T? {
    return if (hasExtra(name)) {
        // Because T is reified, the token keeps generic arguments such as List<Foo> for Gson.
        val tt: Type = object : TypeToken<T>() {}.type
        val json = getStringExtra(name)
        Gson().fromJson(json, tt)
    } else {
        null
    }
}
