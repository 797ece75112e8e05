/*
 * Checks the admin console screen that opens after a manager or admin logs in. The console must
 * load its page with the session token both in the URL and in a Bearer Authorization header.
 * Logging out through the JavaScript bridge, or through the page's own logout URL, must clear the
 * token and return to the login form. A token the server rejects must load nothing. Each test logs
 * in fresh through TestSupport.login, and tearDown clears the session singleton.
 */
package com.fenvovel.managementassistant.auth;

import static com.fenvovel.managementassistant.auth.LoginTest.nextScreen;
import static com.fenvovel.managementassistant.auth.LoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.fenvovel.managementassistant.R;
import com.fenvovel.managementassistant.TestSupport;
import com.fenvovel.managementassistant.admin.web.AdminWebViewActivity;
import com.fenvovel.managementassistant.auth.ui.LoginActivity;
import com.fenvovel.managementassistant.common.session.UserSessionManager;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdminConsoleTest {
    /** The session outlives the test's application; later tests expect none. */
    @After
    public void tearDown() {
        UserSessionManager.INSTANCE.clearUserInfo();
    }

    @Test
    public void managerOpensTheConsoleWithTheTokenAndLogsOutThroughTheBridge() {
        Intent next = TestSupport.login("gerente", "gerente123");
        assertEquals(AdminWebViewActivity.class.getName(), next.getComponent().getClassName());
        String token = UserSessionManager.INSTANCE.getToken();
        AdminWebViewActivity console = Robolectric.buildActivity(AdminWebViewActivity.class, next).setup().get();
        WebView web = console.findViewById(R.id.webView);
        // The console loads its page asynchronously, so the test polls until some URL has been
        // loaded before comparing it.
        waitFor("the console page", () -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://admin.example?token=" + token, shadowOf(web).getLastLoadedUrl());
        assertEquals("Bearer " + token, shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));

        ((AdminWebViewActivity.JSBridge) shadowOf(web).getJavascriptInterface("AndroidBridge")).onLogout();
        // The bridge's onLogout, called just above as the page's script would call it, must start
        // the login screen and leave no token in the session.
        assertEquals(LoginActivity.class.getName(), nextScreen(console).getComponent().getClassName());
        assertNull(UserSessionManager.INSTANCE.getToken());
    }

    @Test
    public void logoutDoneInsideTheConsolePageLogsTheAppOut() {
        Intent next = TestSupport.login("gerente", "gerente123");
        AdminWebViewActivity console = Robolectric.buildActivity(AdminWebViewActivity.class, next).setup().get();
        WebView web = console.findViewById(R.id.webView);
        waitFor("the console page", () -> shadowOf(web).getLastLoadedUrl() != null);

        // Simulates the page navigating to its logout path. The client intercepts it and then
        // queries the page through evaluateJavascript, whose callback the test answers below.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse("http://admin.example/logout"); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
        // Advancing the looper clock a second lets the delayed evaluateJavascript call run, so
        // that a callback exists to fetch next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A WebView hands the script's string result over JSON-encoded, quotes included.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"true\"");
        assertEquals(LoginActivity.class.getName(), nextScreen(console).getComponent().getClassName());
        assertNull(UserSessionManager.INSTANCE.getToken());
    }

    @Test
    public void consoleRefusedByUserInfoLoadsNothingAndReturnsToTheLoginForm() {
        Intent next = TestSupport.login("admin", "admin123");
        assertEquals(AdminWebViewActivity.class.getName(), next.getComponent().getClassName());
        // Replacing the token after login makes the console's user-info request fail at the
        // server, and that refusal must send the screen back to the login form.
        UserSessionManager.INSTANCE.setToken("caducado");
        AdminWebViewActivity console = Robolectric.buildActivity(AdminWebViewActivity.class, next).setup().get();
        assertEquals(LoginActivity.class.getName(), nextScreen(console).getComponent().getClassName());
        // Idles another second so that any late page load would already have happened before the
        // test asserts that none did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf((WebView) console.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
