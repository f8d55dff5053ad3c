/*
 * Robolectric tests of the sign-in paths against the shared Backend server. They cover a token
 * refresh after HTTP 401, sign-out once both tokens are revoked, and a new number choosing an
 * organisation and interests before Home. They also cover staying signed in across a restart, the
 * agreement prompt with a refused code, and the SIM one-click sign-in. Before each test start()
 * calls signedOut(); each test then signs in or walks the screens itself. The server keeps its
 * accounts for the whole JVM, so the a_ to e_ name prefixes fix the order in which that state
 * builds up.
 */
package com.drarivel.quotation.dictionary

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.autofill.AutofillValue
import android.widget.Button
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.cmic.gen.sdk.auth.GenLoginAuthActivity
import com.drarivel.quotation.dictionary.ui.activity.HomeActivity
import com.drarivel.quotation.dictionary.ui.activity.IdentitySelectActivity
import com.drarivel.quotation.dictionary.ui.activity.InterestMenuActivity
import com.drarivel.quotation.dictionary.ui.activity.LoginSimActivity
import com.drarivel.quotation.dictionary.ui.activity.LoginTelActivity
import com.drarivel.quotation.dictionary.ui.activity.SplashActivity
import com.drarivel.quotation.dictionary.ui.activity.VerificationCodeActivity
import com.drarivel.quotation.dictionary.utils.UserCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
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

