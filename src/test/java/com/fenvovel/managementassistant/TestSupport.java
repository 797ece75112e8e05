package com.fenvovel.managementassistant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvovel.managementassistant.auth.ui.LoginActivity;
import com.fenvovel.managementassistant.common.network.NetworkModule;
import com.fenvovel.managementassistant.common.session.UserSessionManager;
import com.fenvovel.managementassistant.common.widget.ModernInputView;
import com.huawei.hms.hmsscankit.ScanKitActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.ShopServer;

/** Helpers shared by the tests: the server stand-in, the app's server setting, waiting for the main looper. */
public final class TestSupport {
    private static ShopServer server;

    private TestSupport() {
    }

    /** One stand-in server per test JVM, with fresh data on first use. */
    public static synchronized ShopServer server() {
        if (server == null) {
            server = ShopServer.start(0);
        }
        return server;
    }

    /**
     * Points the app at the stand-in the way a person does: debug mode on, the test URL saved, and
     * "测试环境" chosen in the login screen's server picker.
     */
    public static String pointAppAtServer() {
        Context context = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:" + server().port();
        context.getSharedPreferences("environment_config", Context.MODE_PRIVATE).edit()
                .putBoolean("debug_mode_enabled", true)
                .putString("test_env_url", url)
                .putString("current_environment", "TEST")
                .commit();
        context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putString("selected_country", "测试环境")
                .commit();
        NetworkModule.INSTANCE.updateBaseUrl(url);
        return url;
    }

    /**
     * Logs in through the login form, as a person does, and returns the intent of the screen it opens (the user's
     * main screen or the admin console). The session singleton outlives a test's Application, so it starts empty.
     */
    public static Intent login(String username, String password) {
        UserSessionManager.INSTANCE.clearUserInfo();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        pointAppAtServer();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((ModernInputView) activity.findViewById(R.id.inputUsername)).setText(username);
        ((ModernInputView) activity.findViewById(R.id.inputPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        waitFor("login to open the next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The store's local and advanced API URLs, as the local-store settings screen saves them. */
    public static void setStoreUrls() {
        String url = "http://127.0.0.1:" + server().port() + "/";
        RuntimeEnvironment.getApplication().getSharedPreferences("local_store_info", Context.MODE_PRIVATE).edit()
                .putString("store_name", "Tienda Centro")
                .putString("store_api_url", url)
                .putString("advanced_api_url", url)
                .commit();
    }

    /** Runs the main looper until the condition holds; network calls run on real threads meanwhile. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts a person sees on the screen, in view order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Taps a scan button of host; the stand-in camera screen reads code (null: the person backs out). */
    public static void scan(Activity host, View button, String code) {
        button.performClick();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ScanKitActivity.class.getName(), started.intent.getComponent().getClassName());
        ScanKitActivity.nextResult = code;
        ScanKitActivity camera = Robolectric.buildActivity(ScanKitActivity.class, started.intent).create().get();
        shadowOf(host).receiveResult(started.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }
}
