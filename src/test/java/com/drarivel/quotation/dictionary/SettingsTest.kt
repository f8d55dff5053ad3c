package com.drarivel.quotation.dictionary

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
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
import com.drarivel.quotation.dictionary.ui.activity.h5webview.H5WebActivity
import com.drarivel.quotation.dictionary.ui.fragment.BottomPickerDialogFragment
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
    companion object {
        private var tests = 0
    }

    @Before
    fun signedOut() {
        Backend.server.revoke(UserCache.getAccessToken())
        UserCache.clearUserInfo()
        // The fake clock restarts per test while ToastUtil keeps its last time (2 s throttle): each
        // test starts later than the one before ended.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10L * ++tests))
    }

    private fun settings(mobile: String): SettingActivity {
        val first = Backend.signIn(mobile)
        if (first is IdentitySelectActivity) {
            waitUntil { first.binding.rvMenu.adapter!!.itemCount > 0 }
            first.binding.rvMenu.tap(0)
            startedScreen(InterestMenuActivity::class.java).get().binding.tvSkip.performClick()
            startedScreen(HomeActivity::class.java)
        }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.binding.leftDrawer.findViewById<View>(R.id.rlSetting).performClick()
        return startedScreen(SettingActivity::class.java).get()
    }

    private fun RecyclerView.tap(position: Int) {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        if (position >= 0) findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun toast(text: String) {
        waitUntil { ShadowToast.getTextOfLatestToast() == text }
        // Lets the 2 s toast throttle and the 500 ms click throttle pass before the next step.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3))
        Thread.sleep(2100)
    }

    /** A small PNG in the app's cache, as the image picker hands it back. */
    private fun picked(activity: Activity, vararg names: String): Intent {
        val png = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==")
        val images = names.map { n ->
            val f = File(activity.cacheDir, n).apply { writeBytes(png) }
            Image(n, Uri.fromFile(f).toString(), f.path, n)
        }
        return Intent().putExtra("imageJson", Gson().toJson(images))
    }

    /** Taps the "add" tile and hands the picked screenshots back from the album the app opens. */
    private fun pick(feedback: FeedbackActivity, vararg names: String) {
        shadowOf(feedback.application).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES)
        feedback.binding.rvPicture.tapImage(0)
        val album = startedScreen(com.drarivel.quotation.dictionary.filesPicker.ImagePickerNumActivity::class.java).intent
        shadowOf(feedback).receiveResult(album, Activity.RESULT_OK, picked(feedback, *names))
    }

    private fun RecyclerView.tapImage(position: Int) {
        scrollToPosition(position)
        tap(-1)
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.ivImage).performClick()
    }

    private fun FragmentActivity.customDialog(): DialogFragment? =
        supportFragmentManager.findFragmentByTag("CustomDialog") as DialogFragment?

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
        fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
        font.binding.fontSlider.all().filterIsInstance<SeekBar>().single().onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
        font.binding.tvSave.performClick()
        val scale = FontSizeManager.getCurrentFontSizeSale()
        assertTrue(scale > 1f)
        val next = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertEquals(scale, next.resources.configuration.fontScale, 0.001f)
    }

    @Test
    fun e_personalisationSwitch() {
        settings("13900000015").binding.rlPermission.performClick()
        val permissions = startedScreen(PermissionSettingActivity::class.java).get()
        assertTrue(permissions.binding.switchPermission.isChecked)
        permissions.binding.switchPermission.performClick()
        toast("权限已关闭")
        assertFalse(UserCache.getPersonalPermission())
    }

    @Test
    fun f_forcedUpdateFromTheServerCannotBeDismissed() {
        val current = AppUtils.getAppVersionCode()
        Backend.server.publishRelease(current + 1, "9.9.9", current + 1, "V9.9.9\n必须更新")
        val settings = settings("13900000016")
        settings.binding.rlAbortUs.performClick()
        val about = startedScreen(AbortUsActivity::class.java).get()
        waitUntil { about.binding.tvTip.visibility == View.VISIBLE }
        about.customDialog()?.dismiss()
        about.binding.tvCheckUpdate.performClick()
        waitUntil { about.customDialog() != null }
        assertFalse(about.customDialog()!!.isCancelable)
    }

    @Test
    fun h_agreementOpensInTheWebViewer() {
        settings("13900000018").binding.tlUserContract.performClick()
        val page = startedScreen(H5WebActivity::class.java)
        assertTrue(page.intent.toUri(0).contains("agreement.html"))
    }
}
