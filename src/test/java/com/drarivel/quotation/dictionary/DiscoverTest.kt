/*
 * Drives the Discover tab of the home screen end to end under Robolectric against the test
 * backend. It covers refusing and making a briefing subscription, generating, rating and finding a
 * briefing in history, back and recreate behaviour, hot words, the recommend feed and a
 * public-sentiment card. Every test starts from discover(), which signs in one account and opens
 * the tab; subscribeSheet and toast build on it. Because the tests run in name order against one
 * account, the subscription made in b is server state that later tests may meet. Waiting is done
 * by polling with waitUntil, and the fake system clock is moved on before several clicks.
 */
package com.drarivel.quotation.dictionary

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.drarivel.quotation.dictionary.ui.activity.AIBriefingActivity
import com.drarivel.quotation.dictionary.ui.activity.HistoryReportActivity
import com.drarivel.quotation.dictionary.ui.activity.HomeActivity
import com.drarivel.quotation.dictionary.ui.activity.HotRecommendActivity
import com.drarivel.quotation.dictionary.ui.activity.h5webview.H5WebActivity
import com.drarivel.quotation.dictionary.ui.dialog.SubscribeBottomSheet
import com.drarivel.quotation.dictionary.ui.fragment.CardType1Fragment
import com.drarivel.quotation.dictionary.ui.fragment.CardType2Fragment
import com.drarivel.quotation.dictionary.ui.fragment.DiscoverFragment
import com.drarivel.quotation.dictionary.ui.fragment.HotWordDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.LocalDate

