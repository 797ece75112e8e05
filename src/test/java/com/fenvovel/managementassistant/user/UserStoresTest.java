/*
 * Drives the user's stores tab under Robolectric and checks what each store row shows: order
 * counts and totals for yesterday and today, a resting state for a store whose service is down,
 * and e-ticket figures where a store has them. It then pulls the list down with raw touch events,
 * ends the spinner animation by hand, and waits for the same rows to load again. Last, it clicks
 * rows to see which screen each one starts and with which extras. openStoreList and figuresShown
 * hold the wait for a fully loaded list, and openStoreList is static and package-visible.
 */
package com.fenvovel.managementassistant.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvovel.managementassistant.R;
import com.fenvovel.managementassistant.user.electronic.ElectronicTicketsActivity;
import com.fenvovel.managementassistant.user.report.StoreReportActivity;
import com.fenvovel.managementassistant.user.stores.ui.UserStoresFragment;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserStoresTest {

    @Test
    public void storeListShowsFiguresRefreshesAndOpensReportOrRestingStoresTickets() throws Exception {
        UserMainActivity main = UserScreens.openMain("ana", "ana123");
        RecyclerView list = openStoreList(main);
        // These rows are kept and serve as the expected value after the refresh, so the reload
        // must give exactly the same texts in the same order.
        List<List<String>> rows = UserScreens.rows(list);
        // Orders and totals of yesterday and today; e-ticket figures only where ticket_mode != 0.
        assertEquals(List.of("Tienda Centro", "昨日", "2单 ￥49.75", "今日", "3单 ￥45.5",
                "电子票", "昨日", "1单 ￥41.15", "今日", "2单 ￥33.0"), rows.get(0));
        // This row has five items, with no e-ticket block after the two figures.
        assertEquals(List.of("Tienda Norte", "昨日", "1单 ￥45.0", "今日", "2单 ￥209.5"), rows.get(1));
        // Store 3's service is down (HTTP 502, 1006); its e-tickets still answer.
        assertEquals(List.of("Tienda Playa", "店铺休息中", "电子票", "昨日", "2单 ￥25.35", "今日", "1单 ￥14.6"),
                rows.get(2));

        // A finger pulls the list down; the refresh ends once the stores and figures are loaded again.
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeRefreshLayout);
        // All events share the down time t, so the layout reads them as one gesture; only the
        // event time moves forward.
        long t = SystemClock.uptimeMillis();
        // The finger lands near the top of the list at x 200, y 10, where a downward drag can
        // start a pull.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 10, 0));
        // This sends 30 moves, from y 30 to y 900 in 30-pixel steps, stamped t+30 to t+900 ms, so
        // the drag goes well past any pull distance before release.
        for (int y = 30; y <= 900; y += 30) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        // The finger lifts at y 900, 50 ms after the last move, and the release is what turns the
        // pull into a refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 950, MotionEvent.ACTION_UP, 200, 900, 0));
        assertTrue("the pull starts a refresh", swipe.isRefreshing());
        // The spinner's view animation ends in a device's draw pass (View.onAnimationEnd), which Robolectric has not.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        // Only children with a pending animation get onAnimationEnd. Calling it lets the layout's
        // own end-of-animation step run, and the wait below needs that step to see refreshing turn
        // off.
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i).getAnimation() != null) {
                animationEnd.invoke(swipe.getChildAt(i));
            }
        }
        // Both conditions must hold together: the spinner has stopped and every row again shows
        // its figures or its state.
        UserScreens.waitFor("the stores again", () -> !swipe.isRefreshing() && figuresShown(list));
        assertEquals(rows, UserScreens.rows(list));

        // The first row is Tienda Centro. Its intent must name the report screen and carry id 1,
        // the name and ticket_mode 1. A missing int extra reads as the default 0, so each check
        // would fail.
        list.getChildAt(0).performClick();
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(StoreReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(1, report.getIntExtra("store_id", 0));
        assertEquals("Tienda Centro", report.getStringExtra("store_name"));
        assertEquals(1, report.getIntExtra("ticket_mode", 0));
        // The resting store opens its e-tickets instead of a report it cannot give.
        list.getChildAt(2).performClick();
        // getNextStartedActivity takes started intents in order, so this reads the intent from the
        // second click, not the report from the first.
        Intent tickets = shadowOf(main).getNextStartedActivity();
        assertEquals(ElectronicTicketsActivity.class.getName(), tickets.getComponent().getClassName());
        assertEquals(3, tickets.getIntExtra("store_id", 0));
    }

    /** Opens the stores tab and waits until every store shows its figures or its state. */
    static RecyclerView openStoreList(UserMainActivity main) {
        // The tab is opened through the bottom navigation id, and the fragment of the given class
        // comes back so its view can be searched.
        UserStoresFragment fragment = UserScreens.openTab(main, R.id.navStores, UserStoresFragment.class);
        RecyclerView list = fragment.requireView().findViewById(R.id.storeRecyclerView);
        // Each poll reads the rows afresh, because figures arrive after the list first appears.
        UserScreens.waitFor("the stores' figures", () -> figuresShown(list));
        return list;
    }

    /**
     * Returns true only for exactly three visible rows, each showing a state or a today figure and
     * none still loading. A row with 电子票 must have at least 7 items: the Tienda Playa row is name,
     * state, 电子票, 昨日, figure, 今日, figure, which is 7, so a shorter e-ticket row still lacks its
     * figures.
     */
    private static boolean figuresShown(RecyclerView list) {
        List<List<String>> rows = UserScreens.rows(list);
        return list.getVisibility() == View.VISIBLE && rows.size() == 3 && rows.stream().allMatch(row ->
                (row.contains("店铺休息中") || row.contains("今日")) && !row.contains("加载中...")
                && (!row.contains("电子票") || row.size() >= 7));
    }
}
