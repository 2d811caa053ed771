/*
 * Checks that the discover tab opens its configured page, that page script calls reach the app
 * through the JS interface, and that article screens show their address, a named fragment or an
 * answered scan. Each test opens a screen, drives the interface with call(), and reads the answer
 * as the last URL loaded into the web view. Answers have the form
 * javascript:wellebexJsCallBack(id, json). Screens started by the bridge are matched by intent
 * action and extras, and results are fed back with receiveResult.
 */
package com.wellebex.article.v1;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.wellebex.R;
import com.wellebex.article.v1.activity.ArticleModuleActivity;
import com.wellebex.article.v1.fragment.ArticleDevelopingFragment;
import com.wellebex.article.v1.fragment.DiscoverFragment;
import com.wellebex.article.v1.web.ArticleJsInterface;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.main.v1.activity.MainActivity;
import com.wellebex.testsupport.TestHospital;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The discover tab's page and its articles, the JS bridge that its page calls, and the article
 * screen, which answers its page's scans.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverAndBridgeTest {
    /**
     * Prefix of every expected intent action here; screens are addressed by this string plus a
     * module path.
     */
    private static final String P = "com.wellebex.hospitalcloud.hos.bj.bjjfj302yy";
    /**
     * Set by openDiscoverTab; the login and scan steps read intents started from this screen.
     */
    private MainActivity home;
    /**
     * The web view that call() drives; tests on the article screen point it at that screen's view
     * first.
     */
    private CustomWebView page;

    @Before
    public void setUp() {
        // Each test starts signed out, so the login step begins without a token.
        TestHospital.setUpSignedOut();
    }

    private void openDiscoverTab() {
        // The initPosition extra of 2 opens the third tab, whose fragment is tagged "2".
        home = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("initPosition", 2)).setup().get();
        // Posted work must run before the fragment is looked up and its page read.
        idle();
        page = ((DiscoverFragment) home.getSupportFragmentManager().findFragmentByTag("2")).getCustomWebView();
    }

    private static void idle() {
        // Advances the main looper's clock by one second, so tasks delayed within that span also
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Calls the registered interface as page script would, then idles so the answer is loaded; for
     * id n1 that URL is javascript:wellebexJsCallBack("n1",{"success":true}).
     */
    private String call(String handler, String data, String callbackId) {
        ((ArticleJsInterface) shadowOf(page).getJavascriptInterface(ArticleJsInterface.JS_NAME)).callHandler(handler, data, callbackId);
        idle();
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void discoverLoadsItsPageFromTheConfigAndReloadsWhenThereIsNews() {
        openDiscoverTab();
        // Built from the test server's address, so it fits whatever port the server got.
        String address = TestHospital.server().getUrl() + "/html/discover?hosId=302";
        assertEquals(address, shadowOf(page).getLastLoadedUrl());

        // The news count that MainActivity asks for on resume arms a reload; a tap on the tab reloads.
        page.loadUrl("about:blank");
        View discoverTab = ((ViewGroup) home.findViewById(R.id.mainBarGroup)).getChildAt(2);
        // The click sits inside the condition passed to await, so every check taps again until the
        // page address returns.
        TestHospital.await(() -> {
            discoverTab.performClick();
            return address.equals(shadowOf(page).getLastLoadedUrl());
        });
    }

    @Test
    public void bridgeCallsReachTheAppAndTheirAnswersReachThePage() {
        openDiscoverTab();
        // The web module opens the article screen with the given URL under the extra name
        // articlelUrl, spelled as the screen reads it.
        String answer = call("callNative", "{\"module\":\"web\",\"param\":{\"url\":\"http://localhost/a\"}}", "n1");
        assertEquals("javascript:wellebexJsCallBack(\"n1\",{\"success\":true})", answer);
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(P + ".article.v1.ArticleModuleActivity", web.getAction());
        assertEquals("http://localhost/a", web.getStringExtra("articlelUrl"));

        // A hosId other than the configured 302 is refused.
        assertTrue(call("callNative", "{\"hosId\":\"999\",\"module\":\"main\"}", "n2").contains("The HosId Is Wrong"));
        assertTrue(call("callNative", "{\"module\":\"docMain\",\"param\":{}}", "n3").contains("docId is Null"));
        // A pay call without an orderId is refused.
        assertTrue(call("callPay", "{\"hosId\":302,\"signature\":\"s\",\"channel\":2,\"resourceType\":1}", "p1")
                .contains("orderId is null"));

        call("callNative", "{\"module\":\"login\"}", "l1");
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        // Login is started for a result with request code 3004.
        assertEquals(3004, login.requestCode);
        TestHospital.signIn(TestHospital.PHONE, TestHospital.PASSWORD);
        // A successful login result makes the page load again with an access token in its address.
        shadowOf(home).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        idle();
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("access_token"));

        call("callQrCode", "{\"hint\":\"Scan the code\"}", "q1");
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(P + ".main.v1.QrScanningActivity", scan.intent.getAction());
        // The scan is started for result code 3005 and carries the page's hint as qrCodeInputHint.
        assertEquals(3005, scan.requestCode);
        assertEquals("Scan the code", scan.intent.getStringExtra("qrCodeInputHint"));
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("qrCodeOutputResult", "ABC123"));
        idle();
        // The scanned text comes back under data with the q1 id.
        assertEquals("javascript:wellebexJsCallBack(\"q1\",{\"data\":\"ABC123\",\"success\":true})", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void articleScreenShowsItsAddressOrTheDevelopingPage() {
        // With a title and an address, the screen loads the address and shows the title.
        ArticleModuleActivity article = Robolectric.buildActivity(ArticleModuleActivity.class,
                new Intent().putExtra("articleTitle", "Tip").putExtra("articlelUrl", "http://localhost/tip")).setup().get();
        assertEquals("http://localhost/tip", shadowOf((CustomWebView) article.findViewById(R.id.articleWebView)).getLastLoadedUrl());
        assertEquals("Tip", article.getTitleView().getText().toString());

        // Naming a fragment class with articleFragment puts that fragment in the container in
        // place of a web page.
        ArticleModuleActivity developing = Robolectric.buildActivity(ArticleModuleActivity.class,
                new Intent().putExtra("articlelUrl", "Developing")
                        .putExtra("articleFragment", "com.wellebex.article.v1.fragment.ArticleDevelopingFragment")).setup().get();
        assertTrue(developing.getSupportFragmentManager().findFragmentById(R.id.articleContainer) instanceof ArticleDevelopingFragment);
    }

    @Test
    public void aDiscoverArticleOpensItsOwnPage() {
        openDiscoverTab();
        // Captures the object passed to callNative by the link with this text; [^"]* limits the
        // match to an object written without double quotes.
        Matcher article = Pattern.compile("call\\('callNative', (\\{[^\"]*\\})\\)\">本院南院区儿科门诊开诊<")
                .matcher(TestHospital.page(shadowOf(page).getLastLoadedUrl()));
        assertTrue(article.find());
        // Parsed and serialized again, so the handler gets it as standard JSON.
        call("callNative", JSON.toJSONString(JSON.parseObject(article.group(1))), "a1");
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(P + ".article.v1.ArticleModuleActivity", opened.getAction());
        // The address handed to the article screen serves that article's body.
        assertTrue(TestHospital.page(opened.getStringExtra("articlelUrl")).contains("南院区儿科门诊每日8:00至12:00开诊"));
    }

    @Test
    public void aScanAskedByAnArticlePageComesBackToThatPage() {
        ArticleModuleActivity article = Robolectric.buildActivity(ArticleModuleActivity.class,
                new Intent().putExtra("articlelUrl", "http://localhost/tip")).setup().get();
        // Repoints page so call() drives the article screen's own interface.
        page = (CustomWebView) article.findViewById(R.id.articleWebView);
        call("callQrCode", "{\"hint\":\"Scan the code\"}", "q2");
        ShadowActivity.IntentForResult scan = shadowOf(article).getNextStartedActivityForResult();
        assertEquals(3005, scan.requestCode);
        shadowOf(article).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("qrCodeOutputResult", "XYZ789"));
        idle();
        // The answer is loaded into the article page that asked, not into any other screen.
        assertEquals("javascript:wellebexJsCallBack(\"q2\",{\"data\":\"XYZ789\",\"success\":true})", shadowOf(page).getLastLoadedUrl());
    }
}
