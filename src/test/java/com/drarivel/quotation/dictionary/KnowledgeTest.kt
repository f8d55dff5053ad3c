/*
 * Exercises the knowledge-base screens end to end under Robolectric, as one organisation-manager
 * account. Covers listing and search, personal and organisation bases, members, visibility,
 * disabling and deleting, file, link and folder handling, download, and asking a base questions.
 * The tests share server state and depend on each other: b creates the base that d, e and f open,
 * and e uploads the note that f's answer comes from. home() signs in only when no access token is
 * cached, so later tests resume through the splash screen. The helpers below find views by visible
 * text, climbing to a clickable parent, and tap only after moving the fake clock.
 */
package com.drarivel.quotation.dictionary

import android.app.Activity
import android.app.Dialog
import android.app.DownloadManager
import android.content.Context
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.brilavo.bisyinxun.imagePicker.entity.Image
import com.drarivel.quotation.dictionary.ui.activity.HomeActivity
import com.drarivel.quotation.dictionary.ui.activity.IdentitySelectActivity
import com.drarivel.quotation.dictionary.ui.activity.InterestMenuActivity
import com.drarivel.quotation.dictionary.ui.activity.KnowledgeActivity
import com.drarivel.quotation.dictionary.ui.activity.KnowledgeAnsActivity
import com.drarivel.quotation.dictionary.ui.activity.KnowledgeMembersConfigActivity
import com.drarivel.quotation.dictionary.ui.activity.KnowledgeOrganizationCreateActivity
import com.drarivel.quotation.dictionary.ui.activity.KnowledgePersonalCreateActivity
import com.drarivel.quotation.dictionary.ui.activity.KnowledgeSearchActivity
import com.drarivel.quotation.dictionary.ui.activity.SplashActivity
import com.drarivel.quotation.dictionary.ui.fragment.AnswerFragment
import com.drarivel.quotation.dictionary.ui.fragment.KnowledgeFilesFragment
import com.drarivel.quotation.dictionary.ui.fragment.KnowledgeFragment
import com.drarivel.quotation.dictionary.ui.fragment.KnowledgePagerFragment
import com.drarivel.quotation.dictionary.utils.UserCache
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.time.Duration

