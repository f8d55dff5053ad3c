/*
 * Starts the app from the launcher activity the package manager finds for this package. It follows
 * each screen that opens another, until one opens nothing within 3 s, then prints that last
 * screen's visible views. Printing is recursive: each visible view with a resource name or
 * non-empty text gets a line indented by its depth. Hidden views are skipped together with all
 * their children.
 */
package com.drarivel.quotation.dictionary

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as its host would: the manifest's launcher activity, then each screen it opens,
 * until one stays; prints that screen. Run by the README's start command, not by `mvn test`.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun launch() {
        println("local server: ${Backend.server.baseUrl()}")
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        // first() throws if the manifest declares no launcher activity for the package.
        var intent: Intent? = context.packageManager.queryIntentActivities(main, 0).first().activityInfo
            .let { Intent(main).setClassName(it.packageName, it.name) }
        var activity: Activity? = null
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, intent).setup().get()
            println("started ${type.simpleName}")
            var next: Intent? = null
            // When a screen starts no other within 3 s, waitUntil throws; runCatching turns that
            // into the end of the loop, with next left null.
            runCatching { waitUntil(3_000) { shadowOf(activity).nextStartedActivity?.also { next = it } != null } }
            intent = next
        }
        println("screen: ${activity!!.javaClass.simpleName}")
        print(activity.window.decorView, 1)
    }

    private fun print(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        // Ids of 0 or below have no entry name, and a failed name lookup also leaves the id empty.
        val id = if (view.id > 0) runCatching { "#" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        if (id.isNotEmpty() || text.isNotEmpty()) println("  ".repeat(depth) + view.javaClass.simpleName + " " + id + text)
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1)
    }
}
