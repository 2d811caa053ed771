/*
 * Drives sign-up from start to finish. The sign-in screen UserLoginActivity opens
 * RegFillInNumFragment, where a phone and an optional invite code are entered. Next then posts the
 * sign-up to the test hospital server that TestHospital prepares. Each test waits with
 * TestHospital.await for either the screen finishing or a given text as the latest toast.
 */
package com.wellebex.user.v1.fragment;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.wellebex.R;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.testsupport.TestHospital;
import com.wellebex.user.v1.activity.UserLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegFillInNumFragmentTest {

    private UserLoginActivity screen;

    @Before
    public void setUp() {
        TestHospital.setUpSignedOut();
        screen = Robolectric.buildActivity(UserLoginActivity.class, new Intent(UserCenterActionContants.ACTION_USER_LOGIN_V1.val())).setup().get();
        ((EditText) screen.findViewById(R.id.userLoginEtPassword)).setText("654321");
        // The password is typed on the sign-in screen first because onDoRegisterEvent reads it
        // from there and shows a toast instead of posting when it is blank. Clicking Sign up swaps
        // in the fragment, and idling lets that fragment transaction commit.
        screen.findViewById(R.id.userLoginBtnRegister).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void next(String phone) {
        ((EditText) screen.findViewById(R.id.userEtPhone)).setText(phone);
        // A second of fake time passes between typing the phone and tapping Next, so anything the
        // text change posts has run by the time Next is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.userBtnNext).performClick();
    }

    @Test
    public void aNewPhoneSignsTheUserUp() {
        next("13900000123");
        TestHospital.await(() -> screen.isFinishing());
        assertTrue(WellebexUserManager.isUserRealLogined());
        assertEquals("13900000123", WellebexUserManager.getInstance().getPhoneNo());
        // Signing in on the server with the same phone and the password typed in setUp proves the
        // account was stored there, not only signed in locally.
        assertEquals("13900000123", TestHospital.server().signIn("13900000123", "654321").getString("phoneNo"));
    }

    @Test
    public void anInvalidInviteCodeShowsTheServersMessage() {
        ((EditText) screen.findViewById(R.id.userEtInviteCode)).setText("NOCODE");
        next("13900000124");
        // The toast must carry the server's own message for the unknown invite code, and the
        // screen stays open.
        TestHospital.await(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aRegisteredPhoneIsRefused() {
        // TestHospital.PHONE is expected to be refused as already registered, with the app's own
        // toast string.
        next(TestHospital.PHONE);
        String refused = screen.getString(R.string.wellebex_user_reg_phone_reged_phone_toast);
        TestHospital.await(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // setUp started signed out, and the refused sign-up must leave no one signed in.
        assertFalse(WellebexUserManager.isUserRealLogined());
    }
}
