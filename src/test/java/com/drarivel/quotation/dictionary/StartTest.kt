/*
 * Robolectric tests of the first screens with no one signed in. The splash leads to phone sign-in
 * with an empty number field, a malformed number is refused with a toast, and a valid number with
 * the agreement ticked opens the code screen carrying that number. Each test gets its screen from
 * signInScreen(), which sets up SplashActivity and follows it to LoginTelActivity.
 */
package com.drarivel.quotation.dictionary

import com.drarivel.quotation.dictionary.ui.activity.LoginTelActivity
import com.drarivel.quotation.dictionary.ui.activity.SplashActivity
import com.drarivel.quotation.dictionary.ui.activity.VerificationCodeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The app keeps its state in singletons for the whole class (one process): the tests run in name order. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class StartTest {
    /**
     * Reads Backend.server before each test so it is in place before any screen starts.
     */
    @Before
    fun server() {
        Backend.server
    }

    private fun signInScreen(): LoginTelActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        return splash.follow(LoginTelActivity::class.java).get()
    }

    @Test
    fun startWithoutSignInEndsOnPhoneSignIn() {
        val screen = signInScreen()
        assertEquals("", screen.binding.etTel.text.toString())
    }

    @Test
    fun invalidPhoneNumberIsRefused() {
        val screen = signInScreen()
        // The agreement is ticked first, so the refusal can only come from the number's format.
        screen.binding.rlProtocol.performClick()
        screen.binding.etTel.setText("12345")
        screen.binding.tvGoCode.performClick()
        waitUntil { ShadowToast.getLatestToast() != null }
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        // The refused number starts no further screen.
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun validNumberWithAgreementOpensCodeScreen() {
        val screen = signInScreen()
        screen.binding.etTel.setText("13800000002")
        screen.binding.rlProtocol.performClick()
        screen.binding.tvGoCode.performClick()
        val code = screen.follow(VerificationCodeActivity::class.java).get()
        // The entered number reaches the code screen as the KEY_TEL extra.
        assertEquals("13800000002", code.intent.getStringExtra("KEY_TEL"))
    }
}
