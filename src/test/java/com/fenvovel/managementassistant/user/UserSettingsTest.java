/*
 * Drives the user settings screen, opened from the profile tab, through Robolectric. One test
 * covers a save refused for missing fields and a scanned code that isn't an address. It then scans
 * a valid address, saves, checks the stored preferences and reopens the screen. Finally it has the
 * local query tab fetch a product from the saved address on the test server. The helpers open the
 * screen, feed a scan result back to it and look up its input views.
 */
package com.fenvovel.managementassistant.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvovel.managementassistant.R;
import com.fenvovel.managementassistant.TestSupport;
import com.fenvovel.managementassistant.common.widget.ModernInputView;
import com.fenvovel.managementassistant.user.local.LocalQueryFragment;
import com.fenvovel.managementassistant.user.profile.ProfileFragment;
import com.fenvovel.managementassistant.user.settings.UserSettingsActivity;
import com.huawei.hms.ml.scan.HmsScan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class UserSettingsTest {
    private final String address = "127.0.0.1:" + TestSupport.server().port();
    /**
     * The preferences file the settings screen saves to; the test reads it directly to check what
     * was stored.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("local_store_info", Context.MODE_PRIVATE);

    @Test
    public void settingsRefuseMissingFieldsAndNonAddressCodesThenSaveShowAgainAndServeTheLocalQuery() {
        UserMainActivity main = UserScreens.openMain("ana", "ana123");
        UserSettingsActivity settings = openSettings(main);
        // The debug button is wired nowhere, so it is not shown.
        assertEquals(View.GONE, settings.findViewById(R.id.btnDebugSettings).getVisibility());
        input(settings, R.id.inputStoreApiUrl).setText(address);
        // With only the API address filled in, saving must fail: the screen stays open, shows
        // "请填写完整信息" and writes nothing.
        settings.findViewById(R.id.btnSave).performClick();
        UserScreens.idleFor(100);
        assertFalse(settings.isFinishing());
        assertTrue(TestSupport.visibleTexts(settings).contains("请填写完整信息"));
        assertFalse(prefs.contains("store_api_url"));

        // Granting camera and image permissions lets the scan icon start the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
        // A code that isn't an address leaves the advanced address empty.
        scan(settings, "Caja 1 Tienda Centro");
        assertTrue(TestSupport.visibleTexts(settings).contains("二维码内容不是有效接口地址"));
        assertEquals("", input(settings, R.id.inputAdvancedApiUrl).getText());
        scan(settings, address + "/");
        assertEquals("http://" + address, input(settings, R.id.inputAdvancedApiUrl).getText());

        // Complete and save: a URL without a scheme gets http://.
        input(settings, R.id.inputStoreName).setText("Tienda Centro");
        ((Spinner) settings.findViewById(R.id.spinnerStoreSource)).setSelection(1);
        // Spinner entry 1 is stored as "mssql_a" and shown again as "同创".
        settings.findViewById(R.id.btnSave).performClick();
        assertTrue(settings.isFinishing());
        assertEquals("http://" + address, prefs.getString("store_api_url", null));
        assertEquals("mssql_a", prefs.getString("store_source", null));

        // Reopening must read back every saved field, including the scheme added on save.
        UserSettingsActivity again = openSettings(main);
        assertEquals("Tienda Centro", input(again, R.id.inputStoreName).getText());
        assertEquals("http://" + address, input(again, R.id.inputStoreApiUrl).getText());
        assertEquals("http://" + address, input(again, R.id.inputAdvancedApiUrl).getText());
        assertEquals("同创", ((Spinner) again.findViewById(R.id.spinnerStoreSource)).getSelectedItem());

        // The local query tab asks the store at the saved address.
        LocalQueryFragment local = UserScreens.openTab(main, R.id.nav_local_query, LocalQueryFragment.class);
        EditText search = local.requireView().findViewById(R.id.etSearch);
        search.setText("A1001");
        // Runs the search as the keyboard's search action would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView name = local.requireView().findViewById(R.id.tv_nombrees);
        UserScreens.waitFor("the saved store's product", () -> "Agua mineral 1,5 L".equals(name.getText().toString()));
    }

    /** Taps the advanced address's scan icon and hands back what the scanner read. */
    private static void scan(Activity settings, String code) {
        // icon_end is the trailing icon inside the ModernInputView.
        input(settings, R.id.inputAdvancedApiUrl).findViewById(R.id.icon_end).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(settings).getNextStartedActivityForResult();
        // Delivers the scanner's result to the screen, with the HmsScan under "SCAN_RESULT".
        shadowOf(settings).receiveResult(scanner.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", new HmsScan(code)));
        UserScreens.idleFor(100);
    }

    /**
     * Opens the profile tab, taps its settings button and builds the screen that this started.
     */
    private static UserSettingsActivity openSettings(UserMainActivity main) {
        ProfileFragment profile = UserScreens.openTab(main, R.id.navProfile, ProfileFragment.class);
        profile.requireView().findViewById(R.id.btnSettings).performClick();
        return UserScreens.openStarted(main, UserSettingsActivity.class);
    }

    /**
     * Relies on the id belonging to a ModernInputView; the generic findViewById casts it without a
     * check.
     */
    private static ModernInputView input(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
