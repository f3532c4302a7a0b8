/*
 * Checks that tapping a company user's profile header opens the web view screen on the server's
 * company page, and that fetching that page returns HTML with the company's name and remark. A
 * second test calls the web view client's page-start callback directly. It then checks that the
 * JavaScript interface registered as "client" gives a ticket starting with "timestamp=" for a page
 * under the server's base URL, and null for a page on another host. Both tests share one
 * BackendServer, fetched once before any test runs.
 */
package com.lantavan.calldragon.common;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lantavan.calldragon.R;
import com.lantavan.calldragon.server.Backend;
import com.lantavan.calldragon.server.BackendServer;
import com.lantavan.calldragon.ui.common.CommonWebViewActivity;
import com.lantavan.calldragon.ui.mine.PersonalCenterActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.lantavan.calldragon.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web view screen, opened from a company's profile on the company's page that the back end serves. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    /**
     * Shared by both tests and set before either runs, so users added in one test stay in the same
     * store for the next.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = Backend.get();
    }

    @Test
    public void aCompanysProfileOpensItsPageInTheWebView() throws IOException {
        JSONObject company = server.store.addUser("13600000001", null, "龙城汽修");
        // These fields are set on the stored object after addUser; the HTML check below finds the
        // remark, so the server reads this same object.
        company.put("auth_level", "1");
        company.put("remark", "专业保养二十年");
        PersonalCenterActivity profile = Robolectric.buildActivity(PersonalCenterActivity.class,
                new Intent().putExtra("uid", company.getString("id")).putExtra("type", "1")).setup().get();
        // The name showing in tv_username means the profile has loaded from the server before the
        // header is tapped.
        await(() -> "龙城汽修".equals(((TextView) profile.findViewById(R.id.tv_username)).getText().toString()));
        profile.findViewById(R.id.header).performClick();
        // getNextStartedActivity takes the recorded intent, which is then passed unchanged to the
        // web view screen.
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());

        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        String loaded = ((WebView) page.findViewById(R.id.webView)).getUrl();
        // The timestamp value differs from load to load, so only the prefix up to "&timestamp=" is
        // compared; on failure the message is the loaded URL itself.
        assertTrue(loaded, loaded.startsWith(server.baseUrl() + "share/user/company?uid=" + company.getString("id") + "&timestamp="));
        // Robolectric's web view fetches nothing: fetch what it loads as a browser would
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(loaded).build()).execute()) {
            assertEquals("text/html; charset=utf-8", response.header("Content-Type"));
            String html = response.body().string();
            assertTrue(html, html.contains("<title>龙城汽修</title>") && html.contains("专业保养二十年"));
        }
    }

    @Test
    public void onlyTheServersOwnPagesGetSignedTicketsFromTheApp() {
        // An address on the server's own base URL, the case where the interface is expected to
        // give a ticket.
        String sign = server.baseUrl() + "share/user/sign";
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class,
                new Intent().putExtra("url", sign)).setup().get();
        // getView unwraps the SDK's WebView to the platform WebView that Robolectric shadows, so
        // its JavaScript interfaces and WebViewClient can be read.
        android.webkit.WebView view = (android.webkit.WebView) ((WebView) page.findViewById(R.id.webView)).getView();
        CommonWebViewActivity.OpenCanmera client = (CommonWebViewActivity.OpenCanmera) shadowOf(view).getJavascriptInterface("client");
        // The shadow loads nothing, so the page start is reported by calling onPageStarted
        // directly with the URL.
        shadowOf(view).getWebViewClient().onPageStarted(view, sign, null);
        assertTrue(client.ayoarTicket().startsWith("timestamp="));
        // a shop's page, as a goods link opens it
        shadowOf(view).getWebViewClient().onPageStarted(view, "https://shop.example/goods/1", null);
        // The same interface object now answers null, so its answer follows whichever page started
        // last.
        assertNull(client.ayoarTicket());
    }
}
