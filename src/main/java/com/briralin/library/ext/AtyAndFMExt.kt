/*
 * Builds explicit Intents for a reified Activity class and starts them from a Context, Activity or
 * Fragment, optionally letting a caller lambda add extras or flags before launch and passing
 * ActivityOptionsCompat as the start bundle. Some variants then finish the current screen, and
 * others set clear-task plus new-task flags so the target starts a fresh task. Intent.put and
 * Bundle.put route an untyped value to the matching typed putter and return the receiver for
 * chaining. withArguments and getArg store and read Fragment arguments through a Bundle. The
 * Serializable readers use the class-checked API on API 33 and later, use a cast on older
 * versions, and turn any exception into null.
 */
package com.briralin.library.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment

/**
 * 简化 Activity 跳转逻辑
 * 1. 支持动画与 Intent 参数配置
 * 2. 代码简洁，无反射
 */

// --- [ T: Activity 版 (推荐使用) ] ---

/**
 * 最纯粹的跳转：无参数，使用默认切换动画
 * 示例1.1：无参数跳转 - LoginAty()
 *
 */
inline fun <reified T : Activity> Context.jumpTo(
    options: ActivityOptionsCompat? = null
) {
    // A null options gives a null bundle, so the Activity is started with no start options.
    startActivity(Intent(this, T::class.java), options?.toBundle())
}

inline fun <reified T : Activity> Context.jumpTo(
    options: ActivityOptionsCompat? = null,
    noinline config: (Intent.() -> Unit)? = null
) {
    val intent = Intent(this, T::class.java)
    // The config lambda runs on the Intent before startActivity, so any extras and flags it sets
    // are part of the launch; a null lambda leaves the Intent as built.
    config?.invoke(intent)
    startActivity(intent, options?.toBundle())
}

inline fun <reified T : Activity> Activity.jumpToAndFinish(
    options: ActivityOptionsCompat? = null
) {
    startActivity(Intent(this, T::class.java), options?.toBundle())
    // finish runs after startActivity, so the target is already requested when the current
    // Activity closes.
    finish()
}

inline fun <reified T : Activity> Activity.jumpToAndFinish(
    options: ActivityOptionsCompat? = null,
    noinline config: (Intent.() -> Unit)? = null
) {
    val intent = Intent(this, T::class.java)
    config?.invoke(intent)
    startActivity(intent, options?.toBundle())
    finish()
}

/**
 * 示例2：清理Task跳转 - HomeAty()
 */