/** The Discover tab; one account for the class, the tests in name order. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class DiscoverTest {
    /**
     * freshToasts runs before each test so that a toast left by an earlier test cannot satisfy a
     * toast() check here.
     */
    @Before
    fun setUp() = freshToasts()

    /**
     * Signs in through Backend.home and moves the clock a second before tapping the Discover tab.
     * It waits until the fragment tagged "DiscoverFragment" has a view, then returns the activity
     * and that fragment together, because most tests need both.
     */
    private fun discover(): Pair<HomeActivity, DiscoverFragment> {
        val home = Backend.home(MOBILE)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        home.binding.layoutBottomBar.tabDiscover.performClick()
        waitUntil { home.supportFragmentManager.findFragmentByTag("DiscoverFragment")?.view != null }
        return home to home.supportFragmentManager.findFragmentByTag("DiscoverFragment") as DiscoverFragment
    }

    /**
     * Polls until the newest toast's text equals text exactly. An older toast with the same text
     * would pass at once, so callers clear toasts first when the same text may already have shown.
     */
    private fun toast(text: String) {
        waitUntil { ShadowToast.getTextOfLatestToast() == text }
    }

    /**
     * The ⚙ click is made only after the view model holds allSubscribeThemes. The sheet is looked
     * up in the page's child fragment manager, not the activity's, and is returned only once its
     * view exists.
     */
    private fun subscribeSheet(page: DiscoverFragment): SubscribeBottomSheet {
        waitUntil { page.viewModel.allSubscribeThemes.value != null }
        page.binding.layoutSubscribe.iconAiBriefSet.performClick()
        waitUntil { page.childFragmentManager.findFragmentByTag("SubscribeBottomSheet")?.view != null }
        return page.childFragmentManager.findFragmentByTag("SubscribeBottomSheet") as SubscribeBottomSheet
    }

    @Test
    fun a_subscribingWithNoChannelIsRefused() {
        val (_, page) = discover()
        // The channels arrive on resume; the ⚙ button is wired once the briefing strip is built.
        waitUntil { page.binding.layoutSubscribe.vpAiBrief.adapter != null }
        val sheet = subscribeSheet(page)
        // No theme has been picked in the grid, so pressing subscribe must be refused with the
        // channel-choice toast.
        sheet.requireView().findViewById<View>(R.id.btn_subscribe).performClick()
        toast("请选择订阅频道")
        // The sheet is still added, so the refusal left it open for a choice.
        assertTrue(sheet.isAdded)
    }

    @Test
    fun b_subscribeGenerateReadRateAndFindInHistory() {
        val (home, page) = discover()
        waitUntil { page.binding.layoutSubscribe.vpAiBrief.adapter != null }
        // Two channels and a delivery time.
        val sheet = subscribeSheet(page)
        val grid = sheet.requireView().findViewById<RecyclerView>(R.id.rv_themes)
        // The first two grid positions give the two channels; the delivery time is left as the
        // sheet offers it.
        grid.clickAt(0)
        grid.clickAt(1)
        sheet.requireView().findViewById<View>(R.id.btn_subscribe).performClick()
        // The sheet being gone and the user's subscription list being loaded together mark the
        // subscription as done.
        waitUntil { !sheet.isAdded && page.viewModel.aiUserSubscribeList.value != null }
        // Today's briefing is generated and opens.
        waitUntil { page.binding.layoutSubscribe.imgBtnGenerateAi.visibility == View.VISIBLE }
        // The clock moves a second so this click is not taken as a repeat of the earlier ones.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        page.binding.layoutSubscribe.imgBtnGenerateAi.performClick()
        val brief = startedScreen(AIBriefingActivity::class.java).get()
        // The feedback strip becomes visible once the briefing has loaded, so the description
        // check below reads loaded content.
        waitUntil { brief.binding.layoutFeedback.root.visibility == View.VISIBLE }
        assertTrue(brief.binding.tvShowDescription.text.contains("专属文章"))
        // Rating with nothing chosen is refused; then a choice is sent.
        freshToasts()
        brief.binding.layoutFeedback.btnSubmit.performClick()
        toast("请至少选择一项评价")
        // Two ratings are picked before the second submit, so the request carries more than one
        // choice.
        brief.binding.layoutFeedback.btnModerate.performClick()
        brief.binding.layoutFeedback.btnGood.performClick()
        freshToasts()
        brief.binding.layoutFeedback.btnSubmit.performClick()
        toast("提交成功")
        // The month's history lists today.
        brief.binding.llBtnGoReportH.performClick()
        val history = startedScreen(HistoryReportActivity::class.java).get()
        waitUntil { (history.binding.recyclerView.adapter?.itemCount ?: 0) > 0 }
        // The month picker's choice reloads the list: last month holds none, this month today's.
        val last = LocalDate.now().minusMonths(1)
        // onMonthSelected is the picker's callback. Calling it with last month must empty the list
        // and show the no-data view.
        history.onMonthSelected(last.year, last.monthValue)
        waitUntil { history.binding.llNoData.root.visibility == View.VISIBLE }
        // The main looper runs one more second so the header's closing finishes before the next
        // month is chosen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the header closes
        history.onMonthSelected(LocalDate.now().year, LocalDate.now().monthValue)
        // Choosing the current month again brings back the refresh layout with today's entry,
        // whose row is then opened.
        waitUntil { history.binding.refreshHistoryReport.visibility == View.VISIBLE }
        history.binding.recyclerView.clickAt(0)
        val again = startedScreen(AIBriefingActivity::class.java).get()
        // The reopened briefing is keyed by LocalDate's ISO text (yyyy-MM-dd) in the "date" extra.
        assertEquals(LocalDate.now().toString(), again.intent.getStringExtra("date"))
    }

    @Test
    fun c_backReturnsToTheHomeTabAndATurnKeepsOneTabShown() {
        val (home, _) = discover()
        // Back on Discover must not finish the activity; it must switch back to the home tab.
        home.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(home.isFinishing)
        assertEquals(listOf("HomeFragment"), shownTabs(home))
        // Turned, the screen is made again from its saved tabs: the chosen one is reused, not added twice.
        val turned = Robolectric.buildActivity(HomeActivity::class.java, home.intent).setup()
        turned.get().binding.layoutBottomBar.tabDiscover.performClick()
        turned.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // After the rebuild, exactly one fragment in the tab container is visible and it is
        // HomeFragment. Restored and freshly added tabs must therefore not both be shown.
        assertEquals(listOf("HomeFragment"), shownTabs(turned.get()))
    }

    /**
     * Tags of the fragments in R.id.fcHome that are not hidden, in the fragment manager's order.
     * More than one entry means tabs overlap.
     */
    private fun shownTabs(home: HomeActivity) =
        home.supportFragmentManager.fragments.filter { it.id == R.id.fcHome && !it.isHidden }.map { it.tag }

    @Test
    fun d_hotWordOpensItsDialogAndSource() {
        val (home, page) = discover()
        val words = page.binding.layoutSubscribe.recyclerviewHotWords
        // The first hot word opens a HotWordDialogFragment in the activity's fragment manager.
        words.clickAt(0)
        waitUntil { home.supportFragmentManager.fragments.any { it is HotWordDialogFragment && it.view != null } }
        val dialog = home.supportFragmentManager.fragments.first { it is HotWordDialogFragment } as DialogFragment
        val sources = dialog.requireView().findViewById<RecyclerView>(R.id.rvSource)
        // When the dialog shows a list of sources, the first source is opened; otherwise the
        // confirm button is used. Either path must start the web viewer.
        if (sources.isShown) sources.clickAt(0) else dialog.requireView().findViewById<View>(R.id.llSure).performClick()
        val web = home.follow(H5WebActivity::class.java).get()
        // The viewer's address must point into the news pages.
        assertTrue(web.intent.getStringExtra("extra_url")!!.contains("/h5/news/"))
    }

    @Test
    fun e_swipeUpOpensTheFeedAndItsHotList() {
        val (home, page) = discover()
        val scroll = page.binding.layoutSubscribe.netScrollSubscribe
        // The recommend pager must have cards before the card fragments are snapshotted.
        waitUntil { (page.binding.layoutRecommend.vpRecommendCard.adapter?.itemCount ?: 0) > 0 }
        // A pull to refresh shows the new cards, not the pages made for the old ones.
        val cards = { home.supportFragmentManager.fragments.filter { it is CardType1Fragment || it is CardType2Fragment } }
        waitUntil { cards().isNotEmpty() }
        // old is a snapshot of the card fragment instances made for the first load.
        val old = cards()
        page.binding.layoutSubscribe.smartSubscribe.autoRefresh()
        // Two seconds of looper time let the refresh start. The wait that follows passes only when
        // every card fragment shown is a new instance, none kept from before the refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        waitUntil(20_000) { cards().isNotEmpty() && cards().none { it in old } }
        // At the bottom of the subscribe page, a swipe up slides the feed in.
        scroll.fullScroll(View.FOCUS_DOWN)
        val t = SystemClock.uptimeMillis()
        // A synthetic gesture at x = 100: down at y 600, move to 500, up at 400. That is a 200 px
        // upward drag, all three events sharing one timestamp.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 600f, MotionEvent.ACTION_MOVE to 500f, MotionEvent.ACTION_UP to 400f)) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // translationY of 0 means the feed has slid fully into place.
        assertEquals(0f, page.binding.layoutRecommend.clRecommend.translationY)
        // A list card leads to the full hot-recommend list.
        val pager = page.binding.layoutRecommend.vpRecommendCard
        (0 until pager.adapter!!.itemCount).first { i ->
            pager.currentItem = i
            waitUntil { true }
            home.supportFragmentManager.fragments.any { it is CardType2Fragment && it.isResumed }
        }
        val card = home.supportFragmentManager.fragments.first { it is CardType2Fragment && it.isResumed } as CardType2Fragment
        // The card's "show more" button leads to the full list, which must load at least one item.
        card.binding.llBtnShowMore.performClick()
        val hot = home.follow(HotRecommendActivity::class.java).get()
        waitUntil { (hot.binding.recyclerRecommendHot.adapter?.itemCount ?: 0) > 0 }
    }

    @Test
    fun f_publicSentimentOfADateOpens() {
        val (home, page) = discover()
        val cards = page.binding.layoutSubscribe.cardPublicSentiment
        waitUntil { (cards.adapter?.itemCount ?: 0) > 0 }
        // Any visible look-over button means at least one sentiment card has laid out.
        waitUntil { home.findViewById<View>(R.id.imgBtnGoLookOver)?.isShown == true }
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0. The view holder for
        // currentItem is fetched so the button pressed belongs to the page on screen, not to a
        // neighbour kept off screen.
        val current = (cards.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(cards.currentItem)!!.itemView
        current.findViewById<View>(R.id.imgBtnGoLookOver).performClick()
        // The digest's page opens in the web viewer (not started here: Robolectric's cookie store
        // refuses data: addresses, which a device's ignores).
        var web: android.content.Intent? = null
        // The started intent is read from the shadow instead of launching the activity, and is
        // captured the moment one appears.
        waitUntil { shadowOf(home).nextStartedActivity?.also { web = it } != null }
        assertEquals(H5WebActivity::class.java.name, web!!.component!!.className)
        val url = web!!.getStringExtra("extra_url")!!
        // The digest is passed inline as a data: URL holding UTF-8 HTML with the digest heading.
        assertTrue(url.startsWith("data:text/html;charset=utf-8,") && url.contains("<h2>舆情摘要"))
    }

    companion object {
        /**
         * The account Backend.home signs in for every test of this class.
         */
        const val MOBILE = "13900000152"
    }
}
