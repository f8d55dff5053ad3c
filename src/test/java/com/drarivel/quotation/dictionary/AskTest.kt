/*
 * Drives the answer panel inside Home's HomeFragment for one number against the local server.
 * Questions are typed and sent, and answers stream into HomeAdapter's items. The tests cover
 * rendering, rating, copying, deletion, the history drawer and saving to the knowledge base. No
 * sign-out runs between tests, so Backend.home reuses the stored sign-in, and sessions pile up on
 * the server, which the history test counts on. tap, ask and viewsOf make each click or stream
 * finish before the next step.
 */
package com.drarivel.quotation.dictionary

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.briralin.library.utils.TimeUtil
import com.drarivel.quotation.dictionary.databinding.ItemHomeAnswerBinding
import com.drarivel.quotation.dictionary.entity.qa.AnswerBean
import com.drarivel.quotation.dictionary.entity.qa.AskBean
import com.drarivel.quotation.dictionary.entity.qa.ListItem
import com.drarivel.quotation.dictionary.net.YDCaller
import com.drarivel.quotation.dictionary.ui.activity.HomeActivity
import com.drarivel.quotation.dictionary.ui.activity.KnowledgeChatAddActivity
import com.drarivel.quotation.dictionary.ui.adapter.HomeAdapter
import com.drarivel.quotation.dictionary.ui.adapter.SessionAdapter
import com.drarivel.quotation.dictionary.ui.fragment.AnswerFragment
import com.drarivel.quotation.dictionary.ui.fragment.HomeFragment
import com.drarivel.quotation.dictionary.utils.UserCache
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Asking on the home screen and what the answer offers; tests run in name order. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class AskTest {
    private lateinit var home: HomeActivity
    /**
     * Looked up on every read, HomeFragment in Home and then AnswerFragment among its children, so
     * it always follows the current test's Home.
     */
    private val answer: AnswerFragment
        get() = home.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
            .childFragmentManager.fragments.filterIsInstance<AnswerFragment>().first()
    /**
     * The adapter's live list: each question adds an AskBean and its reply an AnswerBean, in that
     * order.
     */
    private val items get() = (answer.requireView().findViewById<RecyclerView>(R.id.rvHome).adapter as HomeAdapter).mItems

    @Before
    fun openHome() {
        // Returns the stored session's Home when there is one, so only the first test of the run
        // signs in.
        home = Backend.home("13800000041")
    }

    private fun tap(view: View) {
        // Moving Robolectric's clock on a second lets consecutive taps past the click throttle.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        view.performClick()
        // One pass of the main looper runs the work the click posted.
        waitUntil { true }
    }

    private fun ask(question: String): AnswerBean {
        answer.requireView().findViewById<EditText>(R.id.etInput).setText(question)
        tap(answer.requireView().findViewById(R.id.btnSend))
        // The wait treats non-null follow-up questions on the last reply as the end of that reply;
        // a reply without them keeps it waiting.
        waitUntil { (items.lastOrNull() as? AnswerBean)?.questions != null }
        return items.last() as AnswerBean
    }

    /** The views of an answer on screen. */
    private fun viewsOf(bean: AnswerBean): ItemHomeAnswerBinding {
        val list = answer.requireView().findViewById<RecyclerView>(R.id.rvHome)
        // A row's holder exists only once it is laid out, so the list is scrolled to it and the
        // looper run until it is.
        list.scrollToPosition(items.indexOf(bean))
        waitUntil { list.findViewHolderForAdapterPosition(items.indexOf(bean)) != null }
        // The cast assumes the row is bound by HomeAdapter.AnswerHolder.
        return (list.findViewHolderForAdapterPosition(items.indexOf(bean)) as HomeAdapter.AnswerHolder).binding as ItemHomeAnswerBinding
    }

    /**
     * Runs first in name order, since '0' sorts before '_', before this class asks anything.
     */
    @Test
    fun a0_pullingUpAnEmptyHistoryEndsTheLoad() {
        home.openSidebar()
        assertTrue((home.findViewById<RecyclerView>(R.id.rvHistory).adapter as SessionAdapter).mItems.isEmpty())
        val sRefresh = home.findViewById<SmartRefreshLayout>(R.id.sRefresh)
        // autoLoadMore triggers the footer's load without a gesture.
        sRefresh.autoLoadMore()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Back to None after 2 s of looper time shows the empty page ended the load.
        assertEquals(RefreshState.None, sRefresh.state)
        home.closeSidebar()
    }

    @Test
    fun a_deepQuestionStreamsReasoningMarkdownAndReferencesThenFollowUpIsAsked() {
        val homeFragment = home.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
        val topics = homeFragment.requireView().findViewById<RecyclerView>(R.id.hotTopicsRv)
        // Tapping the first hot topic opens a popup whose llDeep option sets deep mode for the
        // next question.
        tap(topics.findViewHolderForAdapterPosition(0)!!.itemView)
        tap(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById(R.id.llDeep))

        answer.requireView().findViewById<EditText>(R.id.etInput).setText("学而时习之出自哪里")
        tap(answer.requireView().findViewById(R.id.btnSend))
        // isDeep is already set on the reply's item as soon as it is added, before any text
        // arrives.
        assertTrue((items.last() as AnswerBean).isDeep)
        waitUntil { (items.last() as AnswerBean).questions != null }
        val bean = items.last() as AnswerBean
        // The stream fills thinkStr with the reasoning and ansStr with the markdown answer.
        assertTrue(bean.thinkStr.isNotEmpty())
        assertTrue(bean.ansStr.contains("论语"))
        val views = viewsOf(bean)
        assertTrue(views.llThink.isShown)
        // Markdown is rendered: the citation [1] is a footnote mark, not the literal [^1].
        val shown = views.tvMd.text.toString()
        assertTrue(shown.contains("学而时习之") && !shown.contains("[^"))
        assertTrue(views.tvReference.isShown)
        assertFalse(bean.questions!!.isEmpty())

        val followUp = bean.questions!![0]
        tap(views.rvRecommend.findViewHolderForAdapterPosition(0)!!.itemView)
        // Tapping a suggestion sends it. The list then holds question, answer, follow-up and its
        // answer, four items, with the follow-up at index 2.
        waitUntil { items.size == 4 && (items.last() as AnswerBean).questions != null }
        assertEquals(followUp, (items[2] as AskBean).askStr)
        assertTrue((items.last() as AnswerBean).ansStr.isNotEmpty())
    }

    @Test
    fun b_answerIsRatedAndCopied() {
        val bean = ask("天下兴亡，匹夫有责是谁说的")
        val views = viewsOf(bean)
        tap(views.layoutOption.ivThumb)
        waitUntil { bean.isThumb }
        // The server logs the rating with the record id and like=1, followed by a space.
        assertTrue(Backend.server.log().contains("qa record ${bean.recordId} like=1 "))
        tap(views.layoutOption.ivCopy)
        val clipboard = home.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copy puts the answer text on the clipboard as its first item.
        assertEquals(bean.ansStr, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun c_selectedMessageIsDeleted() {
        val bean = ask("实事求是出自哪里")
        // ivDelete selects this answer, and tvDelete on the panel deletes the selection.
        tap(viewsOf(bean).layoutOption.ivDelete)
        tap(answer.requireView().findViewById(R.id.tvDelete))
        waitUntil { bean !in items }
        assertTrue(Backend.server.log().any { it.startsWith("qa records deleted") && it.contains(bean.recordId!!) })
        // Its question goes too, leaving the list empty.
        assertTrue(items.isEmpty())
    }

    @Test
    fun d_blankQuestionIsNotSent() {
        // Counts stream calls so far, so the blank send can be shown to add none.
        val asked = Backend.server.log().count { it.contains("query/stream") }
        answer.requireView().findViewById<EditText>(R.id.etInput).setText("   ")
        tap(answer.requireView().findViewById(R.id.btnSend))
        assertTrue(items.isEmpty())
        assertEquals(asked, Backend.server.log().count { it.contains("query/stream") })
    }

    @Test
    fun e_rejectedQuestionShowsTheServersMessage() {
        // 2001 characters, one over the limit the message names; the server's refusal text becomes
        // the reply.
        val bean = ask("长".repeat(2001))
        assertEquals("问题过长，请精简到2000字以内", bean.ansStr)
    }

    /** Sessions asked before this screen opened: one, and a second later twenty more. */
    private fun pastSessions() {
        // A plain client posting straight to the server with the app's cached token creates
        // sessions without the UI.
        val client = OkHttpClient()
        for (i in 0..20) {
            // After the first of the 21, a pause over a second gives session 0 an earlier
            // whole-second time than sessions 1 to 20.
            if (i == 1) Thread.sleep(1_100)
            val body = """{"query":"实事求是 $i","xyqa":2,"enable_thinking":false}""".toRequestBody("application/json".toMediaType())
            client.newCall(Request.Builder().url(Backend.server.baseUrl() + "api/v1/ai_search/yudian/query/stream")
                .header("Authorization", "Bearer ${UserCache.getAccessToken()}").post(body).build()).execute().use { it.body!!.string() }
        }
        Thread.sleep(1_100) // the drawer's cursor (now, in whole seconds) then lies after the last one
    }

    @Test
    @Config(qualifiers = "h800dp") // a phone's height: the drawer's list gets room under its header
    fun f_historyListsPagesRenamesOpensAndDeletesSessions() {
        pastSessions()
        val list = home.findViewById<RecyclerView>(R.id.rvHistory)
        val adapter = list.adapter as SessionAdapter
        home.openSidebar()
        // The first page is a date header and 20 rows: sessions 20 down to 1 at positions 1 to 20.
        waitUntil { adapter.mItems.size == 21 }
        val shown = adapter.mItems[1]
        home.closeSidebar()
        home.openSidebar() // opened again, the list is reloaded and still headed by its day
        // A different object at row 1 shows the list was rebuilt rather than kept.
        waitUntil { adapter.mItems.size == 21 && adapter.mItems[1] !== shown }
        // The header shows today's date as TimeUtil formats it.
        assertEquals(TimeUtil.getDateShowText(TimeUtil.getNowDatetime()), (adapter.mItems[0] as ListItem.DateHeader).dateText)
        // the next page is loaded from the last row's time
        // a pull up at the end of the list, through the layout's footer to its load-more listener
        home.findViewById<SmartRefreshLayout>(R.id.sRefresh).autoLoadMore()
        waitUntil { adapter.mItems.size > 21 } // and the sessions of the earlier tests
        // The next page begins with session 0, the one older than the last row's second.
        assertEquals("实事求是 0", (adapter.mItems[21] as ListItem.SessionItem).data.title)

        // Returns row i's view once the list has laid it out.
        fun row(i: Int): View {
            list.scrollToPosition(i)
            ShadowSystemClock.advanceBy(Duration.ofMillis(20)) // a frame lays the list out
            waitUntil { list.findViewHolderForAdapterPosition(i) != null }
            return list.findViewHolderForAdapterPosition(i)!!.itemView
        }
        val popup = { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView }
        // A long press opens a popup with rename and delete.
        row(1).performLongClick()
        tap(popup().findViewById(R.id.llRename))
        val dialog = home.supportFragmentManager.findFragmentByTag("CustomDialog") as DialogFragment
        // Fills the rename dialog's field; its positive button then sends the update the server
        // logs.
        dialog.dialog!!.findViewById<EditText>(R.id.etContent).setText("我的学习")
        tap(dialog.dialog!!.findViewById(R.id.tvPositive))
        waitUntil { Backend.server.log().any { it.endsWith(" update") } }

        // Opening session 20 loads its question and answer into the panel.
        tap(row(1))
        waitUntil { items.size == 2 }
        assertEquals("实事求是 20", (items[0] as AskBean).askStr)

        home.openSidebar()
        // Reopened, the drawer shows the new title at row 1.
        waitUntil { (adapter.mItems.getOrNull(1) as? ListItem.SessionItem)?.data?.title == "我的学习" }
        row(1).performLongClick()
        tap(popup().findViewById(R.id.llDelete))
        // Deleting row 1 moves session 19 up into its place.
        waitUntil { (adapter.mItems[1] as ListItem.SessionItem).data.title == "实事求是 19" }
        assertTrue(Backend.server.log().any { it.endsWith(" delete") })
    }


    @Test
    fun h_answerScrolledAwayStillEnds() {
        ask("学而时习之出自哪里")
        val list = answer.requireView().findViewById<RecyclerView>(R.id.rvHome)
        answer.requireView().findViewById<EditText>(R.id.etInput).setText("实事求是出自哪里")
        tap(answer.requireView().findViewById(R.id.btnSend))
        // The first answer is read, at the top, while the second streams.
        waitUntil(30_000) { list.scrollToPosition(0); (items.last() as? AnswerBean)?.questions != null }
        assertTrue((items.last() as AnswerBean).ansStr.contains("实事求是"))
    }

    @Test
    fun i_aFailedAnswerAsksForNoFollowUp() {
        // Every token stops working, so the next question is refused with 401.
        Backend.server.expireAll()
        val logged = Backend.server.log().size
        answer.requireView().findViewById<EditText>(R.id.etInput).setText("实事求是出自哪里")
        tap(answer.requireView().findViewById(R.id.btnSend))
        // Only log lines after the count taken above are checked, and no reply item may remain.
        waitUntil { Backend.server.log().drop(logged).any { it.contains("query/stream -> 401") } && items.none { it is AnswerBean } }
        // The real pause and one looper pass give any late follow-up request time to be sent
        // before the check.
        Thread.sleep(1_000)
        waitUntil { true }
        assertTrue(Backend.server.log().drop(logged).none { it.contains("more_q") })
    }

    @Test
    fun g_conversationIsSavedIntoKnowledgeBase() {
        // A knowledge base is created through the app's own API client, so the sheet has a row to
        // pick.
        runBlocking { YDCaller.api.apiCreateRepositories(hashMapOf("type" to 3, "name" to "我的收藏", "visibility" to 1)) }
        val bean = ask("先天下之忧而忧出自哪里")
        tap(viewsOf(bean).layoutOption.ivAddZsk)
        // The add button starts the sheet for a result, and the request is taken from Home's
        // shadow.
        val request = shadowOf(home).nextStartedActivityForResult
        assertEquals(KnowledgeChatAddActivity::class.java.name, request.intent.component!!.className)
        // The sheet is built with the request's intent, as the system would build it.
        val sheet = Robolectric.buildActivity(KnowledgeChatAddActivity::class.java, request.intent).setup().get()
        val repos = sheet.binding.recyclerView
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // the sheet's search waits 500 ms
        waitUntil { repos.findViewHolderForAdapterPosition(0) != null }
        tap(repos.findViewHolderForAdapterPosition(0)!!.itemView)
        tap(sheet.binding.tvOk)
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).resultCode)
        // The sheet's result is passed back to Home as if the system returned it.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(sheet).resultIntent)
        waitUntil { ShadowToast.getTextOfLatestToast() == "已加入知识库" }
        // The server logs the saved conversation as a .md file named after the question.
        assertTrue(Backend.server.log().any { it.startsWith("conversation saved to knowledge base") && it.endsWith(" 先天下之忧而忧出自哪里.md") })
    }
}
