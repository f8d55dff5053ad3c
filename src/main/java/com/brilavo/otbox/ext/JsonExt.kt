/*
 * Converts between objects and JSON text through one lazily created shared Gson instance, turning
 * serialization and parse errors into an empty string or null instead of throwing. The reified
 * helpers build a TypeToken, so generic targets such as a List of some class keep their type
 * arguments. The Retrofit helper sends a 200 response body through the same string parse and
 * reports every other outcome through its fail callback.
 */
package com.brilavo.otbox.ext

import android.text.TextUtils
import com.briralin.library.ext.xlogd
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import retrofit2.Response

/**
 * 转json
 */
fun Any.toJson():String{
    return try {
        gson.toJson(this) ?: ""
    }catch (e:Exception){
        e.printStackTrace()
        ""
    }
}


/**
 * json转换成对象
 */
inline fun <reified T> String?.toObj(): T? {
    // Null and empty input both return null before Gson is used.
    if (TextUtils.isEmpty(this)) return null
    try {
        // The anonymous TypeToken subclass keeps the full reified type, including type arguments.
        return gson.fromJson(
                this,
                object : TypeToken<T>() {

                }.type
        )
    } catch (e: Exception) {
        // Malformed or mismatched JSON is logged, and the function then returns null.
        xlogd("fromjson: json is error " + e.message)
    }
    return null
}

/**
 * json转换成对象
 */
inline fun <reified T> Gson.fromJson(json: String?): T? {
    if (TextUtils.isEmpty(json)) return null
    try {
        return gson.fromJson(
                json,
                object : TypeToken<T>() {

                }.type
        )
    } catch (e: Exception) {
        xlogd("fromjson: json is error " + e.message)
    }
    return null
}

/**
 * 状态码为200且有响应体时解析并回调sucess，否则回调fail
 */
inline fun <reified T> Response<String>.toObj(sucess: (T?) -> Unit, fail: (String?) -> Unit) {
    // A 200 response with a null body also goes to fail with the status-code message.
    if (code() == 200 && body() != null) {
        // responds success
        try {
            val json: String = body().toString()
            // Parse errors are already caught inside toObj and become null, so sucess can receive
            // null.
            val data: T? = json.toObj()
            sucess.invoke(data)
        } catch (e: Exception) {
            fail.invoke(e.message)
        }
    } else {
        fail.invoke("状态码不是200")
    }
}

/**
 * Created on first use and shared by every helper in both extension files.
 */
val gson by lazy {
    GsonBuilder().create()
}

/**
 * Without JvmName, this function's JVM signature would clash with the getter generated for the
 * gson property.
 */
@JvmName("sharedGson")
fun getGson(): Gson = gson
