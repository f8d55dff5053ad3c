/*
 * Stores values in MMKV by choosing the typed encode call from the value's runtime class, and
 * stores any other type as JSON text through the shared gson. Reads choose the decode call from
 * the reified target class in the same way. A value should therefore be read back as the type it
 * was written as.
 */
package com.brilavo.otbox.ext

import com.tencent.mmkv.MMKV

/**
 * 通常 get(Key)放到view.onResume() 或者 方法调用前
 * 以便保证数据是最新的
 */

 fun MMKV.putObj(key: String, t: Any?) {
    // A null value writes nothing, so any earlier value under the key stays.
    if(t==null){
        return
    }
    when (t::class.java) {
        Int::class.java -> t as Int
        Long::class.java -> encode(key, t as Long)
        Double::class.java -> encode(key, t as Double)
        Float::class.java -> encode(key, t as Float)
        String::class.java -> encode(key, t as String)
        Boolean::class.java -> encode(key, t as Boolean)
        else -> {
            // getObj's else branch parses this JSON string back.
            encode(key, gson.toJson(t))
        }
    }
}

inline fun <reified T : Any> MMKV.getObj(key: String): T? {
    when (T::class.java) {
        // For a missing key, the primitive decode calls return MMKV's default value rather than
        // null.
        Int::class.java -> return decodeInt(key) as T
        Long::class.java -> return decodeLong(key) as T
        Double::class.java -> return decodeDouble(key) as T
        Float::class.java -> return decodeFloat(key) as T
        // A missing string key yields "" rather than null.
        String::class.java -> return decodeString(key, "") as T
        Boolean::class.java -> return decodeBool(key) as T
        else -> {
            // A missing key gives null here, and toObj then returns null.
            val json = decodeString(key)
            return json.toObj()
        }
    }
}
