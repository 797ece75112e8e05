/*
 * Checks the user main screen's bottom bar through Robolectric. Four parallel arrays give each tab
 * index its nav entry, icon view, selected drawable and fragment class. The test visits every tab
 * twice and requires the second visit to reuse the first fragment, with only that tab's fragment
 * and icon shown as current. It then recreates the activity on the stores tab and expects that tab
 * to stay current.
 */
package com.fenvovel.managementassistant.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.fenvovel.managementassistant.R;
import com.fenvovel.managementassistant.TestSupport;
import com.fenvovel.managementassistant.user.local.LocalQueryFragment;
import com.fenvovel.managementassistant.user.online.OnlineQueryFragment;
import com.fenvovel.managementassistant.user.outofstock.OutOfStockFragment;
import com.fenvovel.managementassistant.user.profile.ProfileFragment;
import com.fenvovel.managementassistant.user.stores.ui.UserStoresFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UserMainTest {
    /**
     * Index i of NAVS, ICONS, SELECTED and TABS must describe the same tab; index 2 is the stores
     * tab.
     */
    private static final int[] NAVS = {R.id.nav_local_query, R.id.nav_online_query, R.id.navStores,
            R.id.navOutOfStock, R.id.navProfile};
    private static final int[] ICONS = {R.id.iconLocalQuery, R.id.iconOnlineQuery, R.id.iconStoreReport,
            R.id.iconOutOfStock, R.id.iconUserInfo};
    private static final int[] SELECTED = {R.drawable.ic_local_query_selected, R.drawable.ic_online_query_selected,
            R.drawable.ic_store_report_selected, R.drawable.ic_out_of_stock_selected,
            R.drawable.ic_user_info_selected};
    private static final List<Class<? extends Fragment>> TABS = List.of(LocalQueryFragment.class,
            OnlineQueryFragment.class, UserStoresFragment.class, OutOfStockFragment.class, ProfileFragment.class);

    @Test
    public void bottomBarSwitchesFiveTabsEachShownOnceAlsoAfterRecreation() {
        ActivityController<UserMainActivity> screen = Robolectric.buildActivity(UserMainActivity.class,
                TestSupport.login("ana", "ana123")).setup().visible();
        assertShown(screen.get(), 0);
        Fragment[] first = new Fragment[5];
        // Tab 0 is shown at start, so the walk begins at 1 and covers every tab twice.
        for (int tab : new int[]{1, 2, 3, 4, 0, 1, 2, 3, 4, 0}) {
            Fragment shown = UserScreens.openTab(screen.get(), NAVS[tab], TABS.get(tab));
            assertShown(screen.get(), tab);
            // The second round brings back the first round's fragments.
            first[tab] = first[tab] == null ? shown : first[tab];
            assertSame(first[tab], shown);
        }
        // Exactly five fragments in the container means no tab's fragment was ever added twice.
        assertEquals(5, screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.fragmentContainer).count());

        // Recreated (e.g. rotated) on the stores tab: that tab stays the current one.
        UserScreens.openTab(screen.get(), NAVS[2], TABS.get(2));
        // Recreating runs the activity through destruction and rebuild, as a rotation would.
        screen.recreate();
        assertShown(screen.get(), 2);
        UserScreens.openTab(screen.get(), NAVS[4], TABS.get(4));
        assertShown(screen.get(), 4);
    }

    /** Only the tab's fragment is visible and only its icon is the selected one. */
    private static void assertShown(UserMainActivity main, int tab) {
        for (int i = 0; i < TABS.size(); i++) {
            // Fragments are looked up by their class's simple name, the tag openTab also uses.
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(TABS.get(i).getSimpleName());
            assertEquals(TABS.get(i).getSimpleName() + " visible", i == tab, f != null && f.isVisible());
            ImageView icon = main.findViewById(ICONS[i]);
            assertEquals("icon " + i + " selected", i == tab,
                    shadowOf(icon.getDrawable()).getCreatedFromResId() == SELECTED[i]);
        }
    }
}
