/*
 * Exercises sharing and push under Robolectric for one account. A chat answer is shared as a
 * copied link and as an image, a briefing and a background page are shared to WeChat, and a pushed
 * notification is followed into the briefing. A WeChat package is installed on the shadow package
 * manager before any share. shareToWeChat taps the first target of the latest showing share dialog
 * and returns the intent that reached WeChat. Each share is matched to a Backend.server log entry
 * whose second word ends the shared link.
 */
package com.drarivel.quotation.dictionary

import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.BitmapFactory
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.briralin.library.utils.TimeUtil
import com.drarivel.quotation.dictionary.databinding.ItemHomeAnswerBinding
import com.drarivel.quotation.dictionary.entity.qa.AnswerBean
import com.drarivel.quotation.dictionary.share.ui.ShareDialog
import com.drarivel.quotation.dictionary.share.view.ShareRecyclerView
import com.drarivel.quotation.dictionary.ui.activity.AIBriefingActivity
import com.drarivel.quotation.dictionary.ui.activity.HomeActivity
import com.drarivel.quotation.dictionary.ui.activity.h5webview.H5WebActivity
import com.drarivel.quotation.dictionary.ui.adapter.HomeAdapter
import com.drarivel.quotation.dictionary.ui.dialog.SubscribeBottomSheet
import com.drarivel.quotation.dictionary.ui.fragment.AnswerFragment
import com.drarivel.quotation.dictionary.ui.fragment.DiscoverFragment
import com.drarivel.quotation.dictionary.ui.fragment.HomeFragment
import com.umeng.socialize.ShareAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** Sharing selected Q&A as a link and an image, a briefing and a web page to WeChat, and a push that opens the day's briefing. */
@RunWith(RobolectricTestRunner::class)
class ShareAndPushTest {
    /**
     * One account shared by all the tests in this class.
     */
    private val mobile = "13800000042"

