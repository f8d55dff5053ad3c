/*
 * Walks the settings and profile screens reached from Home's sidebar under Robolectric, and
 * start() signs out before each test. home() and settings() bring up the screens, finishing the
 * identity and interest steps when sign-in lands on them. toast() waits for a message and then
 * moves time past the throttles. picked() and pick() build the result the image picker returns.
 * drag() and flingStoppedByATouch() feed raw touch sequences to the date wheel. Tests check what
 * the screens show and what Backend.server logged, and the a to j prefixes fix their order.
 */
package com.drarivel.quotation.dictionary

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AppUtils
import com.brilavo.bisyinxun.imagePicker.entity.Image
import com.briralin.library.utils.font.FontSizeManager
import com.drarivel.quotation.dictionary.ui.activity.AbortUsActivity
import com.drarivel.quotation.dictionary.ui.activity.FeedbackActivity
import com.drarivel.quotation.dictionary.ui.activity.FontSizeActivity
import com.drarivel.quotation.dictionary.ui.activity.HomeActivity
import com.drarivel.quotation.dictionary.ui.activity.IdentitySelectActivity
import com.drarivel.quotation.dictionary.ui.activity.InterestMenuActivity
import com.drarivel.quotation.dictionary.ui.activity.PermissionSettingActivity
import com.drarivel.quotation.dictionary.ui.activity.PersonalInfoActivity
import com.drarivel.quotation.dictionary.ui.activity.SettingActivity
import com.drarivel.quotation.dictionary.ui.activity.ThemeSettingActivity
import com.drarivel.quotation.dictionary.ui.activity.VersionUpdateActivity
import com.drarivel.quotation.dictionary.ui.activity.h5webview.H5WebActivity
import com.drarivel.quotation.dictionary.ui.fragment.BottomPickerDialogFragment
import com.drarivel.quotation.dictionary.ui.view.DatePickerView
import com.drarivel.quotation.dictionary.utils.UserCache
import com.google.gson.Gson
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
import java.io.File
import java.time.Duration

