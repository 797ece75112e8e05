/*
 * Tests the scan button of the local query tab. openTab sets the store URLs, grants notifications,
 * logs in and builds UserMainActivity. scan hands a code, or null for a cancelled scan, through
 * TestSupport.scan. One test checks that a scanned code fills the search box and runs the query.
 * The other checks that a refused camera or a cancelled scan leaves the box and the result as they
 * were.
 */
package com.fenvovel.managementassistant.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvovel.managementassistant.R;
import com.fenvovel.managementassistant.TestSupport;
import com.fenvovel.managementassistant.user.UserMainActivity;
import com.huawei.hms.hmsscankit.ScanKitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The local query's scan button through HWScanHelper and the Scan Kit stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Test
    public void scannedCodeFillsTheQueryAndRunsIt() {
        UserMainActivity tab = openTab();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
        // Barcode 8410001000011 must land in etSearch and the query must then find product A1001.
        scan(tab, "8410001000011");
        assertEquals("8410001000011", ((EditText) tab.findViewById(R.id.etSearch)).getText().toString());
        TestSupport.waitFor("the scanned product", () -> "A1001".equals(text(tab, R.id.tv_articuloid)));
    }

    @Test
    public void cancelledOrRefusedScanChangesNothing() {
        UserMainActivity tab = openTab();
        EditText search = tab.findViewById(R.id.etSearch);
        search.setText("A1001");

        // With the camera refused, the click must ask for CAMERA and never start ScanKitActivity.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        tab.findViewById(R.id.btnBarcode).performClick();
        Intent asked = shadowOf(tab).getNextStartedActivityForResult().intent;
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.getAction());
        assertEquals(Manifest.permission.CAMERA,
                asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        // Drains every remaining started-for-result intent. One without a component, such as
        // another permission request, counts as not Scan Kit.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(tab).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(ScanKitActivity.class.getName(),
                    next.intent.getComponent() == null ? null : next.intent.getComponent().getClassName());
        }

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
        // A null code is a cancelled scan. The typed A1001 stays and tv_articuloid stays empty,
        // showing that no query ran.
        scan(tab, null);
        TestSupport.waitFor("the main looper", () -> true);
        assertEquals("A1001", search.getText().toString());
        assertEquals("", text(tab, R.id.tv_articuloid));
    }

    /** The local-query tab, notifications already allowed (a pending request would hold back the scan's own). */
    private static UserMainActivity openTab() {
        // Store URLs are set before login so that the queries run against the test server.
        TestSupport.setStoreUrls();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Intent main = TestSupport.login("ana", "ana123");
        return Robolectric.buildActivity(UserMainActivity.class, main).setup().get();
    }

    private static void scan(UserMainActivity tab, String code) {
        TestSupport.scan(tab, tab.findViewById(R.id.btnBarcode), code);
    }

    private static String text(UserMainActivity tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }
}
