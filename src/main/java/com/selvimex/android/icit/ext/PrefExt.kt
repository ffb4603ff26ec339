package com.selvimex.android.icit.ext

import android.content.SharedPreferences
import android.util.Log
import com.selvimex.android.icit.util.Pref
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Binds a property to the shared Pref.prefs store, keyed by the property name unless key says
 * otherwise.
 */
fun <T> pref(
    defaultValue: T,
    key: (KProperty<*>) -> String = { it.name }
): ReadWriteProperty<Any, T> = Pref.prefs.delegate(defaultValue, key)

fun <T> SharedPreferences.delegate(
    defaultValue: T,
    key: (KProperty<*>) -> String = { it.name }
): ReadWriteProperty<Any, T> =

    object : ReadWriteProperty<Any, T> {

        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: Any, property: KProperty<*>): T {
            // The stored type follows the type of defaultValue; a null or other-typed default
            // reads the text the setter saved, or the default while nothing is saved.
            val value = when (defaultValue) {
                is Boolean -> getBoolean(key(property), defaultValue)
                is Float -> getFloat(key(property), defaultValue)
                is Int -> getInt(key(property), defaultValue)
                is Long -> getLong(key(property), defaultValue)
                is String -> getString(key(property), defaultValue)
                else -> getString(key(property), null) ?: defaultValue
            }
            // The value is not logged: the saved login password is one of them.
            Log.i("SharedPreferences", "key : ${key(property)}, get")
            // Unchecked cast: a saved value of a type not listed comes back as its text, which
            // fails where the value is used, not here.
            return value as T
        }

        @Suppress("UNCHECKED_CAST")
        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
            Log.i("SharedPreferences", "key : ${key(property)}, set")
            val editor = edit()
            // Unlisted types are saved as their toString() text, which the getter reads back only
            // as that text; null removes the key, so the default comes back.
            when (value) {
                is Boolean -> editor.putBoolean(key(property), value)
                is Float -> editor.putFloat(key(property), value)
                is Int -> editor.putInt(key(property), value)
                is Long -> editor.putLong(key(property), value)
                is String -> editor.putString(key(property), value)
                else -> editor.putString(key(property), value?.toString())
            }.apply()
        }
    }