    /**
     * The clock moves a second before every click so successive taps stay outside any click
     * throttle; a waitUntil with an already-true condition follows each click.
     */
    private fun tap(view: View) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        view.performClick()
        waitUntil { true }
    }

    /** An answer on the home screen, its share option tapped: the screen and its share targets. */
    private fun qaShareTargets(): Pair<HomeActivity, ShareRecyclerView> {
        val home = Backend.home(mobile)
        // The WeChat package is installed before the share option is tapped.
        shadowOf(home.packageManager).installPackage(PackageInfo().apply { packageName = ShareAction.WECHAT_PACKAGE })
        // The answer fragment is the first AnswerFragment among the child fragments of the first
        // HomeFragment.
        val answer = home.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
            .childFragmentManager.fragments.filterIsInstance<AnswerFragment>().first()
        val list = answer.requireView().findViewById<RecyclerView>(R.id.rvHome)
        val items = (list.adapter as HomeAdapter).mItems
        answer.requireView().findViewById<EditText>(R.id.etInput).setText("实事求是出自哪里")
        tap(answer.requireView().findViewById(R.id.btnSend))
        // The wait ends once the last item is an AnswerBean with questions set.
        waitUntil { (items.lastOrNull() as? AnswerBean)?.questions != null }
        // Row 1 is taken as the answer's row, and its holder's binding is cast to
        // ItemHomeAnswerBinding to reach the option bar.
        val option = ((list.findViewHolderForAdapterPosition(1) as HomeAdapter.AnswerHolder).binding as ItemHomeAnswerBinding).layoutOption
        tap(option.ivShare)
        // Returns the home screen together with the share row inside the answer fragment.
        return home to answer.requireView().findViewById(R.id.shareView)
    }

    @Test
    fun selectedQaIsSharedAsLink() {
        val (home, targets) = qaShareTargets()
        tap(targets.findViewHolderForAdapterPosition(2)!!.itemView) // copy the link
        val clipboard = home.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The wait ends once the clipboard's first item contains /h5/share/.
        waitUntil { clipboard.primaryClip?.getItemAt(0)?.text?.contains("/h5/share/") == true }
        val page = clipboard.primaryClip!!.getItemAt(0).text.toString()
        // Some share log entry's second word must match the end of the copied link.
        assertTrue(Backend.server.log().any { it.startsWith("share ") && page.endsWith(it.split(' ')[1]) })
    }

    @Test
    fun selectedQaIsSharedAsImage() {
        val (home, targets) = qaShareTargets()
        tap(targets.findViewHolderForAdapterPosition(3)!!.itemView) // make an image
        // The selection ends, hiding the row; the fetched image's targets (WeChat, moments, save) come in a sheet.
        val sent = shareToWeChat(home) { it !is ShareDialog }
        // The sent intent must be ACTION_SEND; its EXTRA_STREAM URI is read back through the
        // content resolver and decoded as a bitmap.
        assertEquals(Intent.ACTION_SEND, sent.action)
        val png = home.contentResolver.openInputStream(sent.getParcelableExtra(Intent.EXTRA_STREAM)!!)!!
            .use { BitmapFactory.decodeStream(it) }
        assertEquals(750, png.width) // the server's long picture
    }

    /** Taps the WeChat target of the share sheet the screen shows and returns what reached WeChat. */
    private fun shareToWeChat(screen: Activity, sheet: (Dialog) -> Boolean = { it is ShareDialog }): Intent {
        // row() gives null unless the latest dialog is showing and passes the sheet check.
        // Otherwise it finds the share row by the share module's own R id.
        fun row() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && sheet(it) }
            ?.findViewById<ShareRecyclerView>(com.drarivel.quotation.dictionary.share.R.id.share_view)
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); row()?.findViewHolderForAdapterPosition(0) != null }
        val row = row()!!
        tap(row.findViewHolderForAdapterPosition(0)!!.itemView)
        // The WeChat tap started this intent, and its package must be WeChat's.
        val sent = shadowOf(screen).nextStartedActivity
        assertEquals(ShareAction.WECHAT_PACKAGE, sent.`package`)
        return sent
    }

    @Test
    fun briefingAndWebPageAreSharedToWeChat() {
        val home = Backend.home(mobile)
        shadowOf(home.packageManager).installPackage(PackageInfo().apply { packageName = ShareAction.WECHAT_PACKAGE })
        // A channel subscribed on the Discover tab, and today's briefing made and opened.
        tap(home.binding.layoutBottomBar.tabDiscover)
        waitUntil { home.supportFragmentManager.findFragmentByTag("DiscoverFragment")?.view != null }
        val page = home.supportFragmentManager.findFragmentByTag("DiscoverFragment") as DiscoverFragment
        // Both the themes data and the briefing pager adapter must be ready before the
        // subscription settings are opened.
        waitUntil { page.viewModel.allSubscribeThemes.value != null && page.binding.layoutSubscribe.vpAiBrief.adapter != null }
        tap(page.binding.layoutSubscribe.iconAiBriefSet)
        waitUntil { page.childFragmentManager.findFragmentByTag("SubscribeBottomSheet")?.view != null }
        val sheet = page.childFragmentManager.findFragmentByTag("SubscribeBottomSheet") as SubscribeBottomSheet
        val channels = sheet.requireView().findViewById<RecyclerView>(R.id.rv_themes)
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); channels.findViewHolderForAdapterPosition(0) != null }
        // Two channels, so that the briefing has an event at any hour (the first one's today's is at 07:30).
        tap(channels.findViewHolderForAdapterPosition(0)!!.itemView)
        tap(channels.findViewHolderForAdapterPosition(1)!!.itemView)
        tap(sheet.requireView().findViewById(R.id.btn_subscribe))
        // The wait passes once the sheet is removed and the subscribe list holds at least one
        // topic id.
        waitUntil { !sheet.isAdded && page.viewModel.aiUserSubscribeList.value?.topicIds?.isNotEmpty() == true }
        tap(page.binding.layoutSubscribe.imgBtnGenerateAi)
        val brief = startedScreen(AIBriefingActivity::class.java).get()
        // The feedback area turning visible is what the test treats as the briefing having loaded.
        waitUntil { brief.binding.layoutFeedback.root.visibility == View.VISIBLE }

        tap(brief.binding.btnShare)
        val briefing = shareToWeChat(brief).getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text must be the briefing title string, a newline, and a link containing
        // /h5/share/.
        assertTrue(briefing.startsWith(brief.getString(R.string.share_title_ai_briefing) + "\n") && briefing.contains("/h5/share/"))
        // The matching log entry must be of aiBriefing, and its second word must end the shared
        // text.
        assertTrue(Backend.server.log().any { it.startsWith("share ") && it.contains(" of aiBriefing ") && briefing.endsWith(it.split(' ')[1]) })

        // An event's background page, shared from its title bar.
        val events = brief.binding.recyclerReport
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); events.findViewHolderForAdapterPosition(0) != null }
        tap(events.findViewHolderForAdapterPosition(0)!!.itemView)
        waitUntil { brief.supportFragmentManager.findFragmentByTag("AISpeedReadBottomSheetDialog")?.view != null }
        tap(brief.supportFragmentManager.findFragmentByTag("AISpeedReadBottomSheetDialog")!!.requireView().findViewById(R.id.btn_understand_context))
        // The background button must start H5WebActivity, whose share icon is then used.
        val web = startedScreen(H5WebActivity::class.java).get()
        val share = web.findViewById<View>(R.id.iv_share)
        waitUntil { share.hasOnClickListeners() } // once the page's share is made
        tap(share)
        val page2 = shareToWeChat(web).getStringExtra(Intent.EXTRA_TEXT)!!
        // The page's share must be logged as interestCard, with its second word ending the shared
        // text.
        assertTrue(Backend.server.log().any { it.startsWith("share ") && it.contains(" of interestCard ") && page2.endsWith(it.split(' ')[1]) })
    }

    @Test
    fun pushedBriefingNotificationOpensTheBriefing() {
        val home0 = Backend.home(mobile)
        val date = TimeUtil.getCurrentDate()
        // push is expected to return 1 for this account, and exactly one notification must then be
        // posted.
        assertEquals(1, Backend.server.push(mobile, "AI简报", "今日简报已生成", mapOf("nativeRoute" to "subscribe", "date" to date)))
        val manager = androidx.test.core.app.ApplicationProvider.getApplicationContext<Context>()
            .getSystemService(NotificationManager::class.java)
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("AI简报", shown.extras.getString("android.title"))

        // savedIntent is the intent held in the notification's PendingIntent, the one a tap would
        // start.
        val tapped = shadowOf(shown.contentIntent).savedIntent
        // Empties home0's queue of started intents.
        while (shadowOf(home0).nextStartedActivity != null) Unit // what the home screen opened before
        // The tapped intent's component class is built with that same intent, so its extras reach
        // the screen.
        val splash = Robolectric.buildActivity(Class.forName(tapped.component!!.className) as Class<android.app.Activity>, tapped).setup().get()
        // What splash.next() returns must be a HomeActivity.
        val home = splash.next()
        assertTrue(home is HomeActivity)
        // generateSequence stops at the first null, so first() throws if no AIBriefingActivity
        // intent was started. The match must carry the date sent in the push.
        val briefing = generateSequence { shadowOf(home).nextStartedActivity }
            .first { it.component?.className == AIBriefingActivity::class.java.name }
        assertEquals(date, briefing.getStringExtra("date"))
    }
}
