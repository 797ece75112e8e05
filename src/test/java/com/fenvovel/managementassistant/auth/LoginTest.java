/*
 * Exercises the login screen against the local ShopServer. It covers enabling the button only once
 * both fields are filled, remembered credentials, refusal messages, the five-tap debug settings
 * with the server picker, turning debug mode off, and the return to the login form when the server
 * rejects a stored token. It also holds package-private helpers shared with the other auth tests:
 * form setup, typing, waiting for screens, texts and mailed codes, and reflective resets of
 * Material's static snackbar queue. setUp empties that queue and tearDown empties the session
 * singleton, since both outlive a test's Application.
 */
package com.fenvovel.managementassistant.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenvovel.managementassistant.R;
import com.fenvovel.managementassistant.TestSupport;
import com.fenvovel.managementassistant.auth.ui.LoginActivity;
import com.fenvovel.managementassistant.common.network.NetworkModule;
import com.fenvovel.managementassistant.common.network.TokenExpiredHandler;
import com.fenvovel.managementassistant.common.session.UserSessionManager;
import com.fenvovel.managementassistant.common.widget.ModernInputView;
import com.fenvovel.managementassistant.debug.DebugSettingsActivity;
import com.fenvovel.managementassistant.user.UserMainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before
    public void setUp() throws ReflectiveOperationException {
        freshSnackbars();
    }

    /** The session outlives the test's application; later tests expect none. */
    @After
    public void tearDown() {
        UserSessionManager.INSTANCE.clearUserInfo();
    }

    @Test
    public void rememberedUserLogsInToTheMainScreenAndIsFilledInNextTime() {
        LoginActivity form = loginForm();
        View login = form.findViewById(R.id.btnLogin);
        // Login stays disabled until both username and password hold text; typing only the
        // username must not enable it.
        assertFalse(login.isEnabled());
        type(form, R.id.inputUsername, "ana");
        assertFalse(login.isEnabled());
        type(form, R.id.inputPassword, "ana123");
        assertTrue(login.isEnabled());
        // Tapping the container toggles the remember-me checkbox, whose checked state the second
        // form reads back below.
        form.findViewById(R.id.rememberMeContainer).performClick();
        login.performClick();
        assertEquals(UserMainActivity.class.getName(), nextScreen(form).getComponent().getClassName());

        // After logout, a newly built form must fill in the remembered username and password and
        // show the box checked.
        UserSessionManager.INSTANCE.logout();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("ana", text(again, R.id.inputUsername));
        assertEquals("ana123", text(again, R.id.inputPassword));
        assertTrue(((CheckBox) again.findViewById(R.id.cbRememberMe)).isChecked());
    }

    @Test
    public void wrongPasswordAndDisabledAccountAreRefusedWithTheirMessages() {
        LoginActivity form = loginForm();
        submit(form, "ana", "ana999");
        waitForText(form, "密码错误");
        // The first refusal's snackbar must leave before the second submit, or the second message
        // could wait behind it and be dropped unseen.
        snackbarsGone();
        submit(form, "bloqueado", "bloq123");
        waitForText(form, "账号已被禁用，请联系管理员");
        // Neither refusal may leave a token in the session or start any screen.
        assertNull(UserSessionManager.INSTANCE.getToken());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void fiveTapsOnTheTitleOpenDebugSettingsWhoseTestServerTheLoginThenUses() {
        // Built without pointAppAtServer, so the server URL reaches the app only through the debug
        // settings screen.
        UserSessionManager.INSTANCE.clearUserInfo();
        LoginActivity form = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Five title taps in a row must start DebugSettingsActivity, which is read from the form's
        // queue of started intents.
        for (int i = 0; i < 5; i++) {
            form.findViewById(R.id.tvTitle).performClick();
        }
        Intent debug = shadowOf(form).getNextStartedActivity();
        assertEquals(DebugSettingsActivity.class.getName(), debug.getComponent().getClassName());
        DebugSettingsActivity settings = Robolectric.buildActivity(DebugSettingsActivity.class, debug).setup().get();
        String url = "http://127.0.0.1:" + TestSupport.server().port();
        ((EditText) settings.findViewById(R.id.etTestEnvUrl)).setText(url);
        settings.findViewById(R.id.btnSaveTestUrl).performClick();
        assertEquals("测试服地址已保存", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.btnSwitchCountry).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // With a test URL saved, the picker shows the test-server row, and that row shows the
        // saved URL.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.testContainer).getVisibility());
        assertEquals(url, ((TextView) picker.findViewById(R.id.tvTestEnvUrl)).getText().toString());
        picker.findViewById(R.id.testContainer).performClick();
        picker.findViewById(R.id.btnConfirm).performClick();
        assertEquals("测试环境", ((TextView) form.findViewById(R.id.tvCurrentCountry)).getText().toString());
        // Checked before logging in, so that a failure never sends the login to the fixed hosts.
        assertEquals(url, NetworkModule.INSTANCE.getBaseUrl());

        submit(form, "ana", "ana123");
        assertEquals(UserMainActivity.class.getName(), nextScreen(form).getComponent().getClassName());
    }

    @Test
    public void turningDebugModeOffBringsTheLoginBackToAmerica() {
        TestSupport.pointAppAtServer();
        // The controller is kept so the same form can be paused, stopped and brought back; its
        // restart and resume path must re-read the environment changed while it was stopped.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity form = controller.get();
        assertEquals("测试环境", country(form));
        controller.pause().stop();
        // The settings screen runs while the form is stopped, as it would be when shown in front
        // of it.
        Robolectric.buildActivity(DebugSettingsActivity.class).setup().get()
                .findViewById(R.id.btnDisableDebugMode).performClick();
        controller.restart().start().resume();

        // With debug mode off, the form falls back to the radioAmericas entry: that label, that
        // region's backend as the base URL, and a picker without the test-server row.
        assertEquals("美洲", country(form));
        assertEquals("https://americas.backend.example", NetworkModule.INSTANCE.getBaseUrl());
        form.findViewById(R.id.btnSwitchCountry).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, picker.findViewById(R.id.testContainer).getVisibility());
        assertTrue(((RadioButton) picker.findViewById(R.id.radioAmericas)).isChecked());
    }

    @Test
    public void staleSessionReturnsToTheLoginFormWithTheMessage() throws Exception {
        Intent main = TestSupport.login("ana", "ana123");
        // A token the server will not accept makes the next authenticated request come back as
        // expired.
        UserSessionManager.INSTANCE.setToken("caducado");
        // TokenExpiredHandler's static lastHandledAt is set to zero by reflection, so a value left
        // by an earlier test in the same JVM does not carry over into this one.
        Field lastHandled = TokenExpiredHandler.class.getDeclaredField("lastHandledAt");
        lastHandled.setAccessible(true);
        lastHandled.setLong(null, 0L);

        ActivityController<UserMainActivity> homeScreen = Robolectric.buildActivity(UserMainActivity.class, main).setup();
        Activity home = homeScreen.get();
        // Opening the stores tab sends a request with the stale token.
        home.findViewById(R.id.navStores).performClick();
        // The main screen may start other intents too; only the login form matters here.
        Intent[] back = new Intent[1];
        TestSupport.waitFor("the login form", () -> {
            // Drains the started intents one by one, keeping the first one aimed at LoginActivity
            // and discarding any other intent, including one without a component.
            for (Intent i; back[0] == null && (i = shadowOf(home).getNextStartedActivity()) != null; ) {
                back[0] = i.getComponent() != null
                        && i.getComponent().getClassName().equals(LoginActivity.class.getName()) ? i : null;
            }
            return back[0] != null;
        });
        // The expired token must already be cleared by the time the login form is started.
        assertNull(UserSessionManager.INSTANCE.getToken());
        // The new task clears the old one: the main screen closes before the login form opens.
        homeScreen.pause().stop().destroy();
        // Waits for any snackbar from the main screen to leave, so that the login form's message
        // can show.
        snackbarsGone();

        LoginActivity form = Robolectric.buildActivity(LoginActivity.class, back[0]).setup().get();
        // Built from that exact intent, the new form must show the expiry message.
        waitForText(form, "登录已过期，请重新登录");
    }

    // ── helpers shared by the tests of this package ─────────────────────────

    /**
     * The snackbar queue is a static singleton: a snackbar still showing when a test ends keeps its place for good
     * (its timeout dies with that test's looper), and every later snackbar waits behind it.
     */
    static void freshSnackbars() throws ReflectiveOperationException {
        // Nulling SnackbarManager's private static instance drops any stuck entry. If the library
        // renames the field, the lookup throws ReflectiveOperationException instead.
        snackbarQueue("snackbarManager").set(null, null);
    }

    /**
     * Waits until no snackbar shows or waits. One that waits behind another is held only weakly by the queue, so a
     * garbage collection meanwhile drops it unseen; a test lets each message go before causing the next.
     */
    static void snackbarsGone() {
        // Done when no queue exists yet, or when the queue holds neither a current nor a next
        // snackbar.
        waitFor("the snackbar to go", () -> {
            try {
                Object queue = snackbarQueue("snackbarManager").get(null);
                return queue == null || snackbarQueue("currentSnackbar").get(queue) == null
                        && snackbarQueue("nextSnackbar").get(queue) == null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    private static Field snackbarQueue(String name) throws ReflectiveOperationException {
        // Reads private members of Material's SnackbarManager by name; a missing field throws
        // NoSuchFieldException, which the callers pass on or wrap in an AssertionError.
        Field field = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** A fresh login form pointed at the stand-in, with no session. */
    static LoginActivity loginForm() {
        return loginFormController().get();
    }

    static ActivityController<LoginActivity> loginFormController() {
        // Clearing first keeps a session left by an earlier test from steering the new form.
        UserSessionManager.INSTANCE.clearUserInfo();
        // The settings are written before the activity is built, so its first setup already reads
        // the test server.
        TestSupport.pointAppAtServer();
        return Robolectric.buildActivity(LoginActivity.class).setup();
    }

    /**
     * Filling both fields is what enables the login button, which the click needs.
     */
    static void submit(LoginActivity form, String username, String password) {
        type(form, R.id.inputUsername, username);
        type(form, R.id.inputPassword, password);
        form.findViewById(R.id.btnLogin).performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((ModernInputView) activity.findViewById(id)).setText(text);
    }

    private static String country(LoginActivity form) {
        return ((TextView) form.findViewById(R.id.tvCurrentCountry)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((ModernInputView) activity.findViewById(id)).getText();
    }

    /** The next screen any context starts, waiting for it while network calls run. */
    static Intent nextScreen(Activity from) {
        // Peeks first so the intent stays queued until the wait ends, then takes it. Only the
        // first started intent is returned, whatever its target.
        TestSupport.waitFor("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    static void waitForText(Activity activity, String text) {
        try {
            waitFor("\"" + text + "\"", () -> TestSupport.visibleTexts(activity).contains(text));
        } catch (AssertionError e) {
            // On timeout, the failure message also lists the texts currently on screen, to show
            // what appeared instead.
            throw new AssertionError(e.getMessage() + "; on screen: " + TestSupport.visibleTexts(activity));
        }
    }

    /** Like TestSupport.waitFor, but lets the main looper's clock run too (delayed posts, frames). */
    static void waitFor(String what, BooleanSupplier condition) {
        // Each poll advances the looper clock by 50 ms, so delayed posts such as snackbar timeouts
        // and countdown ticks run; TestSupport.waitFor alone runs only the work already due.
        TestSupport.waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Sends the code from the screen's send-code button; returns it once the button counts down. */
    static String sendCode(Activity activity, String email, String before) {
        TextView button = activity.findViewById(R.id.btnSendCode);
        button.performClick();
        // The countdown label shows that the request was accepted; only after that is the server's
        // record polled.
        waitFor("the send-code countdown", () -> button.getText().toString().endsWith("秒后重新发送"));
        // Waits until the server's last code for the address exists and differs from before. With
        // before null any code counts, so a code mailed earlier to that address would be returned
        // at once.
        TestSupport.waitFor("a code mailed to " + email,
                () -> TestSupport.server().lastMailedCode(email) != null
                        && !TestSupport.server().lastMailedCode(email).equals(before));
        return TestSupport.server().lastMailedCode(email);
    }
}
