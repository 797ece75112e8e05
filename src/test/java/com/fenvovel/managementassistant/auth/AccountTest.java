/*
 * Drives account flows through the real screens against the local ShopServer. One test registers a
 * user for a chosen store and lands back in the pre-filled login form; the other resets a password
 * with a mailed verification code. Helpers from LoginTest type into inputs, wait for screens and
 * read the codes the server recorded. setUp clears Material's static snackbar queue before each
 * test and tearDown empties the session singleton after it, since both outlive a test's
 * Application.
 */
package com.fenvovel.managementassistant.auth;

import static com.fenvovel.managementassistant.auth.LoginTest.loginForm;
import static com.fenvovel.managementassistant.auth.LoginTest.loginFormController;
import static com.fenvovel.managementassistant.auth.LoginTest.nextScreen;
import static com.fenvovel.managementassistant.auth.LoginTest.sendCode;
import static com.fenvovel.managementassistant.auth.LoginTest.snackbarsGone;
import static com.fenvovel.managementassistant.auth.LoginTest.submit;
import static com.fenvovel.managementassistant.auth.LoginTest.text;
import static com.fenvovel.managementassistant.auth.LoginTest.type;
import static com.fenvovel.managementassistant.auth.LoginTest.waitFor;
import static com.fenvovel.managementassistant.auth.LoginTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenvovel.managementassistant.R;
import com.fenvovel.managementassistant.TestSupport;
import com.fenvovel.managementassistant.admin.web.AdminWebViewActivity;
import com.fenvovel.managementassistant.auth.ui.ForgotPasswordActivity;
import com.fenvovel.managementassistant.auth.ui.LoginActivity;
import com.fenvovel.managementassistant.auth.ui.RegisterActivity;
import com.fenvovel.managementassistant.common.session.UserSessionManager;
import com.fenvovel.managementassistant.user.UserMainActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Before
    public void setUp() throws ReflectiveOperationException {
        LoginTest.freshSnackbars();
    }

    /** The session outlives the test's application; later tests expect none. */
    @After
    public void tearDown() {
        UserSessionManager.INSTANCE.clearUserInfo();
    }

    @Test
    public void userRegistersWithAStoreAndReturnsToTheFilledInLoginForm() {
        // Kept as a controller rather than just the activity, so this same login instance can
        // later receive the register screen's intent through newIntent.
        ActivityController<LoginActivity> login = loginFormController();
        login.get().findViewById(R.id.tvRegisterPrompt).performClick();
        Intent toRegister = shadowOf(login.get()).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());
        RegisterActivity form = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();

        type(form, R.id.inputUsername, "marta");
        type(form, R.id.inputPassword, "marta123");
        type(form, R.id.inputEmail, "marta@shop.test");
        // sendCode clicks the form's send button and returns the newest code mailed to the
        // address; passing null as the previous code means any mailed code counts as new.
        type(form, R.id.inputVerificationCode, sendCode(form, "marta@shop.test", null));

        form.findViewById(R.id.tvStoreSelector).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup rows = picker.findViewById(R.id.rvStoreOptions);
        // The store list arrives over the network, so the rows are polled until the expected name
        // appears instead of being read right after the click.
        waitFor("the public stores", () -> TestSupport.visibleTexts(rows).contains("Tienda Norte"));
        // Clicks each checkbox row whose label matches, so only that store is ticked; the
        // permission check at the end expects exactly one store, keyed "2".
        for (int i = 0; i < rows.getChildCount(); i++) {
            CheckBox row = (CheckBox) rows.getChildAt(i);
            if (row.getText().toString().equals("Tienda Norte")) {
                row.performClick();
            }
        }
        picker.findViewById(R.id.btnConfirm).performClick();
        assertEquals("Tienda Norte", ((TextView) form.findViewById(R.id.tvStoreSelector)).getText().toString());

        form.findViewById(R.id.btnRegister).performClick();
        // On success the register form starts an intent back to the login screen and finishes
        // itself.
        Intent back = nextScreen(form);
        assertTrue(form.isFinishing());
        // newIntent delivers that intent to the already running LoginActivity, which must copy the
        // new username and password into its inputs for the next two asserts.
        login.newIntent(back);
        assertEquals("marta", text(login.get(), R.id.inputUsername));
        assertEquals("marta123", text(login.get(), R.id.inputPassword));

        login.get().findViewById(R.id.btnLogin).performClick();
        assertEquals(UserMainActivity.class.getName(), nextScreen(login.get()).getComponent().getClassName());
        // Only store "2" in the session's permissions shows that the picker's selection reached
        // the server with the registration.
        assertEquals(Set.of("2"), UserSessionManager.INSTANCE.getStorePermissions().keySet());
    }

    @Test
    public void passwordIsResetWithTheMailedCodeOnceBothEntriesMatch() throws IOException {
        // The manager is registered directly over HTTP. Its registration code is kept so that
        // sendCode below waits for a different, newer code instead of returning this one at once.
        String registrationCode = registerManager("olga", "olga123", "olga@shop.test");
        LoginActivity login = loginForm();
        login.findViewById(R.id.tvForgotPassword).performClick();
        Intent toReset = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), toReset.getComponent().getClassName());
        ForgotPasswordActivity form = Robolectric.buildActivity(ForgotPasswordActivity.class, toReset).setup().get();

        // a mistyped address is refused, and the code can be asked for again
        type(form, R.id.inputEmail, "nadie@shop.test");
        form.findViewById(R.id.btnSendCode).performClick();
        waitForText(form, "该邮箱未注册");
        // The send button is disabled while a request runs. It must come back enabled after the
        // refusal, or the second send below could not be clicked.
        waitFor("the send button to be usable again", () -> form.findViewById(R.id.btnSendCode).isEnabled());
        // Lets the refusal snackbar leave before the next action, because a snackbar queued behind
        // another can be dropped unseen (see snackbarsGone).
        snackbarsGone();

        type(form, R.id.inputEmail, "olga@shop.test");
        type(form, R.id.inputVerificationCode, sendCode(form, "olga@shop.test", registrationCode));
        snackbarsGone();
        type(form, R.id.inputNewPassword, "nueva123");
        // The confirmation differs from the new password in its last three digits, so the form
        // must refuse the reset and stay open.
        type(form, R.id.inputConfirmPassword, "nueva321");
        form.findViewById(R.id.btnResetPassword).performClick();
        waitForText(form, "两次输入的密码不一致");
        assertFalse(form.isFinishing());

        type(form, R.id.inputConfirmPassword, "nueva123");
        form.findViewById(R.id.btnResetPassword).performClick();
        // Success finishes the reset screen. A fresh login with the new password then opens the
        // admin console, which proves that the password changed.
        waitFor("the reset screen to close", form::isFinishing);

        LoginActivity again = loginForm();
        submit(again, "olga", "nueva123");
        assertEquals(AdminWebViewActivity.class.getName(), nextScreen(again).getComponent().getClassName());
    }

    /** Registers a manager (no stores needed) straight on the stand-in; returns the code it mailed. */
    private static String registerManager(String username, String password, String email) throws IOException {
        // Asks the server to mail a code, then reads it back from the server's record of the last
        // code sent to that address.
        post("send_verify_code?email=" + email, "");
        String code = TestSupport.server().lastMailedCode(email);
        // The JSON body is built by plain concatenation with no escaping, so usernames, passwords
        // and emails passed here must not contain quotes or backslashes.
        post("register", "{\"username\":\"" + username + "\",\"password\":\"" + password + "\",\"email\":\"" + email
                + "\",\"verify_code\":\"" + code + "\",\"role\":\"manager\"}");
        return code;
    }

    private static void post(String path, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server().baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Any status but 200 fails the calling test here; closing the response stream afterwards
        // releases the connection.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}
