/*
 * Tests for how push messages are stored, shown and opened. Each test feeds data maps through
 * PushTests.deliver and counts the stored records with SQL. It then builds PushRecordActivity and
 * reads its list rows, its summary text and the latest dialog. setUp resets the database, the log
 * and the Firebase state first, so counts start from zero. The helpers all read shared state:
 * deleted builds a product.deleted payload, and waitForRows lays out the window and polls the rows
 * until they match.
 */
package com.fenvovel.managementassistant.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.fenvovel.managementassistant.R;
import com.fenvovel.managementassistant.TestSupport;
import com.fenvovel.managementassistant.auth.ui.LoginActivity;
import com.fenvovel.managementassistant.push.records.PushRecordActivity;
import com.fenvovel.managementassistant.user.UserMainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A push arrives; the push records screen and the ways it opens; the rules of the records. */
@RunWith(RobolectricTestRunner.class)
public class PushRecordsTest {
    /**
     * Runs before every test because the record database and the push log are singletons that
     * would otherwise carry rows from one test into the next.
     */
    @Before
    public void setUp() throws Exception {
        PushTests.reset();
    }

    /**
     * The map is copied into a HashMap so callers can add keys such as operador_nombre. With a
     * null eventId no event_id key is written, which makes the duplicate check fall back on event,
     * store, product and time, as aRepeatedPushIsRecognised relies on.
     */
    private static Map<String, String> deleted(String product, String fecha, String eventId) {
        Map<String, String> data = new HashMap<>(Map.of("event", "product.deleted", "store_id", "2",
                "name", "Tienda Norte", "articulo_id", product, "fecha", fecha));
        if (eventId != null) {
            data.put("event_id", eventId);
        }
        return data;
    }

    /**
     * The sort menu, the record detail and both confirmations are all read through this, so each
     * call sees only the dialog shown most recently.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Reads tvDetail from the latest dialog, so it only works while a record's detail dialog is
     * the newest one shown.
     */
    private static String detail() {
        return ((TextView) dialog().findViewById(R.id.tvDetail)).getText().toString();
    }

