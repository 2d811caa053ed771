/*
 * Checks that MainRequestManager's requests reach the listener in the shape each caller asks for,
 * and that refusals, thrown server errors and an unreachable host all arrive through onFail.
 * Answer collects each callback's two values in one list, and its await blocks until the first of
 * them lands. Each test starts from TestHospital.setUp; the failure test then clears the signed-in
 * user before its first request.
 */
package com.wellebex.netbus.v1.request;

import android.app.Application;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.response.main.NaviMenuRes;
import com.wellebex.netbus.v1.response.system.StaticHtmlRes;
import com.wellebex.netbus.v1.response.system.UserExtraInfoRes;
import com.wellebex.stubserver.HospitalServer;
import com.wellebex.testsupport.TestHospital;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MainRequestManagerTest {

    /** What reached a listener: [data, dataList] or [errCode, errMsg] under "fail". */
    static class Answer<T> implements IHttpRequestListener<T> {
        /**
         * Holds two entries once a callback has run: data and dataList, or "fail" and the error
         * code; the error message is not kept.
         */
        final List<Object> got = new ArrayList<>();

        @Override
        public void onSuccess(T data, List<T> dataList, String rawText) {
            got.add(data);
            got.add(dataList);
        }

        @Override
        public void onFail(String errCode, String errMsg) {
            got.add("fail");
            got.add(errCode);
        }

        /**
         * Returns the same list once it is non-empty, so callers can read got afterwards without
         * waiting again.
         */
        List<Object> await() {
            TestHospital.await(() -> !got.isEmpty());
            return got;
        }
    }

    private Application app;

    @Before
    public void setUp() {
        TestHospital.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void answersReachTheListenerAsTheClassAsked() {
        Answer<UserExtraInfoRes> extra = new Answer<>();
        MainRequestManager.getUserExtraInfo(app, true, extra);
        // The signed-in user's extra info is expected to carry 2 patients and 1 stored doctor.
        UserExtraInfoRes info = (UserExtraInfoRes) extra.await().get(0);
        assertEquals(Integer.valueOf(2), info.getPatNum());
        assertEquals(Integer.valueOf(1), info.getStoreupDocNum());

        Answer<NaviMenuRes> menu = new Answer<>();
        // The menu comes back as a list: data is null and the items sit in the second entry.
        MainRequestManager.getNaviMenuRes(app, null, menu);
        assertNull(menu.await().get(0));
        @SuppressWarnings("unchecked") List<NaviMenuRes> items = (List<NaviMenuRes>) menu.got.get(1);
        assertEquals("yygh", items.get(0).getAppCode());

        Answer<Map<String, String>> relations = new Answer<>();
        // The relation enum answers as a map from code to text, read here through data.
        MainRequestManager.getSysEnumRes(app, MainRequestManager.SysEnumType.Relation, relations);
        assertEquals("本人", ((Map<?, ?>) relations.await().get(0)).get("1"));

        Answer<StaticHtmlRes> html = new Answer<>();
        MainRequestManager.getHosStaticHtml(app, MainRequestManager.StaticHtmlType.Protocal, html);
        // The static page's address is built on the test server's own base url.
        assertEquals(TestHospital.server().getUrl() + "/html/protocal", ((StaticHtmlRes) html.await().get(0)).getUrl());
    }

    @Test
    public void refusalsAndServerErrorsComeThroughOnFail() {
        WellebexUserManager.clearUserInfo();
        Answer<UserExtraInfoRes> signedOut = new Answer<>();
        MainRequestManager.getUserExtraInfo(app, true, signedOut);
        assertEquals("fail", signedOut.await().get(0));
        // The signed-out request is refused by the server with its not-signed-in code, not by the
        // client.
        assertEquals(HospitalServer.NOT_SIGNED_IN, signedOut.got.get(1));

        // Registers a handler that throws, so the server answers with its server-error code
        // instead of a result.
        TestHospital.server().register("60010", "test-error", r -> {
            throw new IllegalStateException("broken");
        });
        Answer<Boolean> broken = new Answer<>();
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), "60010", "test-error");
        CloudUtil.ajaxPost(url, new BaseJSONObject(), null, app, new CommonCallBack<>(broken), Boolean.class, null);
        assertEquals("fail", broken.await().get(0));
        assertEquals(HospitalServer.SERVER_ERROR, broken.got.get(1));

        Answer<Boolean> noServer = new Answer<>();
        // No server listens on port 1 of localhost, so the request fails before any answer and
        // CommonCallBack reports its network error code.
        CloudUtil.ajaxPost("http://localhost:1/rest/", new BaseJSONObject(), null, app, new CommonCallBack<>(noServer), Boolean.class, null);
        assertEquals("fail", noServer.await().get(0));
        assertEquals(CommonCallBack.NET_ERROR_CODE, noServer.got.get(1));
    }
}
