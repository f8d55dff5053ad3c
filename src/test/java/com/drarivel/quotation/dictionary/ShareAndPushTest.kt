package com.drarivel.quotation.dictionary

import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.briralin.library.utils.TimeUtil
import com.drarivel.quotation.dictionary.databinding.ItemHomeAnswerBinding
import com.drarivel.quotation.dictionary.entity.qa.AnswerBean
import com.drarivel.quotation.dictionary.share.view.ShareRecyclerView
import com.drarivel.quotation.dictionary.ui.activity.AIBriefingActivity
import com.drarivel.quotation.dictionary.ui.activity.HomeActivity
import com.drarivel.quotation.dictionary.ui.adapter.HomeAdapter
import com.drarivel.quotation.dictionary.ui.fragment.AnswerFragment
import com.drarivel.quotation.dictionary.ui.fragment.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** Sharing selected Q&A as a link (J11) and a push that opens the day's briefing (J42). */
@RunWith(RobolectricTestRunner::class)
class ShareAndPushTest {
    private val mobile = "13800000042"

    private fun tap(view: View) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        view.performClick()
        waitUntil { true }
    }

    @Test
    fun selectedQaIsSharedAsLink() {
        val home = Backend.home(mobile)
        val answer = home.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
            .childFragmentManager.fragments.filterIsInstance<AnswerFragment>().first()
        val list = answer.requireView().findViewById<RecyclerView>(R.id.rvHome)
        val items = (list.adapter as HomeAdapter).mItems
        answer.requireView().findViewById<EditText>(R.id.etInput).setText("实事求是出自哪里")
        tap(answer.requireView().findViewById(R.id.btnSend))
        waitUntil { (items.lastOrNull() as? AnswerBean)?.questions != null }
        val option = ((list.findViewHolderForAdapterPosition(1) as HomeAdapter.AnswerHolder).binding as ItemHomeAnswerBinding).layoutOption
        val targets = answer.requireView().findViewById<ShareRecyclerView>(R.id.shareView)
        fun target(i: Int) = targets.findViewHolderForAdapterPosition(i)!!.itemView

        tap(option.ivShare)
        tap(target(2)) // copy the link
        val clipboard = home.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        waitUntil { clipboard.primaryClip?.getItemAt(0)?.text?.contains("/h5/share/") == true }
        val page = clipboard.primaryClip!!.getItemAt(0).text.toString()
        assertTrue(Backend.server.log().any { it.startsWith("share ") && page.endsWith(it.split(' ')[1]) })
    }

    @Test
    fun pushedBriefingNotificationOpensTheBriefing() {
        val home0 = Backend.home(mobile)
        val date = TimeUtil.getCurrentDate()
        assertEquals(1, Backend.server.push(mobile, "AI简报", "今日简报已生成", mapOf("nativeRoute" to "subscribe", "date" to date)))
        val manager = androidx.test.core.app.ApplicationProvider.getApplicationContext<Context>()
            .getSystemService(NotificationManager::class.java)
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("AI简报", shown.extras.getString("android.title"))

        val tapped = shadowOf(shown.contentIntent).savedIntent
        while (shadowOf(home0).nextStartedActivity != null) Unit // what the home screen opened before
        val splash = Robolectric.buildActivity(Class.forName(tapped.component!!.className) as Class<android.app.Activity>, tapped).setup().get()
        val home = splash.next()
        assertTrue(home is HomeActivity)
        val briefing = generateSequence { shadowOf(home).nextStartedActivity }
            .first { it.component?.className == AIBriefingActivity::class.java.name }
        assertEquals(date, briefing.getStringExtra("date"))
    }
}