    /** Waits until the rows read as given: the product, with " *" where the unread dot shows. */
    private static void waitForRows(Activity screen, String... expected) {
        TestSupport.waitFor("rows " + List.of(expected), () -> {
            // Measuring and laying out the decor view at a fixed 1080x1920 on every poll is what
            // makes the RecyclerView attach its row views. Without a layout pass getChildCount
            // would stay 0 and no row could match.
            View root = screen.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            RecyclerView list = screen.findViewById(R.id.recyclerView);
            List<String> rows = new ArrayList<>();
            // While the list is hidden, for example when the empty state shows, no rows are
            // collected, so waitForRows(screen) with no arguments matches an empty screen.
            for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // For example, product A1006 with its unread dot visible reads "A1006 *", and once
                // it has been read it reads "A1006".
                rows.add(((TextView) row.findViewById(R.id.tvProduct)).getText()
                        + (row.findViewById(R.id.unreadDot).isShown() ? " *" : ""));
            }
            // List.equals compares position by position, so the wait also checks the sort order,
            // not just which rows are present.
            return rows.equals(List.of(expected));
        });
    }

    @Test
    public void pushIsStoredOnceNotifiedAndItsTapOpensTheRecord() {
        Map<String, String> push = deleted("A1001", "2024-05-01 10:00:00", "evt-77");
        push.put("operador_nombre", "Marta");
        PushTests.deliver("m-1", push);
        // The repeat has the same message id and event_id, so the records must still number one
        // and only one notification may be posted.
        PushTests.deliver("m-1", push); // FCM delivers the same push again

        assertEquals(1, PushTests.recordCount());
        List<Notification> posted =
                shadowOf(PushTests.app().getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals("the repeat reuses the record's notification", 1, posted.size());
        assertEquals("fcm_default", posted.get(0).getChannelId());
        assertTrue(shadowOf(posted.get(0)).getContentText().toString().contains("Tienda Norte 删除了商品 A1001"));

        // The saved intent of the notification's content intent is what a tap would start.
        // Building PushRecordActivity from it must open that record's detail dialog, which carries
        // the operator name.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        Robolectric.buildActivity(PushRecordActivity.class, tap).setup().visible();
        TestSupport.waitFor("the record's detail", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(detail(), detail().contains("收银员: Marta"));
    }

    @Test
    public void recordsAreSearchedSortedReadDeletedAndCleared() {
        long now = System.currentTimeMillis();
        String[][] pushes = {{"Tienda Playa", "A1007"}, {"Tienda Norte", "A1006"}, {"Tienda Centro", "A1001"}};
        // fecha holds epoch millis now-3000, now-2000 and now-1000, so A1001 (i = 2) is the newest
        // record and the default order shows A1001, A1006, A1007.
        for (int i = 0; i < pushes.length; i++) {
            PushTests.deliver("m-" + i, Map.of("event", "product.deleted", "event_id", "e-" + i, "name", pushes[i][0],
                    "articulo_id", pushes[i][1], "fecha", String.valueOf(now - 3000 + 1000 * i)));
        }
        PushRecordActivity screen = Robolectric.buildActivity(PushRecordActivity.class).setup().visible().get();
        waitForRows(screen, "A1001 *", "A1006 *", "A1007 *");
        TextView summary = screen.findViewById(R.id.tvSummary);
        assertEquals("共 3 条，未读 3 条", summary.getText().toString());

        TextView search = screen.findViewById(R.id.etSearch);
        // "norte" in lower case still finds "Tienda Norte", so the search is matched
        // case-insensitively against the store name.
        search.setText("norte");
        waitForRows(screen, "A1006 *");
        search.setText("");
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_sort, 0);
        // Item 1 of the sort dialog is earliest first, which reverses the order to A1007, A1006,
        // A1001.
        dialog().getListView().performItemClick(null, 1, 1); // 最早优先
        waitForRows(screen, "A1007 *", "A1006 *", "A1001 *");

        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Child 1 is A1006 in the earliest-first order. Opening its detail marks it read, so its
        // dot is gone and the unread count drops from 3 to 2.
        list.getChildAt(1).performClick();
        assertTrue(detail(), detail().contains("店铺: Tienda Norte"));
        dialog().dismiss();
        waitForRows(screen, "A1007 *", "A1006", "A1001 *");
        assertEquals("共 3 条，未读 2 条", summary.getText().toString());

        // A long click on child 0 (A1007), confirmed with the positive button, deletes that record
        // only.
        list.getChildAt(0).performLongClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForRows(screen, "A1006", "A1001 *");
        toolbar.getMenu().performIdentifierAction(R.id.action_clear_all, 0);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForRows(screen);
        assertEquals("暂无推送记录", ((TextView) screen.findViewById(R.id.tvEmptyTitle)).getText().toString());
    }

    /**
     * Fails with a NullPointerException if the activity started nothing.
     */
    private static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void recordsOpenFromTheProfileTabAndFromNotificationClickIntents() {
        UserMainActivity home = Robolectric.buildActivity(UserMainActivity.class, TestSupport.login("ana", "ana123"))
                .setup().get();
        home.findViewById(R.id.navProfile).performClick();
        // The profile tab builds its views after the click is handled, so the test waits for
        // pushRecordLayout to exist before clicking it.
        TestSupport.waitFor("the profile tab", () -> home.findViewById(R.id.pushRecordLayout) != null);
        home.findViewById(R.id.pushRecordLayout).performClick();
        assertEquals(PushRecordActivity.class.getName(), started(home));

        // A click action the server names reaches the activity that declares it, which opens the records...
        Intent click = new Intent("OPEN_PUSH_RECORDS").setPackage(PushTests.app().getPackageName());
        // Checks the manifest routing: an intent with only the action and the package must resolve
        // to LoginActivity.
        assertEquals(LoginActivity.class.getName(),
                PushTests.app().getPackageManager().resolveActivity(click, 0).activityInfo.name);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, click).setup().get();
        assertEquals(PushRecordActivity.class.getName(), started(login));

        // ...and a tap on a push the system tray showed brings its data: stored, and opened at its record.
        Intent tray = new Intent(Intent.ACTION_MAIN).putExtra("google.message_id", "m-9")
                .putExtra("event", "product.deleted").putExtra("event_id", "e-9").putExtra("articulo_id", "A1003");
        // The extras mimic a notification that the system tray showed. UserMainActivity must store
        // them as a record and start PushRecordActivity with that record's id in extra_record_id.
        UserMainActivity again = Robolectric.buildActivity(UserMainActivity.class, tray).setup().get();
        Intent opened = shadowOf(again).getNextStartedActivity();
        assertEquals(PushRecordActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, PushTests.recordCount());
        assertTrue(opened.getLongExtra("extra_record_id", -1) > 0);
    }

    @Test
    public void aRepeatedPushIsRecognised() {
        // An event id alone names the push, whatever else changes.
        PushTests.deliver("m-1", deleted("A1003", "2024-05-01 10:00:00", "e-1"));
        // The same event_id with a different message id, product and time still counts as the
        // first push.
        PushTests.deliver("m-2", deleted("A1004", "2024-05-01 10:30:00", "e-1"));
        assertEquals(1, PushTests.recordCount());
        // Without one, the same event, store, product and time under a new message id is the same push...
        PushTests.deliver("m-3", deleted("A1006", "2024-05-01 11:00:00", null));
        // m-4 repeats m-3's event, store, product and time, so two records remain.
        PushTests.deliver("m-4", deleted("A1006", "2024-05-01 11:00:00", null));
        assertEquals(2, PushTests.recordCount());
        // ...and another time or product a new one.
        PushTests.deliver("m-5", deleted("A1006", "2024-05-01 11:05:00", null));
        // A new time (m-5) and then a new product (m-6) each add a record: 2 + 2 = 4.
        PushTests.deliver("m-6", deleted("A1009", "2024-05-01 11:05:00", null));
        assertEquals(4, PushTests.recordCount());
    }

    @Test
    public void storingAPushKeepsTheNewest1000() {
        SupportSQLiteDatabase db = PushTests.database().getOpenHelper().getWritableDatabase();
        db.beginTransaction();
        // Fills the table in one transaction with 1000 read rows whose received_at runs from
        // 1_600_000_000_001 to 1_600_000_001_000, all older than the push delivered next.
        for (int i = 1; i <= 1000; i++) {
            db.execSQL("INSERT INTO push_records (dedupe_key, title, body, payloadJson, sentTime, received_at, is_read)"
                    + " VALUES (?, 't', 'b', '{}', 0, ?, 1)", new Object[] {"old:" + i, 1_600_000_000_000L + i});
        }
        db.setTransactionSuccessful();
        db.endTransaction();

        PushTests.deliver("m-new", deleted("A1001", String.valueOf(System.currentTimeMillis()), null));

        // The new push briefly makes 1001 rows. Since the minimum is now ...002, exactly the row
        // at ...001 was dropped and the new one kept.
        assertEquals(1000, PushTests.recordCount());
        try (Cursor c = db.query("SELECT MIN(received_at) FROM push_records")) {
            c.moveToFirst();
            assertEquals("only the oldest went", 1_600_000_000_002L, c.getLong(0));
        }
    }

    @Test
    public void dateChipsShowTodayYesterdayAndTheLastSevenDays() {
        // Local midnight at the start of today, which the day chips count from.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long today = midnight.getTimeInMillis();
        long hour = 3_600_000L;
        // The times are now (today), one ms before midnight (yesterday), 142 h and 146 h before
        // midnight, and 30 days before. With the counts below, the last-7-days chip takes the 142
        // h one but not the 146 h one, so its boundary lies between them.
        long[] times = {System.currentTimeMillis(), today - 1, today - 142 * hour, today - 146 * hour,
                today - 720 * hour};
        for (int i = 0; i < times.length; i++) {
            PushTests.deliver("m-" + i, deleted("A100" + i, String.valueOf(times[i]), null));
        }

        PushRecordActivity screen = Robolectric.buildActivity(PushRecordActivity.class).setup().visible().get();
        TextView summary = screen.findViewById(R.id.tvSummary);
        // All five records must be loaded before any chip is tried, or the counts would be taken
        // mid-load.
        TestSupport.waitFor("the records", () -> summary.getText().toString().startsWith("共 5 条"));
        int[][] chips = {{R.id.chipToday, 1}, {R.id.chipYesterday, 1}, {R.id.chipLast7Days, 3}, {R.id.chipAllDates, 5}};
        for (int[] chip : chips) {
            screen.findViewById(chip[0]).performClick();
            // A condition that is already true is used here, as its label in ScanTest suggests,
            // only to pass through the main looper so the filtered summary is updated before it is
            // read.
            TestSupport.waitFor("the chip", () -> true);
            // None of the records has been read, so for each chip the total and the unread count
            // are equal: today 1, yesterday 1, last 7 days 3, all dates 5.
            assertEquals("共 " + chip[1] + " 条，未读 " + chip[1] + " 条", summary.getText().toString());
        }
    }
}
