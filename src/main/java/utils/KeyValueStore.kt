/*
 * Reads one SharedPreferences file, key_value_store, which the tests write through their store
 * helper. Missing keys read as false or as an empty string, and get parses the stored JSON into
 * cls. prefs fetches the preferences anew on every access.
 */
package utils

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils

/**
 * Key-value storage on SharedPreferences; objects are stored as JSON.
 */
class KeyValueStore private constructor() {
    private val prefs get() = Utils.getApp().getSharedPreferences("key_value_store", Context.MODE_PRIVATE)

    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

    fun getString(key: String): String = prefs.getString(key, "")!!

    fun <T> get(key: String, cls: Class<T>): T = GsonUtils.fromJson(prefs.getString(key, null), cls)

    companion object {
        private val instance by lazy { KeyValueStore() }

        fun get(): KeyValueStore = instance
    }
}
