/*
 * Drives account flows through the app's own screens against the local server. It checks what the
 * user sees, what UserCache holds and what the server logged. The home and settings helpers chain
 * Backend.signIn, the organisation list, the skipped interests screen and Home. startedScreen then
 * takes each next screen from the application's queue of started intents. Tests share the server,
 * its log, UserCache and that queue, so each one starts signed out and signs in its own number.
 */
package com.drarivel.quotation.dictionary

import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.drarivel.quotation.dictionary.ui.activity.DeregisterActivity
import com.drarivel.quotation.dictionary.ui.activity.DeregisterContractActivity
import com.drarivel.quotation.dictionary.ui.activity.HomeActivity
import com.drarivel.quotation.dictionary.ui.activity.IdentitySelectActivity
import com.drarivel.quotation.dictionary.ui.activity.InterestMenuActivity
import com.drarivel.quotation.dictionary.ui.activity.LoginTelActivity
import com.drarivel.quotation.dictionary.ui.activity.PersonalInfoActivity
import com.drarivel.quotation.dictionary.ui.activity.SettingActivity
import com.drarivel.quotation.dictionary.ui.activity.h5webview.H5WebActivity
import com.drarivel.quotation.dictionary.utils.UserCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The account from Home's sidebar through Settings: log out, deletion, organisation, interests. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class AccountTest {
    /**
     * signedOut revokes the stored token on the server and clears UserCache and the toast
     * throttle, so no test inherits the previous test's session.
     */
    @Before
    fun start() = signedOut()

    /** Signs a new number in, enters the organisation at [group] of the list, and opens Settings from Home. */
    private fun settings(mobile: String, group: Int = 0): SettingActivity {
        // The settings row lives in Home's left drawer and takes the click without the drawer
        // being opened; startedScreen then skips any other started screen until SettingActivity
        // appears.
        home(mobile, group).binding.leftDrawer.findViewById<View>(R.id.rlSetting).performClick()
        return startedScreen(SettingActivity::class.java).get()
    }

    /** Signs a new number in, enters the organisation at [group] of the list, and shows Home. */
    private fun home(mobile: String, group: Int): HomeActivity {
        // The cast holds only when the code screen leads to the organisation list, as it does for
        // a number not signed in before; otherwise it throws ClassCastException.
        val identity = Backend.signIn(mobile) as IdentitySelectActivity
        // The list fills from the server, so the row at group must exist before the tap: group 1
        // needs at least two rows.
        waitUntil { identity.binding.rvMenu.adapter!!.itemCount > group }
        identity.binding.rvMenu.tap(group)
        startedScreen(InterestMenuActivity::class.java).get().binding.tvSkip.performClick()
        val home = startedScreen(HomeActivity::class.java).get()
        // Home is handed back only once the chosen organisation's name is cached, which the
        // callers' assertions on getGroupName read.
        waitUntil { UserCache.getGroupName().isNotEmpty() }
        return home
    }

    private fun toast(text: String) {
        // Polls until the newest toast carries exactly this text, so an older toast with other
        // text never matches.
        waitUntil { ShadowToast.getTextOfLatestToast() == text }
        // Lets the 2 s toast throttle and the 500 ms click throttle pass before the next step.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3))
        // advanceBy moves only Robolectric's clock; this real sleep of 2100 ms outlasts the 2 s
        // toast throttle, which reads the real clock.
        Thread.sleep(2100)
    }

    @Test
    fun a_logOutEndsTheSessionAndShowsSignIn() {
        val settings = settings("13900000001")
        settings.binding.tvLogout.performClick()
        startedScreen(LoginTelActivity::class.java)
        // Reaching the sign-in screen is not enough: the cached sign-in must be gone and the
        // server must have logged the logout call.
        assertFalse(UserCache.isLogin())
        assertTrue(Backend.server.log().any { it.startsWith("GET /api/v1/user/u_logout -> 200 200") })
    }

    @Test
    fun b_deleteAccountWithTheSmsCode() {
        val settings = settings("13800000002")
        settings.binding.rlHead.performClick()
        val profile = startedScreen(PersonalInfoActivity::class.java).get()
        profile.binding.tvLogoff.performClick()
        val contract = startedScreen(DeregisterContractActivity::class.java).get()
        contract.binding.tvNext.performClick()
        // The first Next, before the box is ticked, must only show this toast.
        toast("请勾选确认信息")
        contract.binding.ivSure.performClick()
        contract.binding.tvNext.performClick()
        // Runs the main looper once so the second Next's work is done before the dialog check.
        waitUntil { true }
        // A user who is not an organisation manager gets no CustomDialog here; if this fails, the
        // message shows the tick and the cached manager flag.
        assertTrue("selected=${contract.binding.ivSure.isSelected} manager=${UserCache.getIsGroupManager()}",
            contract.supportFragmentManager.findFragmentByTag("CustomDialog") == null)
        val deregister = startedScreen(DeregisterActivity::class.java).get()
        deregister.binding.tvSubmit.performClick()
        toast("请输入验证码")
        deregister.binding.tvGetCode.performClick()
        toast("获取验证码成功")
        // smsCode waits for the code the server logged for this number and returns it.
        deregister.binding.tvInputCode.setText(Backend.smsCode("13800000002"))
        deregister.binding.tvSubmit.performClick()
        // Submitting with the code opens a confirm dialog tagged CustomDialog, and its tvEdit view
        // goes ahead with the deletion.
        waitUntil { deregister.supportFragmentManager.findFragmentByTag("CustomDialog") != null }
        deregister.supportFragmentManager.findFragmentByTag("CustomDialog")!!.requireView()
            .findViewById<View>(R.id.tvEdit).performClick()
        toast("注销成功")
        startedScreen(LoginTelActivity::class.java)
        assertFalse(UserCache.isLogin())
        // The server logs the deletion with the number masked, so the match is on the line's start
        // and its masked end.
        assertTrue(Backend.server.log().any { it.startsWith("account ") && it.endsWith("(138****0002) deleted") })
    }

    @Test
    fun c_organisationManagerIsStoppedBeforeDeletion() {
        // 13800000001 manages 青禾出版集团, second in its list.
        val settings = settings("13800000001", 1)
        // The manager flag arrives from the server after Home opens, and the stop below depends on
        // it.
        waitUntil { UserCache.getIsGroupManager() }
        settings.binding.rlHead.performClick()
        startedScreen(PersonalInfoActivity::class.java).get().binding.tvLogoff.performClick()
        val contract = startedScreen(DeregisterContractActivity::class.java).get()
        contract.binding.ivSure.performClick()
        contract.binding.tvNext.performClick()
        // For a manager, Next shows CustomDialog instead of moving on.
        waitUntil { contract.supportFragmentManager.findFragmentByTag("CustomDialog") != null }
        assertNotNull(contract.supportFragmentManager.findFragmentByTag("CustomDialog")!!.requireView().findViewById(R.id.tvEdit))
        // The sequence reads the application's started intents until the first null; none consumes
        // them all and fails if any of them opened DeregisterActivity.
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertTrue(started.none { it.component?.className == DeregisterActivity::class.java.name })
    }

    @Test
    fun d_onlyAManagerSeesOrganisationManagementWhosePageCallsTheApp() {
        // 13800000005 joins 青禾出版集团 (second in its list, open to all) as a member.
        val member = home("13800000005", 1).binding.leftDrawer.findViewById<View>(R.id.llManageGroup)
        assertEquals("青禾出版集团", UserCache.getGroupName())
        // The management row is hidden for a member.
        assertEquals(View.GONE, member.visibility)
        // Ends this session so the next home call signs another number in.
        signedOut()
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit // what the first Home started
        // 13800000003 manages 南湖区融媒体中心, third in its list.
        home("13800000003", 2)
        assertEquals("南湖区融媒体中心", UserCache.getGroupName())
        waitUntil { UserCache.getIsGroupManager() }
        // A new Home is built after the manager flag is cached, and its drawer shows the
        // management row.
        val manage = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            .binding.leftDrawer.findViewById<View>(R.id.llManageGroup)
        assertEquals(View.VISIBLE, manage.visibility)
        manage.performClick()
        val page = startedScreen(H5WebActivity::class.java).get()
        assertTrue(page.intent.getStringExtra("extra_url")!!.endsWith("/h5/orgManagement"))
        // The page's script asks the app, through its bridge, to open another page.
        val bridge = shadowOf(page.findViewById<WebView>(R.id.web_view)).getJavascriptInterface("yudian") as H5WebActivity.YudianJs
        bridge.openPage("""{"title":"成员管理","url":"https://www.app.example/h5/members"}""")
        // openPage starts a further H5WebActivity that carries the JSON's url and title as extras.
        val next = startedScreen(H5WebActivity::class.java).get()
        assertEquals("https://www.app.example/h5/members", next.intent.getStringExtra("extra_url"))
        assertEquals("成员管理", next.intent.getStringExtra("extra_title"))
    }

    @Test
    fun f_organisationIsSwitchedFromSettings() {
        // 13800000004 manages 东岭师范学院图书馆, fourth in its list, and switches to 青禾出版集团 (second).
        val settings = settings("13800000004", 3)
        waitUntil { UserCache.getIsGroupManager() }
        settings.binding.tvSwitchCompany.performClick()
        val identity = startedScreen(IdentitySelectActivity::class.java).get()
        // The switch screen lists all four organisations of this number before one is tapped.
        waitUntil { identity.binding.rvMenu.adapter!!.itemCount == 4 }
        identity.binding.rvMenu.tap(1)
        // Choosing an organisation finishes the switch screen.
        waitUntil { identity.isFinishing }
        // The latest server log line about a user must be the entry into the new organisation.
        assertTrue(Backend.server.log().last { it.startsWith("user ") }.endsWith("entered 青禾出版集团"))
        // Home, opened again, shows the new organisation, where the user is a member.
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        waitUntil { UserCache.getGroupName() == "青禾出版集团" }
        // The manager flag is cleared, since this number is only a member of the new organisation.
        assertFalse(UserCache.getIsGroupManager())
    }

    /**
     * Runs before f_ despite its place in the file, because methods run in name order.
     */
    @Test
    fun e_interestsArePickedFromTheProfile() {
        settings("13900000002").binding.rlHead.performClick()
        startedScreen(PersonalInfoActivity::class.java).get().binding.clInterest.performClick()
        val interests = startedScreen(InterestMenuActivity::class.java).get()
        // Opened from the profile, the submit button reads 保存.
        assertEquals("保存", interests.binding.tvSubmit.text.toString())
        waitUntil { interests.binding.rvMenu.adapter!!.itemCount > 1 }
        interests.binding.rvMenu.tap(0)
        // Two interests are picked, which the profile later counts.
        interests.binding.rvMenu.tap(1)
        interests.binding.tvSubmit.performClick()
        toast("保存成功")
        // Saving finishes the screen once the toast has shown.
        assertTrue(interests.isFinishing)
        assertTrue(Backend.server.log().any { it.contains("updated: [interests]") })
        val again = Robolectric.buildActivity(PersonalInfoActivity::class.java).setup().get()
        // A fresh profile screen loads the interests from the server and shows the count of the
        // two picks.
        waitUntil { again.binding.tvInterest.text.toString() == "已选择2项" }
    }
}