/**
 * Knowledge bases as the manager of 青禾出版集团 (13800000001) uses them. The tests share one
 * sign-in and the bases they make: they run in name order.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class KnowledgeTest {
    /**
     * The application context, read anew on each access, for string resources and system services.
     */
    private val ctx: Context get() = RuntimeEnvironment.getApplication()

    @Test
    fun a_knowledgeTabListsBasesAndSearchFindsOneByName() {
        val tab = knowledgeTab()
        // Page 2 of the tab's pager is shown without animation so its list can be searched at
        // once.
        tab.binding.viewPage2.setCurrentItem(2, false)
        waitUntil { pageList(tab.requireActivity(), 2)?.let { findText(it, "成语故事") } != null }
        tap(tab.binding.ivKnowledgeSearch)
        val search = tab.requireActivity().follow(KnowledgeSearchActivity::class.java).get()
        search.binding.search.etSearch.setText("公文")
        // Six hundred milliseconds of looper time let the search's typing pause elapse so the
        // query is sent.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // the search waits for typing to pause
        waitUntil { pageList(search, 0)?.let { findText(it, "公文写作常识") } != null }
        // The search results must hold only matching bases, so the base seen on the tab before is
        // absent here.
        assertEquals(null, findText(pageList(search, 0)!!, "成语故事"))
    }

    @Test
    fun b_personalBaseIsCreatedWithCoverAfterEmptyNameIsRefused() {
        val create = openCreate(0, KnowledgePersonalCreateActivity::class.java)
        // Create with no name yet must be refused with the name hint toast.
        tap(create.binding.tvCreate)
        assertEquals(ctx.getString(R.string.knowledge_base_name_hit), ShadowToast.getTextOfLatestToast())
        tap(create.binding.llName)
        editDialog("读书笔记")
        tap(create.binding.llCover)
        // The cover click starts the image picker for a result. That request is answered below as
        // the picker would answer it.
        val pick = shadowOf(create).nextStartedActivityForResult
        // The four bytes become a content URI served by PickedFiles, and their length is what the
        // server log must report.
        val uri = picked("cover.png", byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()))
        val image = Image("1", uri.toString(), File(ctx.filesDir, "cover.png").path, "cover.png")
        // The picker's answer is a JSON list of Image under "imageJson", pointing both at the
        // content URI and at the written file's path.
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("imageJson", Gson().toJson(listOf(image))))
        tap(create.binding.tvCreate)
        waitUntil { create.isFinishing }
        // The last "object stored" line is the cover upload. It is also the assertion message, so
        // a failure shows what was stored.
        val line = Backend.server.log().last { it.startsWith("object stored") }
        assertTrue(line, line.contains("cover.png (4 bytes)"))
        // Reopening the tab must list the new base on its personal page.
        val list = knowledgeTab().let { pageList(it.requireActivity(), 0)!! }
        waitUntil { findText(list, "读书笔记") != null }
    }

    @Test
    fun c_organisationBaseWithMembersChangesVisibilityThenIsDisabledAndDeleted() {
        val create = openCreate(1, KnowledgeOrganizationCreateActivity::class.java)
        tap(create.binding.llName)
        editDialog("编辑部资料")
        tap(create.binding.llVisibility)
        // The visibility dialog's second option is picked. The test later switches to tv_1, which
        // the label check shows to be "visible to all".
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_2))
        waitUntil { create.binding.recyclerView.findViewHolderForAdapterPosition(0) != null }
        // The first row of the create screen's list opens the member picker.
        tap(create.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView)
        val members = create.follow(KnowledgeMembersConfigActivity::class.java).get()
        freshToasts() // a toast of the steps before may be under 2 s old (real clock)
        tap(members.binding.tvOk)
        // Confirming with nobody chosen must be refused with the member tip.
        assertEquals(ctx.getString(R.string.knowledge_base_member_select_tip), ShadowToast.getTextOfLatestToast())
        waitUntil { findText(members.binding.recyclerView, "周若溪") != null }
        clickText(members.binding.recyclerView, "林知远")
        clickText(members.binding.recyclerView, "周若溪")
        tap(members.binding.tvOk)
        // The summary reads the formatted member string with a count of 2, one for each name
        // clicked.
        waitUntil { create.binding.tvMembers.text == ctx.getString(R.string.knowledge_base_member, 2) }
        tap(create.binding.tvCreate)
        waitUntil { create.isFinishing }
        assertTrue(Backend.server.log().any { it.contains("(机构知识库) created") })

        // The new base is opened from page 1, and the title's second action opens it for editing.
        val kb = openBase(1, "编辑部资料")
        tap(kb.binding.title.viewIvAction2)
        val edit = kb.follow(KnowledgeOrganizationCreateActivity::class.java).get()
        waitUntil { findText(edit.binding.recyclerView, "周若溪") != null }
        tap(edit.binding.llVisibility)
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_1))
        waitUntil { edit.binding.tvVisible.text == ctx.getString(R.string.knowledge_base_visible_all) }
        // Tapping the disable card flips its label to the enable text, showing the base is now
        // disabled.
        tap(edit.binding.cardDisable)
        waitUntil { edit.binding.tvDisable.text == ctx.getString(R.string.knowledge_base_enable) }
        tap(edit.binding.tvDelete)
        // The library dialog's positive button confirms the delete.
        tap(ShadowDialog.getLatestDialog().findViewById(com.briralin.library.R.id.we_btn_positive))
        // Deleting must close both the edit screen and the base screen underneath it.
        waitUntil { edit.isFinishing && kb.isFinishing }
        assertTrue(Backend.server.log().any { it.startsWith("knowledge base") && it.contains("deleted") })
    }

    /** A base without files yet answers that files come first. The chat runs on a phone-sized screen: on
     * Robolectric's default 470dp-high one its list gets no height and the answer row is never laid out. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun d_askingABaseWithoutFilesAsksForFiles() {
        val answer = askBase("读书笔记", "白鹿洞书院在哪里？")
        // Each poll runs the main looper 200 ms further so streamed and timed posts reach the list
        // before the text is searched.
        waitUntil { shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); findText(answer.binding.rvHome, "请先给知识库上传文件吧！") != null }
    }

    @Test
    fun e_filesLinksAndFoldersAreAddedRenamedDeletedAndDownloaded() {
        // This is the personal base made in b, still empty here.
        val kb = openBase(0, "读书笔记")
        // The file list lives in the fragment placed in R.id.fl_files.
        val files = kb.supportFragmentManager.findFragmentById(R.id.fl_files) as KnowledgeFilesFragment
        val rv = files.binding.recyclerView
        // A text file, picked through the system's document picker (the user has let the app read files).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO")
        addOption(kb, R.string.knowledge_option_file)
        val pick = shadowOf(kb).nextStartedActivityForResult
        // The document picker is answered with an Intent whose data is a content URI served by
        // PickedFiles.
        shadowOf(kb).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picked("白鹿洞书院.txt", NOTE.toByteArray())))
        waitUntil { findText(rv, "白鹿洞书院.txt") != null }
        // An invalid link is refused with the dialog open; a valid one is added.
        addOption(kb, R.string.knowledge_option_link)
        // An invalid address must raise the link error toast and leave the dialog showing. The
        // valid address is then typed into that same dialog.
        editDialog("not a link")
        assertEquals(ctx.getString(R.string.knowledge_base_link_error), ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        editDialog("https://example.com/page")
        waitUntil { findText(rv, "https://example.com/page") != null }
        // The folder option takes a name through the same edit dialog.
        addOption(kb, R.string.knowledge_option_folder)
        editDialog("摘录")
        waitUntil { findText(rv, "摘录") != null }
        // Rename keeps the extension; delete removes the folder.
        itemOption(rv, "白鹿洞书院.txt", R.string.knowledge_option_rename)
        // Only the base name is typed. The list must then show "书院.txt", and no item may still
        // contain the old name.
        editDialog("书院")
        waitUntil { findText(rv, "书院.txt") != null && findText(rv, "白鹿洞") == null }
        // Deleting the folder removes its row.
        itemOption(rv, "摘录", R.string.knowledge_option_delete)
        waitUntil { findText(rv, "摘录") == null }
        // Download: the system's download manager fetches the file's address.
        itemOption(rv, "书院.txt", R.string.knowledge_option_download)
        val dm = ctx.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // Exactly one download request must reach the download manager.
        waitUntil { shadowOf(dm).requestCount == 1 }
        val request = shadowOf(shadowOf(dm).getRequest(0))
        // The request's address is fetched for real and must return NOTE. This shows the uploaded
        // text comes back from the server unchanged.
        assertEquals(NOTE, URL(request.uri.toString()).readText())
        assertEquals("书院.txt", request.title)
        // The shadow request is marked successful so the app's polling reports completion.
        request.status = DownloadManager.STATUS_SUCCESSFUL
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the app checks twice a second
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun f_askingABaseAnswersFromItsFiles() {
        // This needs the note uploaded in e, so it relies on name order.
        val answer = askBase("读书笔记", "白鹿洞书院在哪里？")
        // The answer streams in and is typed out on the app's clock, from the text of j31's file.
        waitUntil { shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); findText(answer.binding.rvHome, "庐山五老峰") != null }
    }

    // ---- how a user gets there

    /** Home, signed in once per class as the manager of 青禾出版集团. */
    private fun home(): HomeActivity {
        // The application's queue of started activities is emptied. Intents left by earlier tests
        // then cannot be taken for this run's.
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
        // A cached token means an earlier test already signed in, so Home is reached through the
        // splash screen instead.
        if (UserCache.getAccessToken().isNotEmpty()) {
            return Robolectric.buildActivity(SplashActivity::class.java).setup().get().next() as HomeActivity
        }
        // On first sign-in the organisation identity is chosen and the interest step is skipped.
        val identity = Backend.signIn(MOBILE) as IdentitySelectActivity
        waitUntil { findText(identity.binding.rvMenu, "青禾出版集团") != null }
        clickText(identity.binding.rvMenu, "青禾出版集团")
        val interest = identity.follow(InterestMenuActivity::class.java).get()
        tap(interest.binding.tvSkip)
        return interest.follow(HomeActivity::class.java).get()
    }

    private fun knowledgeTab(): KnowledgeFragment {
        // Each call starts its own Home, so the tab is fresh and its lists reload.
        val home = home()
        tap(home.binding.layoutBottomBar.tabKnowledge)
        // The looper is idled so the tab's fragment is attached before it is looked up by tag.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return home.supportFragmentManager.findFragmentByTag("KnowledgeFragment") as KnowledgeFragment
    }

    /** The list of the pager page at [index] of a knowledge pager in [activity]. */
    private fun pageList(activity: FragmentActivity, index: Int): RecyclerView? =
        (activity.supportFragmentManager.findFragmentByTag("f$index") as? KnowledgePagerFragment)
            ?.takeIf { it.view != null }?.binding?.recyclerView

    /**
     * Opens the create screen for pager page 0 (personal) or 1 (organisation), with the matching
     * activity type.
     */
    private fun <T : Activity> openCreate(page: Int, type: Class<T>): T {
        val tab = knowledgeTab()
        tab.binding.viewPage2.setCurrentItem(page, false)
        // The pager change is let settle before the add button is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        tap(tab.binding.ivKnowledgeAdd)
        return tab.requireActivity().follow(type).get()
    }

    /**
     * Waits until the base named name is listed on the given page, then opens it.
     */
    private fun openBase(page: Int, name: String): KnowledgeActivity {
        val tab = knowledgeTab()
        tab.binding.viewPage2.setCurrentItem(page, false)
        waitUntil { pageList(tab.requireActivity(), page)?.let { findText(it, name) } != null }
        clickText(pageList(tab.requireActivity(), page)!!, name)
        return tab.requireActivity().follow(KnowledgeActivity::class.java).get()
    }

    /** Opens the chat of the personal base [name] from its cover and sends [question]; the question shows at once. */
    private fun askBase(name: String, question: String): AnswerFragment {
        val kb = openBase(0, name)
        // The base's cover opens the chat screen.
        tap(kb.binding.coverClickView)
        val ans = kb.follow(KnowledgeAnsActivity::class.java).get()
        val answer = ans.supportFragmentManager.findFragmentById(R.id.flKnowledge) as AnswerFragment
        answer.binding.chatInput.findViewById<EditText>(R.id.etInput).setText(question)
        answer.binding.chatInput.findViewById<View>(R.id.btnSend).performClick()
        // The question must be listed at once, before any answer arrives.
        assertNotNull(findText(answer.binding.rvHome, question))
        return answer
    }

    /** The "+" of a knowledge base's files, then one of its options. */
    private fun addOption(kb: KnowledgeActivity, option: Int) {
        // viewIvAction3 is the title bar's "+".
        tap(kb.binding.title.viewIvAction3)
        popupClick(option)
    }

    /** A long press on the item named [name], then one of its options. */
    private fun itemOption(rv: RecyclerView, name: String, option: Int) {
        var v: View = findText(rv, name)!!
        // The press goes to the nearest ancestor of the text that takes long clicks, since the
        // text view itself may not.
        while (!v.isLongClickable) v = v.parent as View
        v.performLongClick()
        popupClick(option)
    }

    private fun popupClick(option: Int) {
        // The newest popup window shown in the application; the wait below gives it time to lay
        // out its option.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        waitUntil { findText(popup.contentView, ctx.getString(option)) != null }
        clickText(popup.contentView, ctx.getString(option))
    }

    /** Types [text] into the open bottom edit dialog and confirms. */
    private fun editDialog(text: String) {
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        // The text goes into the dialog's et_content, and tv_right confirms.
        dialog.findViewById<EditText>(R.id.et_content).setText(text)
        tap(dialog.findViewById(R.id.tv_right))
    }

    /** A file the user picks in the system's document picker, served by [PickedFiles]. */
    private fun picked(name: String, bytes: ByteArray): Uri {
        // Registers PickedFiles under the "picked.files" authority and writes the bytes under name
        // in filesDir. The name is URI-encoded, and PickedFiles maps the decoded last path segment
        // back to the same file.
        Robolectric.setupContentProvider(PickedFiles::class.java, "picked.files")
        File(ctx.filesDir, name).writeBytes(bytes)
        return Uri.parse("content://picked.files/" + Uri.encode(name))
    }

    /** A tap, after long enough that no click throttle swallows it. */
    private fun tap(v: View) {
        // A second of fake clock passes first. The main looper is idled after the click so its
        // effects show before the next step.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        v.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun clickText(root: View, text: String) {
        // Climbs from the matched text to the nearest ancestor with a click listener and taps
        // that. The helper fails loudly when the text is not shown.
        var v: View = findText(root, text) ?: error("no \"$text\" shown")
        while (!v.hasOnClickListeners()) v = v.parent as View
        tap(v)
    }

    private fun findText(root: View, text: String): TextView? {
        // Lists are laid out here, as the next frame would, since the test clock does not run
        // frames; a list squeezed to no height on the small test screen gets room for its rows.
        if (root.width == 0 || (root is RecyclerView && (root.isLayoutRequested || root.height == 0))) {
            // Falls back to a width of 1080 px when the view has none yet.
            val w = if (root.width > 0) root.width else 1080
            // The width is exact and the height at most 4000 px, then the view is laid out at its
            // current left and top. This gives an unframed list rows to bind.
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
            root.layout(root.left, root.top, root.left + w, root.top + root.measuredHeight)
        }
        // The match is a substring, so a part of a name finds the item. That is how the rename
        // check confirms the old name is gone.
        if (root is TextView && root.text?.contains(text) == true) return root
        // Depth-first in child order; the first match wins.
        if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    companion object {
        /**
         * The account home() signs in with.
         */
        const val MOBILE = "13800000001"
        /**
         * Uploaded as the note's content in e. It must also come back from the download address
         * and supply f's answer.
         */
        const val NOTE = "白鹿洞书院位于江西庐山五老峰南麓。朱熹曾在此讲学，订立了书院学规。"
    }
}

/** Stands in for the provider behind the system's document picker: the test's files by name. */
class PickedFiles : ContentProvider() {
    /**
     * Resolves a URI to the file in filesDir named by its decoded last path segment.
     */
    private fun file(uri: Uri) = File(context!!.filesDir, uri.lastPathSegment!!)
    override fun onCreate() = true
    /**
     * Returns one row with the file's display name and size, the two columns a picker's caller
     * reads.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf(file(uri).name, file(uri).length())) }
    /**
     * The file is opened read-only whatever mode is asked for.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY)
    /**
     * No MIME type is given, and insert, delete and update change nothing.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
