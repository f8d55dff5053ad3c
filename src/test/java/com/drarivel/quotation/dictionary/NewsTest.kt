/*
 * Drives the home screen's news topics under Robolectric for the class's one account and checks
 * what each topic puts into the chat against JSON news sets read from the test resources. Every
 * test starts from home(), which grants location permissions and feeds a network fix before
 * Backend.home builds the screen, so a location exists for the weather test. The viewAll helper
 * reaches a card's full screen. The titles helper turns a resource file into the expected titles
 * for one day, and optionally one type. NAME_ASCENDING runs the tests in the order of their a to d
 * prefixes.
 */
package com.drarivel.quotation.dictionary

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.drarivel.quotation.dictionary.data.HomeDataProvider
import com.drarivel.quotation.dictionary.entity.HotWordsBean
import com.drarivel.quotation.dictionary.entity.PersonnelResponse
import com.drarivel.quotation.dictionary.entity.SelectedListResponse
import com.drarivel.quotation.dictionary.entity.TopNewsResponse
import com.drarivel.quotation.dictionary.entity.qa.HomeBaseBean
import com.drarivel.quotation.dictionary.ui.activity.HomeActivity
import com.drarivel.quotation.dictionary.ui.activity.SelectedCarefullyActivity
import com.drarivel.quotation.dictionary.ui.activity.TopNewsActivity
import com.drarivel.quotation.dictionary.ui.adapter.HomeAdapter
import com.drarivel.quotation.dictionary.ui.adapter.TopNewsAdapter
import com.drarivel.quotation.dictionary.ui.fragment.HomeFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** News inside the chat; one account for the class, signed in once. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class NewsTest {
    /**
     * Order matters here: permissions, provider and fix are all in place before Backend.home
     * creates the activity, which is the last step.
     */
    private fun home(): HomeActivity {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app).grantPermissions(
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"
        )
        // A fix near Hangzhou, as the device's location service would give it.
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The fix is simulated on the network provider, so that provider is switched on first.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // The Location object is filled in before it is handed to simulateLocation.
        shadowOf(lm).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 30.27; longitude = 120.15; accuracy = 30f; time = System.currentTimeMillis()
        })
        // Backend.home(MOBILE) returns the started HomeActivity for the class's account.
        return Backend.home(MOBILE)
    }

    /**
     * The cast has a non-null target, so it throws if no fragment carries the "HomeFragment" tag,
     * and the test fails at this point.
     */
    private fun HomeActivity.homeFragment() =
        supportFragmentManager.findFragmentByTag("HomeFragment") as HomeFragment

    /** The chat list of the home tab's answer screen. */
    private fun HomeActivity.chat(): RecyclerView = findViewById(R.id.rvHome)

    /** Taps the home topic [tag], waits for its [card] in the chat and taps the card's "view all". */
    private fun HomeActivity.viewAll(tag: Int, card: Class<*>) {
        // items is read once, before the tap, and the wait below relies on new cards being
        // appended to this same list.
        val topics = homeFragment().requireView().findViewById<RecyclerView>(R.id.hotTopicsRv)
        val items = (chat().adapter as HomeAdapter).mItems
        // The topic's position in the strip is its index in HomeDataProvider.hotTopics, found by
        // tag. If no topic has that tag, indexOfFirst gives -1 and -1 is passed to clickAt.
        topics.clickAt(HomeDataProvider.hotTopics.indexOfFirst { it.tag == tag })
        // lastOrNull keeps the check false while the list is empty, instead of throwing.
        waitUntil { card.isInstance(items.lastOrNull()) }
        // The card is taken to be the last item, at size - 1. If that row is not bound,
        // findViewHolderForAdapterPosition returns null and !! throws.
        chat().findViewHolderForAdapterPosition(items.size - 1)!!.itemView.findViewById<View>(R.id.tvViewAll).performClick()
    }

    /** Titles of a news data set shipped with the server, of a day (0 today, 1 yesterday…), by type when given. */
    private fun todayTitles(file: String, key: String, type: String? = null) = titles(file, key, type, 0)

    private fun titles(file: String, key: String, type: String?, day: Int): Set<String> =
        JsonParser.parseString(javaClass.getResource("/localserver/news/$file.json")!!.readText()).asJsonArray
            .map { it.asJsonObject }
            .filter { it["day"].asInt == day && (type == null || it["type"].asString == type) }
            .map { it[key].asString }.toSet()

    /**
     * All topics are opened in turn on one screen, so each open() counts from the cards left by
     * the ones before it.
     */
    @Test
    fun a_eachNewsTopicAddsItsCardToTheChat() {
        val home = home()
        val topics = home.homeFragment().requireView().findViewById<RecyclerView>(R.id.hotTopicsRv)
        val items = (home.chat().adapter as HomeAdapter).mItems
        // open() records the list size and taps the topic. It then waits for at least two more
        // items, the last of which is not an AskBean, and returns that last item as the topic's
        // card. Example: with 4 items before the tap, it waits for 6 or more.
        fun open(tag: Int): HomeBaseBean {
            val before = items.size
            topics.clickAt(HomeDataProvider.hotTopics.indexOfFirst { it.tag == tag })
            waitUntil { items.size >= before + 2 && items.last() !is com.drarivel.quotation.dictionary.entity.qa.AskBean }
            return items.last()
        }
        val hot = open(1006) as HotWordsBean
        // containsAll only requires today's hot words to be among the card's words; the card may
        // hold more.
        assertTrue(hot.contentList.map { it.hotWord }.containsAll(todayTitles("hotwords", "hotword")))
        val curated = open(1005) as SelectedListResponse
        assertTrue(curated.datasource.map { it.showTitle }.containsAll(todayTitles("articles", "title")))
        for ((tag, type) in listOf(1007 to "domesticHot", 1008 to "internationalHot", 1012 to "sportsNews")) {
            val news = open(tag) as TopNewsResponse
            // For these three tags the card's titles must equal today's set of that type exactly,
            // not merely contain it.
            assertEquals(todayTitles("topnews", "title", type), news.data!!.map { it.title }.toSet())
        }
        val people = open(1009) as PersonnelResponse
        assertTrue(people.list.map { it.title }.containsAll(todayTitles("personnel", "title")))
        // "换一批" adds the next page of ten: 20 different items.
        home.chat().findViewHolderForAdapterPosition(items.size - 1)!!.itemView.findViewById<View>(R.id.tvViewAll).performClick()
        // people is the card object itself, so the tap must grow its list in place past ten items.
        waitUntil { people.list.size > 10 }
        // 20 distinct titles means the second page repeats none of the first ten.
        assertEquals(20, people.list.map { it.title }.toSet().size)
    }

    /**
     * Reaches the domesticHot top-news screen from the chat card. It checks today's count, the
     * background page served for the first item, two earlier days, and rebuilding the screen while
     * sheets are open.
     */
    @Test
    fun b_topNewsWalksBackThroughTheDays() {
        val home = home()
        home.viewAll(1007, TopNewsResponse::class.java)
        // screen is kept because recreate() is called on it at the end.
        val screen = home.follow(TopNewsActivity::class.java)
        val news = screen.get()
        val list = news.binding.recyclerView
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        val today = list.adapter!!.itemCount
        // Today's row count must equal the number of distinct day-0 domesticHot titles.
        assertEquals(todayTitles("topnews", "title", "domesticHot").size, today)
        // AI speed-read's "了解背景与下文" opens the item's background page: its story, day by day.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvTitle).performClick()
        waitUntil { news.supportFragmentManager.findFragmentByTag("AISpeedReadBottomSheetDialog")?.view != null }
        news.supportFragmentManager.findFragmentByTag("AISpeedReadBottomSheetDialog")!!.requireView()
            .findViewById<View>(R.id.btn_understand_context).performClick()
        // The URL comes from the extra_url extra of the intent the button started, and it is then
        // fetched over HTTP.
        val url = shadowOf(news).nextStartedActivity.getStringExtra("extra_url")!!
        // use closes the response once the assertions are done.
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use {
            assertEquals(200, it.code)
            val page = it.body!!.string()
            assertTrue(page.contains((list.adapter as TopNewsAdapter).mItems[0].title!!))
            // Besides the tapped item's title, the page must contain every day-2 domesticHot
            // title, so its story reaches back past today.
            assertTrue(titles("topnews", "title", "domesticHot", 2).all { t -> page.contains(t) })
        }
        // Each earlier day of the strip (oldest first, today last) shows that day's news.
        for (day in 1..2) {
            // The strip position is 6 - day: day 1 is position 5 and day 2 is position 4. This
            // puts today's tile at position 6.
            news.binding.rvData.clickAt(6 - day)
            // The wait ends only when the adapter's titles equal that day's set exactly.
            waitUntil {
                (list.adapter as TopNewsAdapter).mItems.map { it.title }.toSet() ==
                    titles("topnews", "title", "domesticHot", day)
            }
        }
        // A turn with the speed-read and source sheets open makes the screen again without them.
        list.scrollToPosition(0)
        // Row 0 is scrolled back into view and bound again before its source is tapped.
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvSource).performClick()
        waitUntil { news.supportFragmentManager.findFragmentByTag("ReferenceBottomSheetDialog")?.view != null }
        // recreate() gives a new activity instance, and the checks that follow are run against
        // that instance.
        val turned = screen.recreate().get()
        // No BottomSheetDialogFragment may remain on the recreated screen's fragment manager.
        waitUntil { turned.supportFragmentManager.fragments.none { it is BottomSheetDialogFragment } }
    }

    /**
     * The curated digest screen only has to reach at least ten rows.
     */
    @Test
    fun c_curatedDigestOpensFromTheChatCard() {
        val home = home()
        home.viewAll(1005, SelectedListResponse::class.java)
        val digest = home.follow(SelectedCarefullyActivity::class.java).get()
        val list = digest.binding.recyclerView
        waitUntil { (list.adapter?.itemCount ?: 0) >= 10 }
    }

    /**
     * The home header must start with the city name, and the agent and discover tabs must then
     * show the identical text.
     */
    @Test
    fun d_weatherOfTheSetLocationShowsInTheHeaders() {
        val home = home()
        val header = home.homeFragment().requireView().findViewById<android.widget.TextView>(R.id.tvWeather)
        waitUntil { header.visibility == View.VISIBLE }
        assertTrue(header.text.startsWith("杭州市"))
        // The agent and discover tabs show the same weather in their own headers.
        for ((tab, tag) in listOf(home.binding.layoutBottomBar.tabAgent to "AgentFragment",
                home.binding.layoutBottomBar.tabDiscover to "DiscoverFragment")) {
            // The clock is moved a second before each tab click, so two clicks never land within a
            // click throttle's window.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
            tab.performClick()
            waitUntil {
                val page = home.supportFragmentManager.findFragmentByTag(tag)?.view
                // The agent page shows the weather in tvWeather and the discover page in
                // tvWeatherShow.
                val text = page?.findViewById<android.widget.TextView>(if (tag == "AgentFragment") R.id.tvWeather else R.id.tvWeatherShow)
                // isShown also requires every ancestor to be visible; the text must equal the home
                // header's text character for character.
                text?.isShown == true && text.text == header.text
            }
        }
    }

    /**
     * MOBILE is the single account that every test in this class signs in with.
     */
    companion object {
        const val MOBILE = "13900000151"
    }
}
