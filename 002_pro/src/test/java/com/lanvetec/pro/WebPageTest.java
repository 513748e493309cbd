/*
 * Tests MyWebViewActivity and two sibling web screens using Robolectric's WebView shadow. Each
 * screen is built with a path extra. The shadow reports the last loaded URL and the last evaluated
 * script, and that script is how the JS bridge's getUserInfo answer is seen. Link handling is
 * tested by calling the screen's WebViewClient.shouldOverrideUrlLoading directly and then reading
 * the intent it started.
 */
package com.lanvetec.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvetec.pro.common.AppConstant;
import com.lanvetec.pro.myproperty.Activity_Property_View;
import com.lanvetec.pro.personinfo.Activity_Login_View;
import com.lanvetec.pro.personinfo.Activity_Person_View;
import com.lanvetec.pro.provider.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MyWebViewActivity: the page it loads, its JS bridge and the lanvetec:// links. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /**
     * Set by open(). follow() and the tests read both, so open() must run first.
     */
    private MyWebViewActivity web;
    private WebView view;

    private void open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWebViewActivity.class)
                .putExtra("path", path).putExtra("title", "Page");
        web = Robolectric.buildActivity(MyWebViewActivity.class, intent).setup().get();
        view = web.findViewById(R.id.wv);
    }

    /** The screen a link opens, and the config type it passes. */
    private Intent follow(String link) {
        WebViewClient client = shadowOf(view).getWebViewClient();
        // The client must claim each lanvetec link by returning true, rather than let the WebView
        // load it.
        assertTrue(client.shouldOverrideUrlLoading(view, link));
        // Pops the next started intent. Each follow takes one, so the calls line up with the links
        // in order.
        return shadowOf(web).getNextStartedActivity();
    }

    @Test
    public void appPageLoadsAndTheBridgeAnswersGetUserInfo() {
        // The token the bridge is expected to hand back in its callback.
        SPUtils.getInstance().put("access_token", "token-1");
        String path = AppConstant.getWebBaseUrl(RuntimeEnvironment.getApplication()) + "/index.html#/finance/list";
        open(path);
        // The path extra is loaded exactly as given.
        assertEquals(path, shadowOf(view).getLastLoadedUrl());
        web.getUserInfo();
        // The answer is read only after ExchangeRule.idleFor(10), as answer() below also does.
        ExchangeRule.idleFor(10);
        String script = shadowOf(view).getLastEvaluatedJavascript();
        // The answer is a javascript: call to getUserInfoCallBack, with JSON that carries the
        // stored token.
        assertTrue(script, script.startsWith("javascript:getUserInfoCallBack(") && script.contains("\"token\":\"token-1\""));
    }

    /**
     * Builds a screen with only the path extra and no title.
     */
    private static <T extends android.app.Activity> T start(Class<T> screen, String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("path", path);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The script the screen's page got after the bridge call, or null. */
    private static String answer(android.app.Activity screen, Runnable getUserInfo) {
        getUserInfo.run();
        ExchangeRule.idleFor(10);
        // Null when the WebView never evaluated a script.
        return shadowOf((WebView) screen.findViewById(R.id.wv)).getLastEvaluatedJavascript();
    }

    @Test
    public void theOtherWebScreensGiveTheTokenOnlyToTheExchangesPages() {
        SPUtils.getInstance().put("access_token", "token-1");
        String page = AppConstant.getWebBaseUrl(RuntimeEnvironment.getApplication()) + "/index.html#/finance/list";
        MyWebH5Activity h5 = start(MyWebH5Activity.class, "https://pages.example/offer");
        // For a page outside the web base URL, no script is evaluated at all.
        assertNull(answer(h5, h5::getUserInfo));
        ((WebView) h5.findViewById(R.id.wv)).loadUrl(page);
        // After the screen loads a page under the web base URL, the same call answers with the
        // token.
        assertTrue(answer(h5, h5::getUserInfo).contains("\"token\":\"token-1\""));
        MyWebViewLinkActivity link = start(MyWebViewLinkActivity.class, "https://pages.example/offer");
        // MyWebViewLinkActivity is held to the same rule.
        assertNull(answer(link, link::getUserInfo));
        ((WebView) link.findViewById(R.id.wv)).loadUrl(page);
        assertTrue(answer(link, link::getUserInfo).contains("\"token\":\"token-1\""));
    }

    @Test
    public void lanvetecLinksOpenTheScreensTheyName() {
        open("https://www.exchange.example/index.html#/contract");
        Intent orders = follow("lanvetec://etforderrecords");
        assertEquals(Activity_Person_View.class.getName(), orders.getComponent().getClassName());
        // FRAGMNET_TYPE, spelled as the screens read it, picks the page inside the opened screen:
        // 17 here and 20 for historyrecords.
        assertEquals(17, orders.getIntExtra("FRAGMNET_TYPE", -1));
        Intent records = follow("lanvetec://historyrecords");
        assertEquals(Activity_Property_View.class.getName(), records.getComponent().getClassName());
        assertEquals(20, records.getIntExtra("FRAGMNET_TYPE", -1));
        Intent transfer = follow("lanvetec://gototransfer");
        assertEquals(6, transfer.getIntExtra("FRAGMNET_TYPE", -1));
        // The transfer link also sets coinId to 3.
        assertEquals(3, transfer.getIntExtra("coinId", -1));
        assertEquals(6, follow("lanvetec://financeRecharge").getIntExtra("FRAGMNET_TYPE", -1));
        assertEquals(19, follow("lanvetec://financeOrderRecords").getIntExtra("FRAGMNET_TYPE", -1));
        // logged out, with no refresh token: the login screen
        assertEquals(Activity_Login_View.class.getName(), follow("lanvetec://tologin").getComponent().getClassName());
        // contract_href opens a screen whose path extra is the support article.
        assertEquals("https://support.exchange.example/hc/en-us/articles/360061860033",
                follow("lanvetec://contract_href").getStringExtra("path"));
        assertEquals(MainActivity.class.getName(), follow("lanvetec://financeTrade").getComponent().getClassName());
        // The intent returned here is ignored. The link is checked by the web screen finishing.
        follow("lanvetec://backtoapp");
        assertTrue(web.isFinishing());
    }
}
