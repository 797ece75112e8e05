/*
 * Tests that the device's FCM token reaches the server's device list for the logged-in user, and
 * tests the FCM test page. The token the Firebase library returns is set through
 * PushTests.hostGivesToken, and the server's recorded tokens are polled. The tests cover login,
 * onNewToken, the main screen, a missing token, a login form destroyed mid-request, and the debug
 * page's status, copy, quick login, free request, local notification and log.
 */
package com.fenvovel.managementassistant.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvovel.managementassistant.R;
import com.fenvovel.managementassistant.TestSupport;
import com.fenvovel.managementassistant.auth.ui.LoginActivity;
import com.fenvovel.managementassistant.common.session.UserSessionManager;
import com.fenvovel.managementassistant.common.widget.ModernInputView;
import com.fenvovel.managementassistant.debug.DebugSettingsActivity;
import com.fenvovel.managementassistant.user.UserMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The device's FCM token reaches /api/device/register; the FCM test page. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {
    @Before
    public void setUp() throws Exception {
        PushTests.reset();
        // Notification permission is granted before each test, so no permission request is pending
        // while screens start.
        shadowOf(PushTests.app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @Test
    public void theTokenIsRegisteredAfterLoginOnANewTokenAndFromTheMainScreen() throws Exception {
        PushTests.hostGivesToken("tok-login");
        Intent main = TestSupport.login("luis", "luis123");
        TestSupport.waitFor("the token after login",
                () -> TestSupport.server().deviceTokens("luis").contains("tok-login"));

        // The session is still luis's from the login above, so the new token is filed under luis.
        Robolectric.buildService(AppFirebaseMessagingService.class).create().get().onNewToken("tok-new");
        TestSupport.waitFor("the new token", () -> TestSupport.server().deviceTokens("luis").contains("tok-new"));

        PushTests.hostGivesToken("tok-main");
        // Only the main screen is started here, after the host's token changed, so tok-main
        // reaching the server shows that this screen registers on its own.
        Robolectric.buildActivity(UserMainActivity.class, main).setup();
        TestSupport.waitFor("the main screen's token",
                () -> TestSupport.server().deviceTokens("luis").contains("tok-main"));
    }

    @Test
    public void withNoTokenLoginSaysSoAndGoesOn() throws Exception {
        // With no token in the library's store, getToken fails. Login must log that and go on
        // without registering anything.
        PushTests.hostGivesToken(null);
        TestSupport.login("gerente", "gerente123"); // returns the next screen's intent
        TestSupport.waitFor("the token failure", () -> ShadowLog.getLogsForTag("LoginActivity").stream()
                .anyMatch(l -> l.msg.startsWith("FCM Token 获取")));
        assertEquals(0, TestSupport.server().deviceTokens("gerente").size());
    }

    @Test
    public void theTokenRequestOfALoginOutlivesTheLoginForm() throws Exception {
        PushTests.hostGivesToken(null);
        UserSessionManager.INSTANCE.clearUserInfo();
        TestSupport.pointAppAtServer();
        ActivityController<LoginActivity> form = Robolectric.buildActivity(LoginActivity.class).setup();
        ((ModernInputView) form.get().findViewById(R.id.inputUsername)).setText("luis");
        ((ModernInputView) form.get().findViewById(R.id.inputPassword)).setText("luis123");
        form.get().findViewById(R.id.btnLogin).performClick();
        // One task at a time, so that the form, finished on opening the next screen, is destroyed at once.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs main-looper tasks one at a time until the form starts the next screen or 15 s pass,
        // sleeping 10 ms while idle so background work can post its results.
        for (long end = System.currentTimeMillis() + 15_000; shadowOf(form.get()).peekNextStartedActivity() == null
                && System.currentTimeMillis() < end; ) {
            if (main.isIdle()) {
                Thread.sleep(10);
            } else {
                main.runOneTask();
            }
        }
        // The form is destroyed right after it opens the next screen, while its token request may
        // still be pending.
        form.pause().stop().destroy();
        // The host's own answer (it has no token service) ends the request, not the form's end.
        TestSupport.waitFor("the token request's end", () -> ShadowLog.getLogsForTag("LoginActivity").stream()
                .anyMatch(l -> l.msg.startsWith("FCM Token 获取")));
        // MISSING_INSTANCEID_SERVICE in the log shows that the request ended with the host's own
        // error rather than being cut off by the form's end.
        assertTrue(ShadowLog.getLogsForTag("LoginActivity").stream()
                .anyMatch(l -> l.msg.contains("MISSING_INSTANCEID_SERVICE")));
    }

    private static String text(PushTestActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String log(PushTestActivity page) {
        // Joins the header of every log entry with a newline. With no entries the result is empty,
        // which the clear-log check waits for.
        StringBuilder all = new StringBuilder();
        LinearLayout logs = page.findViewById(R.id.logsContainer);
        for (int i = 0; i < logs.getChildCount(); i++) {
            all.append(((TextView) logs.getChildAt(i).findViewById(R.id.tvLogHeader)).getText()).append('\n');
        }
        return all.toString();
    }

    @Test
    public void testPageShowsStatusAndTokenLogsInSendsARequestNotifiesAndKeepsALog() throws Exception {
        PushTests.hostGivesToken("tok-page");
        DebugSettingsActivity debug = Robolectric.buildActivity(DebugSettingsActivity.class).setup().get();
        // The page is opened the way a user reaches it: the intent comes from the debug settings
        // button.
        debug.findViewById(R.id.btnFcmTest).performClick();
        PushTestActivity page = Robolectric.buildActivity(PushTestActivity.class,
                shadowOf(debug).getNextStartedActivity()).setup().visible().get();

        TestSupport.waitFor("the token", () -> text(page, R.id.tvToken).equals("tok-page"));
        assertTrue(text(page, R.id.tvStatusChannel).contains("fcm_default"));
        page.findViewById(R.id.btnCopyToken).performClick();
        ClipboardManager clipboard = page.getSystemService(ClipboardManager.class);
        // The copy button must put exactly the shown token on the clipboard.
        assertEquals("tok-page", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Quick login against the stand-in fills the Authorization field of the free request, which is sent here
        // with its default path and body, the token filled in.
        String url = "http://127.0.0.1:" + TestSupport.server().port();
        ((TextView) page.findViewById(R.id.etBaseUrl)).setText(url);
        page.findViewById(R.id.btnToggleQuickLogin).performClick();
        ((TextView) page.findViewById(R.id.etQuickUsername)).setText("admin");
        ((TextView) page.findViewById(R.id.etQuickPassword)).setText("admin123");
        page.findViewById(R.id.btnQuickLogin).performClick();
        // Quick login fills etJwt, which becomes the Authorization value of the free request sent
        // next.
        TestSupport.waitFor("the JWT", () -> text(page, R.id.etJwt).length() > 0);
        page.findViewById(R.id.btnSendRequest).performClick();
        TestSupport.waitFor("the registration", () -> TestSupport.server().deviceTokens("admin").contains("tok-page"));
        TestSupport.waitFor("the response in the log", () -> log(page).contains("RESPONSE | HTTP 200"));
        // The log keeps both sides of the exchange: the response line and the POST to
        // /api/device/register at the typed base URL.
        assertTrue(log(page).contains("REQUEST | POST " + url + "/api/device/register"));

        // The local notification must use the same fcm_default channel that pushes use.
        page.findViewById(R.id.btnLocalNotify).performClick();
        assertEquals("fcm_default", shadowOf(page.getSystemService(NotificationManager.class))
                .getAllNotifications().get(0).getChannelId());

        page.findViewById(R.id.btnClearLogs).performClick();
        TestSupport.waitFor("an empty log", () -> log(page).isEmpty());
        // Once the log is cleared, the empty-log text must show in its place.
        assertTrue(page.findViewById(R.id.tvLogsEmpty).isShown());
    }
}
