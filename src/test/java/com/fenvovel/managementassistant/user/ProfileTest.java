/*
 * Drives the profile tab of the user main screen through Robolectric, with ana logged in. One test
 * waits for her info, checks the shown fields, and checks the notification-permission request. It
 * then checks the settings, push-record and logout taps. Another test forces a refresh and expects
 * a changed last-login time, and a third parses a user-info JSON that lacks its lists. The tests
 * go through UserScreens, which idles the main looper while polling; the two helpers at the end
 * read started intents and view texts.
 */
package com.fenvovel.managementassistant.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvovel.managementassistant.R;
import com.fenvovel.managementassistant.TestSupport;
import com.fenvovel.managementassistant.auth.model.UserInfoResponse;
import com.fenvovel.managementassistant.auth.ui.LoginActivity;
import com.fenvovel.managementassistant.common.session.UserSessionManager;
import com.fenvovel.managementassistant.push.records.PushRecordActivity;
import com.fenvovel.managementassistant.user.profile.ProfileFragment;
import com.fenvovel.managementassistant.user.settings.UserSettingsActivity;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void profileShowsTheUserOpensSettingsAndPushRecordsAndLogsOut() {
        UserMainActivity main = UserScreens.openMain("ana", "ana123");
        View profile = UserScreens.openTab(main, R.id.navProfile, ProfileFragment.class).requireView();
        // The wait covers both the user-info fetch (the email) and the push status leaving
        // "检查中...", so the assertions below don't read half-loaded fields.
        UserScreens.waitFor("the user's info", () -> "ana@shop.test".equals(text(profile, R.id.tvEmail))
                && !"检查中...".equals(text(profile, R.id.tvPushStatus)));
        assertEquals(List.of("ana", "普通用户", "3", "正常"), List.of(text(profile, R.id.tvUsername),
                text(profile, R.id.tvUserRole), text(profile, R.id.tvUserId), text(profile, R.id.tvAccountStatus)));
        // The pattern requires four digits, two, two, then three pairs of digits split by colons;
        // the test checks the shape, not the time itself.
        assertTrue(text(profile, R.id.tvLastLogin).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // Notifications not allowed yet: the push status says so, and a tap asks for the permission.
        assertEquals("未启用", text(profile, R.id.tvPushStatus));
        // The last request is compared before and after the tap by identity, so a request made at
        // start-up can't pass for one made by the click.
        ShadowActivity.PermissionsRequest before = shadowOf(main).getLastRequestedPermission();
        profile.findViewById(R.id.pushNotificationLayout).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertNotSame(before, asked);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.POST_NOTIFICATIONS));

        // getNextStartedActivity consumes the started-intent queue, so each click is checked
        // against the intent it alone produced.
        profile.findViewById(R.id.btnSettings).performClick();
        assertEquals(UserSettingsActivity.class.getName(), started(main).getComponent().getClassName());
        profile.findViewById(R.id.pushRecordLayout).performClick();
        assertEquals(PushRecordActivity.class.getName(), started(main).getComponent().getClassName());

        profile.findViewById(R.id.btnLogout).performClick();
        // Logout only happens after the confirm button in the latest dialog is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        Intent login = started(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The flag is tested by bit mask, so other flags may be set alongside it.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(UserSessionManager.INSTANCE.isLoggedIn());
        assertTrue(main.isFinishing());
    }

    @Test
    public void pullToRefreshShowsTheAnswerToItsOwnFetch() throws Exception {
        UserMainActivity main = UserScreens.openMain("ana", "ana123");
        View profile = UserScreens.openTab(main, R.id.navProfile, ProfileFragment.class).requireView();
        UserScreens.waitFor("the user's info", () -> "ana@shop.test".equals(text(profile, R.id.tvEmail)));
        String firstLogin = text(profile, R.id.tvLastLogin);

        // Another login moves ana's last-login time on the server; one pull must show it.
        Thread.sleep(1100);
        TestSupport.login("ana", "ana123");
        SwipeRefreshLayout swipe = profile.findViewById(R.id.swipeRefreshLayout);
        // Reflection reads SwipeRefreshLayout's private mListener so onRefresh can be called
        // directly, the callback a pull gesture would fire, without simulating a drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        UserScreens.waitFor("the new last login", () -> !firstLogin.equals(text(profile, R.id.tvLastLogin)));
    }

    @Test
    public void userInfoWithoutItsListsReadsThemAsEmpty() {
        // The profile reads roles straight away; a server may leave the lists out.
        UserInfoResponse info = new Gson().fromJson("{\"user\":{\"username\":\"ana\"}}", UserInfoResponse.class);
        // Missing lists must come back as empty lists, not null, for all three getters.
        assertEquals(List.of(), info.getRoles());
        assertEquals(List.of(), info.getPermissions());
        assertEquals(List.of(), info.getMenus());
    }

    /**
     * Returns and removes the next intent started from the activity; when none is queued the
     * result is null and the caller's getComponent() fails.
     */
    private static Intent started(UserMainActivity main) {
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Assumes the view with that id is a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
