/*
 * Checks that this package's launcher intent resolves to LoginActivity, and that the launched form
 * shows the username and password inputs and a login button that is actually on screen. The
 * session singleton is cleared first because it outlives each test's Application, so the form
 * starts with no stored login.
 */
package com.fenvovel.managementassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.fenvovel.managementassistant.auth.ui.LoginActivity;
import com.fenvovel.managementassistant.common.session.UserSessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void launcherOpensTheLoginForm() {
        UserSessionManager.INSTANCE.clearUserInfo();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity returns null when no activity in the package matches ACTION_MAIN with
        // CATEGORY_LAUNCHER; the assertNotNull reports that before activityInfo is dereferenced.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        assertNotNull(launcher);
        assertEquals(LoginActivity.class.getName(), launcher.activityInfo.name);

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.inputUsername));
        assertNotNull(activity.findViewById(R.id.inputPassword));
        // isShown is true only when the button and every ancestor are visible and attached, not
        // just the button itself.
        assertTrue(activity.findViewById(R.id.btnLogin).isShown());
    }
}
