/*
 * Robolectric tests of the special modes reached from Home's hot-topic row and of the agent tab,
 * all run for the one account MOBILE. They cover a streamed quotation answer, tracing a quotation
 * to its sources then filtering and sorting them, walking the learning map, smart review of text,
 * and opening the writing assistant. mode() opens SpecialModeActivity through the topic tagged
 * 1004 and, for any other tag, taps the matching entry of its type list; send() types into the
 * mode's chat input and presses send. Many taps are preceded by a one-second move of
 * ShadowSystemClock, which keeps each click apart in time from the one before it.
 */
package com.drarivel.quotation.dictionary

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.briralin.bislibrary.view.dialogs.WeDialog
import com.drarivel.quotation.dictionary.data.HomeDataProvider
import com.drarivel.quotation.dictionary.data.AgentDataProvider
import com.drarivel.quotation.dictionary.entity.MindMapItem
import com.drarivel.quotation.dictionary.entity.qa.AnswerBean
import com.briralin.bislibrary.bean.StateEvent
import com.drarivel.quotation.dictionary.ui.activity.HomeActivity
import com.drarivel.quotation.dictionary.ui.activity.ProofreadingMoreActivity
import com.drarivel.quotation.dictionary.ui.activity.SmartReviewActivity
import com.drarivel.quotation.dictionary.ui.activity.SpecialModeActivity
import com.drarivel.quotation.dictionary.ui.activity.h5webview.H5WebActivity
import com.drarivel.quotation.dictionary.ui.adapter.HomeAdapter
import com.drarivel.quotation.dictionary.ui.adapter.ProofreadingTreeListAdapter
import com.drarivel.quotation.dictionary.ui.dialog.MindMapDialog
import com.drarivel.quotation.dictionary.ui.fragment.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Special modes and agents; one account for the class. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class SpecialModesTest {
    /**
     * Home for MOBILE from Backend.home; each test opens its own.
     */
    private fun home() = Backend.home(MOBILE)

    /** Opens the special modes screen from the home topic row, then the mode of [tag]. */
    private fun mode(tag: Int): SpecialModeActivity {
        val home = home()
        val topics = (home.supportFragmentManager.findFragmentByTag("HomeFragment") as HomeFragment)
            .requireView().findViewById<RecyclerView>(R.id.hotTopicsRv)
        // The special-modes entry is the hot topic tagged 1004; its row is looked up by tag in
        // HomeDataProvider.hotTopics, so reordering that list does not move the tap.
        topics.clickAt(HomeDataProvider.hotTopics.indexOfFirst { it.tag == 1004 })
        val special = home.follow(SpecialModeActivity::class.java).get()
        // For tag 1004 the screen is used as opened; any other tag taps its entry in rvType, found
        // by tag in specialHotTopics.
        if (tag != 1004) special.binding.rvType.clickAt(HomeDataProvider.specialHotTopics.indexOfFirst { it.tag == tag })
        return special
    }

    private fun SpecialModeActivity.send(text: String) {
        // The input row comes from the activity, and its EditText and send button are found by id
        // inside it.
        val input = getChatInput()
        waitUntil { true }
        input.findViewById<EditText>(R.id.etInput).setText(text)
        input.findViewById<View>(R.id.btnSend).performClick()
    }

    /** On a phone-sized screen: on Robolectric's default 470dp-high one the mode's chat list is a sliver. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun a_quotationQuestionStreamsItsAnswer() {
        // The mode tagged 1004, whose chat is the list rvHome.
        val special = mode(1004)
        special.send("学而时习之出自哪里")
        val chat = special.findViewById<RecyclerView>(R.id.rvHome)
        // mItems is the adapter's live list, so each pass of the wait below sees the answer as it
        // grows.
        val items = (chat.adapter as HomeAdapter).mItems
        // The chat lays its rows out frame by frame: the clock moves on while the answer streams in.
        runCatching {
            // For up to 30 s each pass advances the looper 100 ms and scrolls to the last row so
            // it is laid out. It stops once the last item is an AnswerBean whose xyqa is 1.
            waitUntil(30_000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                chat.scrollToPosition(items.size - 1)
                (items.lastOrNull() as? AnswerBean)?.xyqa == 1
            }
        }.onFailure {
            // On timeout the failure reports the chat's size and visibility, and each item's type
            // with the first 20 characters of any answer, to show how far the stream got.
            throw AssertionError("chat ${chat.width}x${chat.height} shown=${chat.isShown} " +
                "items=${items.map { it.javaClass.simpleName + ":" + ((it as? AnswerBean)?.ansStr?.take(20)) }}", it)
        }
        // The finished answer must name 论语 as the source.
        assertTrue((items.last() as AnswerBean).ansStr.contains("论语"))
    }

    @Test
    fun b_quotationTracedToItsSourcesThenFilteredAndSorted() {
        // The mode tagged 1003; its results appear in recyclerProofreading.
        val special = mode(1003)
        special.send("“子曰：学而”出自哪里")
        val list = special.findViewById<RecyclerView>(R.id.recyclerProofreading)
        // The extracted quotation is confirmed, then traced.
        waitUntil { list.findViewById<View>(R.id.txtBtnSure)?.isShown == true }
        list.findViewById<View>(R.id.txtBtnSure).performClick()
        waitUntil { list.findViewById<View>(R.id.rlPfGoAll)?.isShown == true }
        list.findViewById<View>(R.id.rlPfGoAll).performClick()
        // moreScreen is kept as the controller so the activity can be recreated at the end.
        val moreScreen = special.follow(ProofreadingMoreActivity::class.java)
        val more = moreScreen.get()
        val hits = more.binding.rvProoMore
        waitUntil { (hits.adapter?.itemCount ?: 0) > 0 }
        // The unfiltered count; the filter must leave at least one hit but fewer than this.
        val all = hits.adapter!!.itemCount
        // Only in-house articles (社内稿件).
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        more.binding.tvFilter2.performClick()
        val shown = (hits.adapter as ProofreadingTreeListAdapter)
        // The adapter is kept as ProofreadingTreeListAdapter so its items can be read for the sort
        // check.
        waitUntil { shown.itemCount in 1 until all }
        // Oldest first, from the sort sheet.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        more.binding.llFilter4.performClick()
        // The sort options live in a fragment tagged SortBottomSheetDialog; its view must exist
        // before tvDateOld can be found.
        waitUntil { more.supportFragmentManager.findFragmentByTag("SortBottomSheetDialog")?.view != null }
        more.supportFragmentManager.findFragmentByTag("SortBottomSheetDialog")!!.requireView()
            .findViewById<View>(R.id.tvDateOld).performClick()
        // Passes once more than one item is shown and their issueDateTime values are in ascending
        // order.
        waitUntil { shown.items.size > 1 && shown.items.map { it.issueDateTime }.let { it == it.sorted() } }
        // A turn with the sort sheet open makes the screen again without it.
        Thread.sleep(600) // the button takes one tap in 500 ms of the real clock
        // Opens the sheet again so that it is showing when the activity is recreated.
        more.binding.llFilter4.performClick()
        waitUntil { more.supportFragmentManager.findFragmentByTag("SortBottomSheetDialog")?.view != null }
        // recreate() rebuilds the activity as a configuration change would; the new one must end
        // up without the sheet fragment.
        val turned = moreScreen.recreate().get()
        waitUntil { turned.supportFragmentManager.findFragmentByTag("SortBottomSheetDialog") == null }
    }

    @Test
    fun c_learningMapOpensATopicAChildAndAnEntry() {
        // The mode tagged 1010 shows the learning map in view_learning.
        val special = mode(1010)
        val map = special.findViewById<View>(R.id.view_learning)
        // The map's six satellite views; each one's tag holds the MindMapItem it shows, which is
        // how tap() finds a title.
        val satellites = listOf(R.id.view1, R.id.view2, R.id.view3, R.id.view4, R.id.view5, R.id.view6)
            .map { map.findViewById<View>(it) }
        // Waits until a satellite shows the title, moves the clock a second, taps it, then runs
        // three seconds of the main looper for the map to change.
        fun tap(title: String) {
            waitUntil { satellites.any { (it.tag as? MindMapItem)?.title == title } }
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
            satellites.first { (it.tag as? MindMapItem)?.title == title }.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        }
        tap("唐诗名篇")
        tap("思乡")
        // The entries of the child open as a list; an entry shows its fields.
        val entries = map.findViewById<RecyclerView>(R.id.recycler_view)
        // Taps the second entry in the child's list, which must open a MindMapDialog.
        entries.clickAt(1)
        waitUntil { ShadowDialog.getLatestDialog() is MindMapDialog }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun d_reviewFindsTwoMistakesReplacesOneIgnoresOneAndUndoes() {
        val home = home()
        (home.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("t", "粘贴的文字"))
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        home.binding.layoutBottomBar.tabAgent.performClick()
        waitUntil { home.findViewById<RecyclerView>(R.id.rvAgent)?.adapter != null }
        // The agent tagged 2001 opens SmartReviewActivity; its row is found by tag in
        // agentFunctionList.
        home.findViewById<RecyclerView>(R.id.rvAgent).clickAt(AgentDataProvider.agentFunctionList.indexOfFirst { it.tag == 2001 })
        val review = home.follow(SmartReviewActivity::class.java).get()
        // A deep review of the empty editor is refused: the "审校中…" dialog closes and the screen gets the error.
        val states = mutableListOf<Int>()
        // Records the type of every state the view model emits while the review screen observes
        // it.
        review.viewModel.observeState(review) { states += it.type }
        review.binding.tvDeepReview.performClick()
        waitUntil { states.contains(StateEvent.ERROR) }
        // Exactly LOADED then ERROR, with no other state in between.
        assertEquals(listOf(StateEvent.LOADED, StateEvent.ERROR), states)
        // No loading dialog is left under the WeDialogLoading tag.
        assertEquals(null, review.supportFragmentManager.findFragmentByTag("WeDialogLoading"))
        // A quick answer closes the dialog before its showing has run: it still closes.
        WeDialog.loading(review, "审校中…")
        WeDialog.dismiss()
        // The idle runs the queued show; the dialog must still be gone afterwards.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, review.supportFragmentManager.findFragmentByTag("WeDialogLoading"))
        // Two cards are expected for this text; replacing the first turns 再接再励 into 再接再厉, as the
        // wait below checks.
        val text = "大家再接再励，不要一愁莫展。"
        review.binding.etDetail.setText(text)
        review.binding.tvQuickReview.performClick()
        val cards = review.findViewById<RecyclerView>(R.id.rvV)
        // Both mistakes are listed as cards in rvV.
        waitUntil { (cards.adapter?.itemCount ?: 0) == 2 }
        // Pasting in check mode is refused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        review.binding.llPaste.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "检校状态下不支持粘贴" }
        // Replace the first, which checks the text again: one mistake is left; ignore it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        cards.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvReplace).performClick()
        // The replacement is written into the editor and the text is checked again, leaving one
        // card.
        waitUntil { review.binding.etDetail.text.toString() == "大家再接再厉，不要一愁莫展。" && cards.adapter!!.itemCount == 1 }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        cards.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvIgnore).performClick()
        // Ignoring the last card leaves no span of class TextBackgroundSpan over the text.
        assertEquals(0, review.binding.etDetail.text!!.getSpans(0, text.length, Any::class.java)
            .count { it.javaClass.simpleName == "TextBackgroundSpan" })
        // Undo brings back the text before the replacement.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // ivBack is the undo used here.
        review.binding.ivBack.performClick()
        // Undo restores both the original text and its two cards.
        waitUntil { review.binding.etDetail.text.toString() == text && cards.adapter!!.itemCount == 2 }
    }

    @Test
    fun e_agentTabOpensTheWritingAssistant() {
        val home = home()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        home.binding.layoutBottomBar.tabAgent.performClick()
        waitUntil { home.findViewById<RecyclerView>(R.id.rvAgent)?.adapter != null }
        // The agent tagged 2002 opens H5WebActivity.
        home.findViewById<RecyclerView>(R.id.rvAgent).clickAt(AgentDataProvider.agentFunctionList.indexOfFirst { it.tag == 2002 })
        val web = home.follow(H5WebActivity::class.java).get()
        // The writing assistant is the web page whose extra_url ends in /h5/miaobi.
        assertTrue(web.intent.getStringExtra("extra_url")!!.endsWith("/h5/miaobi"))
    }

    companion object {
        /**
         * The one account that every test of this class reaches through home().
         */
        const val MOBILE = "13900000153"
    }
}