inline fun <reified T : Activity> Context.jumpToWithClearTask(
    options: ActivityOptionsCompat? = null,
    finishCurrent: Boolean = true,
    noinline config: (Intent.() -> Unit)? = null
) {
    // setFlags replaces any flags already on the Intent, and config runs afterwards, so flags the
    // lambda adds with addFlags combine with these two, while a setFlags call inside config
    // replaces them.
    val intent = Intent(this, T::class.java).apply {
        // 新建任务栈并清空旧的任务栈，目标 Activity 成为栈中唯一的 Activity
        setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    config?.invoke(intent)
    startActivity(intent, options?.toBundle())
    // The receiver is a Context, so finishCurrent only has an effect when that Context is an
    // Activity; any other Context just starts the target.
    if (finishCurrent && this is Activity) finish()
}

// --- [ 通用扩展 ] ---

/**
 * Intent put 扩展：支持链式调用，自动判断类型
 * 1. 支持 Bundle (通过 putExtras(Bundle))
 * 2. 支持 Serializable (通过 putExtra(String, Serializable))
 * 3. 支持 null (通过 putExtra(String, null))
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
fun Intent.put(key: String, value: Any?): Intent {
    // Branches are tried top to bottom, so a value that is both Parcelable and Serializable is
    // stored as Parcelable, and a String is caught before the CharSequence branch. A Bundle is
    // merged with putExtras and the key is ignored. A value matching no branch, such as a Short,
    // is not stored at all.
    when (value) {
        is Bundle -> putExtras(value)
        is ArrayList<*> -> putExtra(key, value as java.io.Serializable)
        is String -> putExtra(key, value)
        is Int -> putExtra(key, value)
        is Boolean -> putExtra(key, value)
        is Long -> putExtra(key, value)
        is Float -> putExtra(key, value)
        is Double -> putExtra(key, value)

        is BooleanArray -> putExtra(key, value)
        is ByteArray -> putExtra(key, value)
        is CharArray -> putExtra(key, value)
        is DoubleArray -> putExtra(key, value)
        is FloatArray -> putExtra(key, value)
        is IntArray -> putExtra(key, value)
        is LongArray -> putExtra(key, value)
        is ShortArray -> putExtra(key, value)

        is Parcelable -> putExtra(key, value)
        is CharSequence -> putExtra(key, value)

        is java.io.Serializable -> putExtra(key, value)
        // Null is stored as a null String extra, so the key exists afterwards with a null value.
        null -> putExtra(key, null as String?)
    }
    return this
}

/**
 * 类型安全的数组创建函数
 * 示例 3：各种数组 - arrayOf("1", "2", "3")
 */
fun stringArrayOf(vararg elements: String): Array<String> = Array(elements.size) { elements[it] }
/**
 * Copies the varargs into a new Array<T> of the same size, with T reified so the array's element
 * type is T; calling it with no arguments returns an empty array.
 */
inline fun <reified T : Parcelable> parcelableArrayOf(vararg elements: T): Array<T> {
    return Array(elements.size) { elements[it] }
}

// --- [ Fragment 扩展版 ] ---

inline fun <reified T : Activity> Fragment.jumpTo(options: ActivityOptionsCompat? = null) {
    // requireContext throws IllegalStateException when the Fragment is not attached, so call this
    // only while the Fragment is attached.
    startActivity(Intent(requireContext(), T::class.java), options?.toBundle())
}

inline fun <reified T : Activity> Fragment.jumpTo(options: ActivityOptionsCompat? = null, noinline config: (Intent.() -> Unit)? = null) {
    val intent = Intent(requireContext(), T::class.java)
    config?.invoke(intent)
    startActivity(intent, options?.toBundle())
}

inline fun <reified T : Activity> Fragment.jumpToAndFinish(options: ActivityOptionsCompat? = null) {
    startActivity(Intent(requireContext(), T::class.java), options?.toBundle())
    // This finishes the host Activity, not just the Fragment, after the start request.
    requireActivity().finish()
}

inline fun <reified T : Activity> Fragment.jumpToAndFinish(options: ActivityOptionsCompat? = null, noinline config: (Intent.() -> Unit)? = null) {
    val intent = Intent(requireContext(), T::class.java)
    config?.invoke(intent)
    startActivity(intent, options?.toBundle())
    requireActivity().finish()
}

inline fun <reified T : Activity> Fragment.jumpToWithClearTask(
    options: ActivityOptionsCompat? = null, finishCurrent: Boolean = true, noinline config: (Intent.() -> Unit)? = null
) {
    val intent = Intent(requireContext(), T::class.java).apply {
        setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    config?.invoke(intent)
    startActivity(intent, options?.toBundle())
    // Unlike the Context version, finishCurrent always applies here because requireActivity
    // supplies the host Activity; it throws if the Fragment is detached.
    if (finishCurrent) requireActivity().finish()
}

/**
 * 示例4：有返回值的跳转，通过传入的 launcher 启动
 */
inline fun <reified T : Activity> Fragment.jumpForResult(
    launcher: androidx.activity.result.ActivityResultLauncher<Intent>,
    options: ActivityOptionsCompat? = null, noinline config: (Intent.() -> Unit)? = null
) {
    val intent = Intent(requireContext(), T::class.java)
    config?.invoke(intent)
    // The result arrives in the callback the launcher was registered with, not in this function.
    launcher.launch(intent, options)
}

// --- [ 通用扩展 ] ---

@Suppress("UNCHECKED_CAST", "DEPRECATION")
fun Bundle.put(key: String, value: Any?): Bundle {
    // Uses the same branch order as Intent.put. A Bundle value is merged with putAll and its key
    // is ignored, and values of unmatched types are dropped.
    when (value) {
        is Bundle -> putAll(value)
        is ArrayList<*> -> putSerializable(key, value as java.io.Serializable)
        is String -> putString(key, value)
        is Int -> putInt(key, value)
        is Boolean -> putBoolean(key, value)
        is Long -> putLong(key, value)
        is Float -> putFloat(key, value)
        is Double -> putDouble(key, value)
        is BooleanArray -> putBooleanArray(key, value)
        is ByteArray -> putByteArray(key, value)
        is CharArray -> putCharArray(key, value)
        is DoubleArray -> putDoubleArray(key, value)
        is FloatArray -> putFloatArray(key, value)
        is IntArray -> putIntArray(key, value)
        is LongArray -> putLongArray(key, value)
        is ShortArray -> putShortArray(key, value)
        is Parcelable -> putParcelable(key, value)
        is CharSequence -> putCharSequence(key, value)
        is java.io.Serializable -> putSerializable(key, value)
        // Null is stored as a null String, so the key is present afterwards with a null value.
        null -> putString(key, null)
    }
    return this
}

/**
 * Fragment参数封装
 * SEE: [getArg]
 */
fun Fragment.withArguments(config: Bundle.() -> Unit): Fragment {
    // Replaces any existing arguments with a new Bundle built by config, so earlier arguments are
    // lost; the same Fragment is returned for chaining.
    arguments = Bundle().apply(config)
    return this
}

@Suppress("DEPRECATION")
inline fun <reified T> Fragment.getArg(key: String, defaultValue: T? = null): T? {
    // Missing arguments, a missing key, a stored null or a value of another type all give
    // defaultValue. For example, an Int stored under "id" and read as getArg<String>("id") returns
    // defaultValue.
    return arguments?.get(key) as? T ?: defaultValue
}

// --- [ Intent Flags 扩展 ] ---

/**
 * Intent 链式设置 Flag
 */
fun Intent.addFlag(flag: Int): Intent {
    // addFlags ORs the flag into the existing flags instead of replacing them.
    addFlags(flag)
    return this
}

/**
 * Intent 提取 Extra 的安全方法
 * - Android 13（API 33）引入了类型安全的 getSerializableExtra
 * - inline + reified：编译器会针对不同类型编译独立副本，避免泛型擦除导致的类型不匹配
 */
inline fun <reified T : java.io.Serializable> Intent.getSerializableExtraSafe(key: String): T? {
    return try {
        // A wrong type comes back as null on both paths, so callers cannot tell a missing key from
        // a failed read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 策略 A: Android 13+。使用新接口 -> 直接返回结果（类型安全）
            getSerializableExtra(key, T::class.java)
        } else {
            // 策略 B: 旧版本。使用旧接口 -> 安全转换并返回
            @Suppress("DEPRECATION")
            val extra = getSerializableExtra(key)
            // 类型不符时返回 null，防止崩溃
            extra as? T
        }
    } catch (e: Exception) {
        // Every exception thrown while reading is turned into this null.
        null
    }
}

/**
 * Bundle 提取 Extra 的兼容性方法（旧接口在 Android 13+ 可能抛出异常）
 */
inline fun <reified T : java.io.Serializable> Bundle.getSerializableCompat(key: String): T? {
    return try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and later the platform checks the class; below that, the as? T cast turns
            // a value of another type into null.
            getSerializable(key, T::class.java)
        } else {
            @Suppress("DEPRECATION")
            val extra = getSerializable(key)
            extra as? T
        }
    } catch (e: Exception) {
        // Every exception from either path ends here as null, the same as a missing key.
        null
    }
}