/** Settings and profile, reached from Home's sidebar; each test signs in a number of its own. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class SettingsTest {
    @Before
    fun start() = signedOut()

    /**
     * Backend.signIn returns the first screen. When that screen is IdentitySelectActivity, the
     * first identity is tapped and the interest step skipped, leading on to HomeActivity. Either
     * way, a new HomeActivity is then built and returned.
     */
    private fun home(mobile: String): HomeActivity {
        val first = Backend.signIn(mobile)
        if (first is IdentitySelectActivity) {
            // Row 0 is tapped only after the identity menu has items.
            waitUntil { first.binding.rvMenu.adapter!!.itemCount > 0 }
            first.binding.rvMenu.tap(0)
            startedScreen(InterestMenuActivity::class.java).get().binding.tvSkip.performClick()
            startedScreen(HomeActivity::class.java)
        }
        // The returned home is a new instance from buildActivity, not an activity taken from the
        // sign-in flow.
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    /**
     * The default argument lets a test pass a home it already holds; test i does this so it can
     * check that same screen after the theme change.
     */
    private fun settings(mobile: String, home: HomeActivity = home(mobile)): SettingActivity {
        home.binding.leftDrawer.findViewById<View>(R.id.rlSetting).performClick()
        return startedScreen(SettingActivity::class.java).get()
    }

    private fun toast(text: String) {
        // Passes once the latest toast's text equals text exactly.
        waitUntil { ShadowToast.getTextOfLatestToast() == text }
        // Lets the 2 s toast throttle and the 500 ms click throttle pass before the next step.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3))
        // advanceBy moves only the shadow clock, while the sleep also lets 2.1 s of real time
        // pass.
        Thread.sleep(2100)
    }

    /** A small PNG in the app's cache, as the image picker hands it back. */
    private fun picked(activity: Activity, vararg names: String): Intent {
        // The image bytes are decoded once and written under every requested name.
        val png = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==")
        val images = names.map { n ->
            val f = File(activity.cacheDir, n).apply { writeBytes(png) }
            // Each Image takes the name as its first and last argument, with the file's URI string
            // and its path in between.
            Image(n, Uri.fromFile(f).toString(), f.path, n)
        }
        // The list is serialised with Gson into the result intent's imageJson extra.
        return Intent().putExtra("imageJson", Gson().toJson(images))
    }

    /** Taps the "add" tile and hands the picked screenshots back from the album the app opens. */
    private fun pick(feedback: FeedbackActivity, vararg names: String) {
        // Image-read permission is granted before the tap that opens the album.
        shadowOf(feedback.application).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES)
        // With no images yet, the add tile is at position 0; after three picks, test c taps
        // position 3.
        feedback.binding.rvPicture.tapImage(0)
        val album = startedScreen(com.drarivel.quotation.dictionary.filesPicker.ImagePickerNumActivity::class.java).intent
        // receiveResult answers the album intent the feedback screen started with RESULT_OK and
        // the intent from picked().
        shadowOf(feedback).receiveResult(album, Activity.RESULT_OK, picked(feedback, *names))
    }

    /**
     * Scrolls to the position and calls tap(-1) before looking up the holder, then clicks the
     * child view, which is ivImage unless another id is given. If the row is not bound, !! throws.
     */
    private fun RecyclerView.tapImage(position: Int, view: Int = R.id.ivImage) {
        scrollToPosition(position)
        tap(-1)
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(view).performClick()
    }

    /** Drags the wheel [rows] rows up with a finger, lifted after it stopped, and lets it settle. */
    private fun DatePickerView.drag(rows: Int) {
        // The finger ends rows * 40 dp above where it went down, converted to pixels by density.
        // Example: at density 2, drag(3) moves from y 300 to 300 - 240 = 60.
        val y = 300f - rows * 40 * resources.displayMetrics.density
        val t = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50f, 300f, 0))
        // The move comes at 300 ms and the lift at 1300 ms at the same y, so a full second passes
        // with the finger still before it is lifted.
        dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 50f, y, 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 50f, y, 0))
        // Idling the main looper for a second lets the wheel settle before getSelectedItem is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Flings the wheel down a row, then stops its glide at once with a touch lifted where it was put. */
    private fun DatePickerView.flingStoppedByATouch() {
        val t = SystemClock.uptimeMillis()
        // A 100 px downward stroke in 40 ms makes the fling. A second press at t + 60, at the
        // point where the finger lifted, is released 40 ms later without moving; that press is the
        // touch that stops the glide.
        dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50f, 100f, 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50f, 150f, 0))
        dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50f, 200f, 0))
        dispatchTouchEvent(MotionEvent.obtain(t + 60, t + 60, MotionEvent.ACTION_DOWN, 50f, 200f, 0))
        dispatchTouchEvent(MotionEvent.obtain(t + 60, t + 100, MotionEvent.ACTION_UP, 50f, 200f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * Returns null when no fragment is tagged "CustomDialog". The cast throws if a fragment with
     * that tag is not a DialogFragment.
     */
    private fun FragmentActivity.customDialog(): DialogFragment? =
        supportFragmentManager.findFragmentByTag("CustomDialog") as DialogFragment?

    @Test
    fun a_profileChangesAreKeptAndShownAgain() {
        // Changes education, birthday and avatar, checking each through the server log or a toast.
        // A new profile screen must then show the saved values.
        val settings = settings("13900000011")
        settings.binding.rlHead.performClick()
        val profile = startedScreen(PersonalInfoActivity::class.java).get()
        profile.binding.clBackground.performClick()
        // picker is a lambda, so each call finds the newest BottomPickerDialogFragment rather than
        // the one present when the lambda was defined.
        val picker = { profile.supportFragmentManager.fragments.filterIsInstance<BottomPickerDialogFragment>().last() }
        waitUntil { profile.supportFragmentManager.fragments.any { it is BottomPickerDialogFragment } }
        // The first picker is confirmed unchanged, and the test later expects 小学 as the
        // background.
        picker().dialog!!.findViewById<View>(R.id.tvConfirm).performClick()
        waitUntil { Backend.server.log().any { it.contains("updated: [education]") } }
        // The clock is moved on so the birthday click is not caught by the click throttle.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        profile.binding.clBirthday.performClick()
        // The wait requires a picker whose dialog is showing, because the earlier picker may still
        // be in the fragment list.
        waitUntil { profile.supportFragmentManager.fragments.filterIsInstance<BottomPickerDialogFragment>().any { it.dialog?.isShowing == true } }
        val years = picker().dialog!!.findViewById<DatePickerView>(R.id.pickerView1)
        // The year shown before dragging; a three-row drag must add exactly 3 to it.
        val shown = years.getSelectedItem().toInt()
        years.drag(3)
        assertEquals(shown + 3, years.getSelectedItem().toInt())
        years.flingStoppedByATouch() // the year the glide reached is the one taken
        picker().dialog!!.findViewById<View>(R.id.tvConfirm).performClick()
        // The birthday label reads year 年 month 月 day 日, and its three numbers are captured as
        // strings.
        val (y, m, d) = Regex("(\\d+)年(\\d+)月(\\d+)日").find(profile.binding.tvBirthday.text)!!.destructured
        // After the stopped fling, the chosen year must be below shown + 3 and equal to the
        // wheel's current selection.
        assertTrue(y.toInt() < shown + 3)
        assertEquals(years.getSelectedItem().toInt(), y.toInt())
        waitUntil { Backend.server.log().any { it.contains("updated: [birthday]") } }
        profile.binding.clHead.performClick()
        // The next started intent is answered with a picked me.png as its result.
        shadowOf(profile).receiveResult(shadowOf(profile).nextStartedActivity, Activity.RESULT_OK, picked(profile, "me.png"))
        toast("头像上传成功,正在审核")
        waitUntil { UserCache.getBirthday().isNotEmpty() } // reopened once the app holds what the server saved

        // The labels of this new instance are compared with the values chosen on the first screen.
        val again = Robolectric.buildActivity(PersonalInfoActivity::class.java).setup().get()
        waitUntil { UserCache.getProfilePicture().contains("/files/avatars/") }
        assertEquals("小学", again.binding.tvBackground.text.toString())
        // The new screen shows the birthday as year-month-day with month and day padded: 2001年3月5日
        // becomes 2001-03-05.
        assertEquals("%s-%02d-%02d".format(y, m.toInt(), d.toInt()), again.binding.tvBirthday.text.toString())
    }

    @Test
    fun b_feedbackWithTwoScreenshots() {
        settings("13900000012").binding.rlFeedback.performClick()
        val feedback = startedScreen(FeedbackActivity::class.java).get()
        feedback.binding.tvSubmit.performClick()
        toast("请输入反馈内容")
        feedback.binding.etFeedback.setText("词条释义有误")
        pick(feedback, "a.png", "b.png")
        feedback.binding.tvSubmit.performClick()
        toast("反馈提交成功")
        assertTrue(feedback.isFinishing)
        assertTrue(Backend.server.log().any { it.startsWith("feedback") && it.endsWith("(2 images)") })
    }

    @Test
    fun c_fourthScreenshotIsRefused() {
        settings("13900000013").binding.rlFeedback.performClick()
        val feedback = startedScreen(FeedbackActivity::class.java).get()
        pick(feedback, "1.png", "2.png", "3.png")
        feedback.binding.rvPicture.tapImage(3)
        toast("上传图片已达上限")
        assertEquals("上传截图（3/3）", feedback.binding.tvPictureNum.text.toString())
    }

    @Test
    fun d_largerFontAppliesToScreens() {
        val settings = settings("13900000014")
        settings.binding.rlTextSize.performClick()
        val font = startedScreen(FontSizeActivity::class.java).get()
        // all() lists a view and then each descendant depth first; this is how the SeekBar inside
        // the slider is found.
        fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
        // single() throws unless exactly one SeekBar is found. The DPAD_RIGHT key press moves it
        // to the right before saving.
        font.binding.fontSlider.all().filterIsInstance<SeekBar>().single().onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
        font.binding.tvSave.performClick()
        // The saved scale must be above 1. A SettingActivity built afterwards must carry that
        // scale as its configuration fontScale, within 0.001.
        val scale = FontSizeManager.getCurrentFontSizeSale()
        assertTrue(scale > 1f)
        val next = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertEquals(scale, next.resources.configuration.fontScale, 0.001f)
    }

    @Test
    fun e_personalisationSwitch() {
        settings("13900000015").binding.rlPermission.performClick()
        val permissions = startedScreen(PermissionSettingActivity::class.java).get()
        // The switch starts on, and clicking it must turn personalisation off, confirmed by both
        // the toast and UserCache.
        assertTrue(permissions.binding.switchPermission.isChecked)
        permissions.binding.switchPermission.performClick()
        toast("权限已关闭")
        assertFalse(UserCache.getPersonalPermission())
    }

    @Test
    fun f_forcedUpdateFromTheServerCannotBeDismissed() {
        // A release with code current + 1 is published before sign-in. The About screen's tip
        // shows it, any dialog already up is dismissed, and a manual check must bring up a
        // CustomDialog that cannot be cancelled.
        val current = AppUtils.getAppVersionCode()
        Backend.server.publishRelease(current + 1, "9.9.9", current + 1, "V9.9.9\n必须更新")
        val settings = settings("13900000016")
        settings.binding.rlAbortUs.performClick()
        val about = startedScreen(AbortUsActivity::class.java).get()
        waitUntil { about.binding.tvTip.visibility == View.VISIBLE }
        // The safe call lets the test go on when no dialog appeared on opening.
        about.customDialog()?.dismiss()
        about.binding.tvCheckUpdate.performClick()
        waitUntil { about.customDialog() != null }
        assertFalse(about.customDialog()!!.isCancelable)
    }

    @Test
    fun g_clearCache() {
        val settings = settings("13900000017")
        // Two 4 KiB files are written, one at the top of cacheDir and one in its upload subfolder,
        // so clearing is checked at both levels.
        File(settings.cacheDir, "old.bin").writeBytes(ByteArray(4096))
        File(settings.cacheDir, "upload").apply { mkdirs() }.resolve("photo.jpg").writeBytes(ByteArray(4096))
        settings.binding.rlCleanCache.performClick()
        toast("缓存清理完毕")
        assertFalse(File(settings.cacheDir, "old.bin").exists())
        assertFalse(File(settings.cacheDir, "upload/photo.jpg").exists())
    }

    @Test
    fun h_agreementOpensInTheWebViewer() {
        settings("13900000018").binding.tlUserContract.performClick()
        val page = startedScreen(H5WebActivity::class.java)
        // toUri(0) flattens the intent, extras included, so the check finds agreement.html in
        // whichever part of the intent carries it.
        assertTrue(page.intent.toUri(0).contains("agreement.html"))
    }

    @Test
    fun i_darkThemeRepaintsTheOpenHomeAndIsKept() {
        val home = home("13900000019")
        settings("13900000019", home).binding.rlSkin.performClick()
        val themes = startedScreen(ThemeSettingActivity::class.java).get()
        // Row 1's tvSelect picks the second theme in the list.
        themes.binding.rvThemes.tapImage(1, R.id.tvSelect)
        toast("主题更换成功")
        assertEquals(0xFF1E1E1E.toInt(), (home.binding.layoutBottomBar.root.background as ColorDrawable).color)
        val again = Robolectric.buildActivity(ThemeSettingActivity::class.java).setup().get()
        // On a fresh theme screen, tap(-1) comes before row 1's label is read, and the label must
        // mark that theme as in use.
        again.binding.rvThemes.tap(-1)
        assertEquals("使用中", again.binding.rvThemes.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tvSelect).text)
    }

    @Test
    fun j_versionInfoShowsTheChangelog() {
        settings("13900000020").binding.rlAbortUs.performClick()
        startedScreen(AbortUsActivity::class.java).get().binding.tvVerInfo.performClick()
        val log = startedScreen(VersionUpdateActivity::class.java).get().binding.tvVUpdate.text as Spanned
        // The changelog must begin with V, the app's version name and a newline. Its first
        // character must carry exactly one StyleSpan, and that span must be bold.
        assertTrue(log.startsWith("V" + AppUtils.getAppVersionName() + "\n"))
        assertEquals(Typeface.BOLD, log.getSpans(0, 1, StyleSpan::class.java).single().style)
    }
}
