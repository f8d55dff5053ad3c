/*
 * Opens screens and views directly, without navigating to them, under Robolectric, each test on
 * its own. It checks layouts, subscribe refusal, chat input, sharing and long images, the date
 * picker, reading URL parameters and markdown rendering. Before each test the test backend is
 * touched so it exists before any screen starts. Several tests borrow an activity only as a host
 * for a view under test.
 */
package com.drarivel.quotation.dictionary

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briralin.library.view.md.widget.MarkdownView
import com.briralin.library.view.md.widget.StreamMarkdownTableView
import com.drarivel.quotation.dictionary.share.R as ShareR
import com.drarivel.quotation.dictionary.share.databinding.ActivityShareImageBinding
import com.drarivel.quotation.dictionary.share.ui.ShareActivity
import com.drarivel.quotation.dictionary.ui.activity.CurrentEventsActivity
import com.drarivel.quotation.dictionary.ui.activity.HistoryReportActivity
import com.drarivel.quotation.dictionary.ui.activity.PlayAIBriefingActivity
import com.drarivel.quotation.dictionary.ui.activity.SubscribeActivity
import com.drarivel.quotation.dictionary.ui.dialog.DatePickerBottomSheet
import com.drarivel.quotation.dictionary.ui.view.ChatInputView
import com.drarivel.quotation.dictionary.utils.UrlParmaUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.Calendar

/** The screens and views no code of the first commit opens, opened as the app would open them. */
@RunWith(RobolectricTestRunner::class)
class LeftoversTest {
    @Before
    fun server() {
        // Reading Backend.server makes the backend ready before a screen calls it.
        Backend.server
    }

    @Test
    fun playBriefingAndCurrentEventsShowTheirLayouts() {
        // Both activities start without extras and must still show their layouts.
        val play = Robolectric.buildActivity(PlayAIBriefingActivity::class.java).setup().get()
        assertTrue(play.binding.btnBack.isShown)
        val events = Robolectric.buildActivity(CurrentEventsActivity::class.java).setup().get()
        assertTrue(events.binding.root.isShown)
    }

