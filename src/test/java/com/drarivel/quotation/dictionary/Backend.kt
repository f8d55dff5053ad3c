package com.drarivel.quotation.dictionary

import android.app.Activity
import android.content.Intent
import android.os.Looper
import localserver.LocalServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The local stand-in of the app's backend, started once per test JVM, and the app pointed at it
 * (the setting GlobalMode reads) before any app class is touched.
 */
object Backend {
    val server: LocalServer by lazy {
        LocalServer.start(System.getProperty("yd.server.port")?.toIntOrNull() ?: 0).also {
            System.setProperty("yd.local.server", it.baseUrl())
        }
    }

    /** The SMS code the server logged last for this number, as a user of the stand-in reads it. */
    fun smsCode(mobile: String): String =
        server.log().last { it.startsWith("SMS code for $mobile") }.substringAfterLast(' ')
}

/** Runs the main looper until [done] holds, letting the app's background work (network calls) finish. */
fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** Waits for [activity] to start another screen and starts that one, as the system would. */
fun <T : Activity> Activity.follow(type: Class<T>): ActivityController<T> {
    var next: Intent? = null
    waitUntil { shadowOf(this).nextStartedActivity?.also { next = it } != null }
    check(next!!.component?.className == type.name) { "started ${next!!.component?.className}" }
    return Robolectric.buildActivity(type, next).setup()
}