/** One JVM for the class (the server keeps its accounts): the tests run in name order. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class SignInTest {
    /**
     * Runs before every test, so each one starts from signedOut() rather than from the previous
     * test's session.
     */
    @Before
    fun start() = signedOut()

    /**
     * Flattens a view tree depth-first: the view itself, then each child's subtree in child order.
     * A view that is not a ViewGroup gives a one-element list. This lets the one-click page's
     * CheckBox and Button be found without knowing their ids.
     */
    private fun View.all(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    @Test
    fun a_expiredTokenInUseIsRefreshedAndADeadSessionLeadsBackToSignIn() {
        Backend.signIn("13800000003")
        // Expires every token on the server, so the access token just cached is no longer
        // accepted.
        Backend.server.expireAll()
        // Home's calls meet HTTP 401: the app refreshes its token and carries on.
        val old = UserCache.getAccessToken()
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        // The refresh shows up only as a different access token in UserCache, so the test compares
        // it with the token read before Home started.
        waitUntil { UserCache.getAccessToken() != old }
        // Advances the main looper two seconds so queued and delayed main-thread work runs before
        // the login check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(UserCache.isLogin())
        // With the refresh token dead as well, the next 401 signs the user out.
        Backend.server.revoke(UserCache.getAccessToken())
        Backend.server.revoke(UserCache.getRefreshToken())
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        // The sign-out is seen as the phone sign-in screen being started from Home.
        startedScreen(LoginTelActivity::class.java)
        assertFalse(UserCache.isLogin())
        // Drains two more seconds of main-looper work after the assertions, before the next test's
        // start().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun b_newNumberGoesThroughOrganisationAndInterestsToHome() {
        // For this number signIn ends on the identity screen rather than Home, hence the cast.
        val identity = Backend.signIn("13800000005") as IdentitySelectActivity
        // 个人账号, 青禾出版集团, 南湖区融媒体中心, 东岭师范学院图书馆, 西陵市档案馆
        waitUntil { identity.binding.rvMenu.adapter!!.itemCount == 5 }
        identity.binding.rvMenu.tap(4)
        val interests = identity.follow(InterestMenuActivity::class.java).get()
        waitUntil { interests.binding.rvMenu.adapter!!.itemCount > 1 }
        // Two interest rows are tapped, so two interests are expected in UserCache below.
        interests.binding.rvMenu.tap(0)
        interests.binding.rvMenu.tap(1)
        interests.binding.tvSubmit.performClick()
        interests.follow(HomeActivity::class.java)
        waitUntil { UserCache.getInterests().size == 2 }
        assertEquals("西陵市档案馆", UserCache.getGroupName())
        // Choosing this organisation makes the account its manager.
        assertTrue(UserCache.getIsGroupManager())
    }

    @Test
    fun c_signedInUserStaysSignedInAcrossStartsRefreshingAnExpiredToken() {
        Backend.signIn("13800000001")
        val old = UserCache.getAccessToken()
        Backend.server.expireAll()
        // A fresh splash with an expired access token must still reach Home and leave a new token
        // in UserCache.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        startedScreen(HomeActivity::class.java)
        assertNotEquals(old, UserCache.getAccessToken())
    }

    @Test
    fun d_unagreedNumberAsksFirstAndAWrongOrPastedCodeStays() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val tel = startedScreen(LoginTelActivity::class.java).get()
        tel.binding.etTel.setText("13800000004")
        // Without the agreement ticked the app asks first; agreeing goes on to the code screen.
        tel.binding.tvGoCode.performClick()
        // The agreement prompt is a fragment tagged CustomDialog; its positive button is the one
        // that agrees.
        waitUntil { tel.supportFragmentManager.findFragmentByTag("CustomDialog") != null }
        tel.supportFragmentManager.findFragmentByTag("CustomDialog")!!.requireView()
            .findViewById<View>(com.briralin.library.R.id.we_btn_positive).performClick()
        val code = tel.follow(VerificationCodeActivity::class.java).get()
        // The code the server issued for this number, read so the test can enter a different one.
        val right = Backend.smsCode("13800000004")
        waitUntil { ShadowToast.getTextOfLatestToast() == "获取验证码成功" }
        freshToasts() // a second toast within 2 s would be dropped
        // Autofill with only five digits is refused with a toast, since the screen needs six.
        code.binding.etCode1.autofill(AutofillValue.forText("12345"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("无有效6位验证码", ShadowToast.getTextOfLatestToast())
        val cells = code.binding.run { listOf(etCode1, etCode2, etCode3, etCode4, etCode5, etCode6) }
        (if (right == "000000") "111111" else "000000").forEachIndexed { i, c -> cells[i].setText(c.toString()) }
        // The wrong code is still sent; the test waits for the m_login request in the server log
        // before checking that it failed.
        waitUntil { Backend.server.log().any { it.startsWith("POST /api/v1/user/m_login") } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // After the rejected code no screen has been started and the user is still signed out.
        assertNull(shadowOf(code).nextStartedActivity)
        assertFalse(UserCache.isLogin())
    }

    @Test
    fun e_oneClickSignInWithTheSim() {
        // With an empty cmic.phone property the SIM screen fails, showing the toast that ends in
        // 200010.
        System.setProperty("cmic.phone", "")
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val tel = startedScreen(LoginTelActivity::class.java).get()
        tel.binding.tvSwitch.performClick()
        tel.follow(LoginSimActivity::class.java)
        waitUntil { ShadowToast.getTextOfLatestToast() == "授权失败,请检查sim卡和网络后重试200010" }

        // With a number set, a fresh SIM screen opens GenLoginAuthActivity, whose views are
        // searched through the window's decor view.
        System.setProperty("cmic.phone", "13800000005")
        val sim = Robolectric.buildActivity(LoginSimActivity::class.java).setup().get()
        val page = sim.follow(GenLoginAuthActivity::class.java).get().window.decorView
        // Ticks the last CheckBox on the page before pressing 一键登录.
        page.all().filterIsInstance<CheckBox>().last().isChecked = true
        page.all().filterIsInstance<Button>().last { it.text == "一键登录" }.performClick()
        startedScreen(HomeActivity::class.java)
        // The masked number keeps the first three and last four digits: 13800000005 becomes
        // 138****0005.
        assertEquals("138****0005", UserCache.getMaskTel())
    }
}
