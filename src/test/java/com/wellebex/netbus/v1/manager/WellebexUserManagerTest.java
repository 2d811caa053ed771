/*
 * Checks the user manager's sign-in state and listener calls against the test hospital, which
 * starts signed out here. One test signs in and out with a listener registered, then signs in
 * again after unregistering it to show that no further calls arrive. The other posts a wrong
 * password straight through CloudUtil and expects the server's error to reach onFail while the
 * user stays signed out.
 */
package com.wellebex.netbus.v1.manager;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.testsupport.TestHospital;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WellebexUserManagerTest {

    /**
     * Records each listener call in order, so the login and logout sequence can be compared as one
     * string.
     */
    private final List<String> told = new ArrayList<>();
    private final IUserStatusListener listener = new IUserStatusListener() {
        @Override
        public void onUserLogin() {
            told.add("login");
        }

        @Override
        public void onUserLogout() {
            told.add("logout");
        }
    };

    @Before
    public void setUp() {
        TestHospital.setUpSignedOut();
    }

    @Test
    public void signInAndOutReachTheRegisteredListeners() {
        WellebexUserManager.getInstance().register(listener);
        TestHospital.signIn(TestHospital.PHONE, TestHospital.PASSWORD);
        assertTrue(WellebexUserManager.isUserRealLogined());
        assertEquals("10001", WellebexUserManager.getInstance().getUsId());

        WellebexUserManager.clearUserInfo();
        assertFalse(WellebexUserManager.isUserRealLogined());
        assertEquals("[login, logout]", told.toString());

        WellebexUserManager.getInstance().unRegister(listener);
        TestHospital.signIn(TestHospital.PHONE, TestHospital.PASSWORD);
        // Still two entries: the sign-in after unRegister adds nothing to told.
        assertEquals(2, told.size());
    }

    @Test
    public void wrongPasswordComesBackThroughOnFail() {
        final String[] failed = new String[2];
        BaseJSONObject body = new BaseJSONObject();
        body.put("phoneNo", TestHospital.PHONE);
        body.put("password", "wrong");
        // The request is posted directly rather than through TestHospital.signIn so that the
        // server's own error code and message reach this listener.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "60020", "101");
        CloudUtil.ajaxPost(url, body, null, RuntimeEnvironment.getApplication(), new CommonCallBack<>(new IHttpRequestListener<Object>() {
            @Override
            public void onSuccess(Object data, List<Object> dataList, String rawText) {
                failed[0] = "success";
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                failed[0] = errCode;
                failed[1] = errMsg;
            }
        }), Object.class, null);
        // Waits until either callback has written the first slot; a success writes "success" there
        // and fails the check below.
        TestHospital.await(() -> failed[0] != null);
        assertEquals("600200010100001", failed[0]);
        assertEquals("手机号或密码错误", failed[1]);
        assertFalse(WellebexUserManager.isUserRealLogined());
    }
}