    @Test
    fun subscribeWithoutChannelAsksForOne() {
        val screen = Robolectric.buildActivity(SubscribeActivity::class.java).setup().get()
        // Three seconds pass first so the click is not thrown away as a repeat.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3))
        screen.binding.btnSubscribe.performClick()
        assertEquals("请选择订阅频道", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun chatInputSendsTypedText() {
        val host = Robolectric.buildActivity(PlayAIBriefingActivity::class.java).setup().get()
        // The view under test replaces the host's content, so it is attached and shown.
        val input = ChatInputView(host).also { host.setContentView(it) }
        val sent = mutableListOf<String>()
        input.setOnChatInputListener(object : ChatInputView.OnChatInputListener {
            override fun onSendText(text: String) { sent += text }
            override fun onCameraClick() {}
            override fun onAddClick() {}
            override fun onVoiceInputSecdText(text: String) {}
            override fun onVoiceModeChanged(isVoiceMode: Boolean) {}
        })
        // The surrounding spaces are trimmed: one entry "名句出处" is sent and the field is then
        // empty.
        input.setInputText(" 名句出处 ")
        val send = input.findViewById<View>(R.id.btnSend)
        // While there is text, the voice button is hidden so the send button shows.
        assertEquals(View.GONE, input.findViewById<View>(R.id.btnVoice).visibility)
        send.performClick()
        assertEquals(listOf("名句出处"), sent)
        assertEquals("", input.findViewById<TextView>(R.id.etInput).text.toString())
    }

    @Test
    fun shareCopiesTextAndImageScreenShowsLongImage() {
        val host = Robolectric.buildActivity(PlayAIBriefingActivity::class.java).setup().get()
        // Starts the share screen with an image address and the text to share.
        ShareActivity.start(host, "http://127.0.0.1/long.png", "一句名言")
        val share = host.follow(ShareActivity::class.java).get()
        val rows = share.findViewById<RecyclerView>(ShareR.id.share_view)
        // The share list must lay out exactly two rows; the first copies the text to the clipboard
        // and closes the screen.
        waitUntil { rows.childCount == 2 }
        rows.getChildAt(0).performClick()
        val clip = share.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("一句名言", clip.primaryClip!!.getItemAt(0).text.toString())
        assertTrue(share.isFinishing)

        // A 200 × 3000 PNG is written to a temp file as a long image.
        val file = File.createTempFile("long", ".png")
        file.outputStream().use {
            Bitmap.createBitmap(200, 3000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val image = ActivityShareImageBinding.inflate(share.layoutInflater).imageView
        // setImage must accept the file, and the bitmap must keep its full 3000 px height.
        assertTrue(image.setImage(file))
        assertEquals(3000, (image.drawable as BitmapDrawable).bitmap.height)
    }

    @Test
    fun datePickerFromHistoryReportsChosenDay() {
        // Signs in a different account so the history screen can load.
        Backend.signIn("13800000004")
        val history = Robolectric.buildActivity(HistoryReportActivity::class.java).setup().get()
        // Calendar.MONTH counts from 0, so 1 is added to match the sheet's 1-based month (January:
        // 0 → 1).
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -3) }
        val sheet = DatePickerBottomSheet.newInstance(
            day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)
        )
        var picked: List<Int>? = null
        sheet.setDateSelectListener(object : DatePickerBottomSheet.DateSelectListener {
            override fun onDateSelected(year: Int, month: Int, day: Int) { picked = listOf(year, month, day) }
            override fun onCancel() {}
        })
        sheet.show(history.supportFragmentManager, "DatePickerBottomSheet")
        waitUntil { sheet.isResumed }
        // Confirming without a change must report the same day the sheet opened on.
        sheet.requireView().findViewById<View>(R.id.tv_confirm).performClick()
        val expected = listOf(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH))
        assertEquals(expected, picked)
    }

    @Test
    fun downloadNameSkipsABrokenEscapeInTheUrl() {
        // The "%&" in note is not a valid escape, yet the next parameter must still decode: %3B
        // gives ";", %20 a space and %3D "=".
        val url = "https://files.example/a.pdf?note=100%&response-content-disposition=attachment%3B%20filename%3Da.pdf"
        assertEquals("attachment; filename=a.pdf", UrlParmaUtil.getParmsBykey(url, "response-content-disposition"))
    }

    @Test
    fun markdownViewRendersListAndTable() {
        val host = Robolectric.buildActivity(CurrentEventsActivity::class.java).setup().get()
        val md = MarkdownView(host).also { host.setContentView(it) }
        // A list of two items and a two-column table with one body row, which has no closing
        // newline.
        md.parseData("名句如下：\n* 甲\n* 乙\n| 句子 | 出处 |\n|---|---|\n| 学而时习之 | **论语** |") // the last row unended
        // Reads the cells of the table view at child 1, row by row and left to right.
        fun cells() = (md.getChildAt(1) as? StreamMarkdownTableView)?.let { it.getChildAt(0) as TableLayout }
            ?.let { t -> (0 until t.childCount).flatMap { r -> (t.getChildAt(r) as TableRow).let { row ->
                (0 until row.childCount).map { (row.getChildAt(it) as TextView).text.toString() } } } }
        // Four cells means two header cells and two body cells; the bold marks around the source
        // are stripped.
        waitUntil { cells()?.size == 4 }
        val cells = cells()
        assertEquals(listOf("句子", "出处", "学而时习之", "论语"), cells)
        val text = (md.getChildAt(0) as TextView).text
        // The list is drawn into the text at child 0 with "• " bullets. The regex takes each run
        // after a bullet up to whitespace or the next bullet.
        assertEquals(listOf("甲", "乙"), Regex("• ([^•\\s]+)").findAll(text).map { it.groupValues[1] }.toList())
    }
}
