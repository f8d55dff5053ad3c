package com.drarivel.quotation.dictionary

import android.app.Activity
import android.content.Intent
import android.os.Looper
import localserver.LocalServer
import com.drarivel.quotation.dictionary.ui.activity.LoginTelActivity
import com.drarivel.quotation.dictionary.ui.activity.SplashActivity
import com.drarivel.quotation.dictionary.ui.activity.VerificationCodeActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The local stand-in of the app's backend, started once per test JVM, and the app pointed at it
 * (the setting GlobalMode reads) before any app class is touched.
 */
object Backend {
    val server: LocalServer by lazy {
        devicekeystore.MemoryAndroidKeyStore.install()
        LocalServer.start(System.getProperty("yd.server.port")?.toIntOrNull() ?: 0).also {
            System.setProperty("yd.local.server", it.baseUrl())
        }
    }

    /** The SMS code the server logged for this number after its first [since] lines, as a user of the stand-in reads it. */
    fun smsCode(mobile: String, since: Int = 0): String {
        waitUntil { server.log().drop(since).any { it.startsWith("SMS code for $mobile") } }
        return server.log().drop(since).last { it.startsWith("SMS code for $mobile") }.substringAfterLast(' ')
    }

    /**
     * Signs in from the app's start through its own screens, as a user does (number, agreement,
     * the SMS code typed cell by cell), and returns the screen the code screen opens.
     */
    fun signIn(mobile: String): Activity {
        server
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val tel = splash.follow(LoginTelActivity::class.java).get()
        tel.binding.etTel.setText(mobile)
        tel.binding.rlProtocol.performClick()
        val logged = server.log().size
        tel.binding.tvGoCode.performClick()
        val code = tel.follow(VerificationCodeActivity::class.java).get()
        val cells = code.binding.run { listOf(etCode1, etCode2, etCode3, etCode4, etCode5, etCode6) }
        smsCode(mobile, logged).forEachIndexed { i, c -> cells[i].setText(c.toString()) }
        return code.next().also { freshToasts() } // the sign-in's toasts don't hide the next screen's
    }

    /**
     * The home screen of [mobile]: the app started with its stored sign-in, or else signed in
     * (the first sign-in's choices skipped) and started again, as a user reopening it.
     */
    fun home(mobile: String): com.drarivel.quotation.dictionary.ui.activity.HomeActivity {
        server
        freshToasts()
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup().get().next()
        if (first is com.drarivel.quotation.dictionary.ui.activity.HomeActivity) return first
        signIn(mobile)
        return Robolectric.buildActivity(SplashActivity::class.java).setup().get().next()
            as com.drarivel.quotation.dictionary.ui.activity.HomeActivity
    }
}

/**
 * Lets the next toast show: ToastUtil drops toasts for 2 s (of the real clock, not Robolectric's)
 * after one, and its time outlives the test that showed it.
 */
fun freshToasts() {
    com.drarivel.quotation.dictionary.utils.ToastUtil::class.java.getDeclaredField("lastShowTime")
        .apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2) // long before any clock
}

/** Each test of a class starts signed out: the last test's session ends and the app forgets it. */
fun signedOut() {
    Backend.server.revoke(com.drarivel.quotation.dictionary.utils.UserCache.getAccessToken())
    com.drarivel.quotation.dictionary.utils.UserCache.clearUserInfo()
    freshToasts()
}

/** Lays the list out at a phone's size and taps the row at [position] (none when it is negative). */
fun androidx.recyclerview.widget.RecyclerView.tap(position: Int) {
    measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
        android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    if (position >= 0) findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

/** Taps the row at [position] once the list holds it, scrolled to and drawn, as a finger would. */
fun androidx.recyclerview.widget.RecyclerView.clickAt(position: Int) {
    org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1))
    waitUntil { (adapter?.itemCount ?: 0) > position }
    scrollToPosition(position)
    waitUntil { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); findViewHolderForAdapterPosition(position) != null }
    findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

/** Waits for [this] to start another screen and starts that one, whichever it is. */
fun Activity.next(): Activity {
    var intent: Intent? = null
    waitUntil { shadowOf(this).nextStartedActivity?.also { intent = it } != null }
    @Suppress("UNCHECKED_CAST")
    val type = Class.forName(intent!!.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** Runs the main looper until [done] holds, letting the app's background work (network calls) finish. */
fun waitUntil(timeoutMs: Long = 90_000, done: () -> Boolean) {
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

/**
 * Waits until any screen starts [type], passing over other starts (such as the system's permission
 * requests), and starts it as the system would.
 */
fun <T : Activity> startedScreen(type: Class<T>): ActivityController<T> {
    val app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
    var next: Intent? = null
    waitUntil { generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == type.name }?.also { next = it } != null }
    return Robolectric.buildActivity(type, next).setup()
}
