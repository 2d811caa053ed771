package com.wellebex.testsupport;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.menu.v1.config.DebugConfig;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.stubserver.HospitalServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The hospital server's stand-in for Robolectric tests. In a test class:
 * <pre>
 *   &#64;Before public void setUp() { TestHospital.setUp(); }   // or setUpSignedOut()
 *   ... MainRequestManager.getX(context, ..., listener);          // any request manager, as the app calls it
 *   TestHospital.await(() -&gt; answer[0] != null);               // runs the main looper until the answer came
 * </pre>
 * setUp starts the server once (per Robolectric sandbox), points the app's server setting (the debug
 * settings that WellebexServerManager reads) at it, loads the system config and signs in the seeded
 * user PHONE/PASSWORD (patients 20001 with card 30001, and 20002 with card 30002).
 * server() gives the HospitalServer itself: its data() (the store), register(...), signIn(...).
 * The store is shared by every test of the run: change only what your test creates.
 */
public class TestHospital {
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";

    private static final String[] SERVER_KEYS = {"wellebexServerRest", "wellebexServerFeeRest", "wellebexServerPublicRest",
            "wellebexServerUdb", "wellebexServerAuthUdb", "wellebexServerPush", "wellebexServerPay"};

    private static HospitalServer server;

    public static synchronized HospitalServer server() {
        if (server == null) {
            try {
                server = HospitalServer.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** The app pointed at the server, its config loaded, the seeded user signed in. */
    public static void setUp() {
        setUpSignedOut();
        signIn(PHONE, PASSWORD);
    }

    /** The app pointed at the server and its config loaded, nobody signed in. */
    public static void setUpSignedOut() {
        Application app = RuntimeEnvironment.getApplication();
        DebugConfig.saveDebugServer(app, true);
        for (String key : SERVER_KEYS) DebugConfig.saveServerConfig(app, key, server().getRestServer());
        SharedPreferencesUtil.setData("wellebexServerLog", server().getRestServer() + server().getHosId() + "/log/upload");
        WellebexServerManager.init(app);
        DynamicConfigUtil.updateSysConfig(app);
        await(() -> DynamicConfigUtil.getSysConfig("register", "2", "isRegisterNow") != null);
    }

    /** Signs a user of the store in, as the sign-in screen does. */
    public static void signIn(String phone, String password) {
        JSONObject user = server().signIn(phone, password);
        WellebexUserManager.getInstance().login(user.getString("usId"), user.getString("token"), user.getString("phoneNo"),
                user.getString("nickName"), user.getString("headPhoto"));
    }

    /** The text of a page at that address, as a web view gets it. */
    public static String page(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (where CloudUtil answers) until the condition holds; fails after 10 s. */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("no answer from the hospital server; latest toast: " + ShadowToast.getTextOfLatestToast()
                        + ", latest dialog: " + ShadowDialog.getLatestDialog());
                Thread.sleep(5);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
