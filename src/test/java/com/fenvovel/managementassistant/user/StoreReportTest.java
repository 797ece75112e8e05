/*
 * Drives the store report screen and its e-tickets screen through Robolectric against the test
 * server. The tests check totals, the detail tabs and the refund sheet, including its loading and
 * error cases, and the cashier filter and its reset across period tabs. They also check the date
 * arrows, the period ranges, and the date pickers when the device zone lies east of the store's.
 * Reports are reached through openReport, which opens the stores list, taps a row and builds the
 * started screen; waitForOrders then waits for an order count with the loading view gone. Tests
 * that move the default time zone rely on the @After hook to put it back.
 */
package com.fenvovel.managementassistant.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvovel.managementassistant.R;
import com.fenvovel.managementassistant.TestSupport;
import com.fenvovel.managementassistant.common.session.UserSessionManager;
import com.fenvovel.managementassistant.user.electronic.ElectronicTicketsActivity;
import com.fenvovel.managementassistant.user.report.StoreReportActivity;
import com.google.android.material.tabs.TabLayout;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.IsoFields;
import java.time.temporal.TemporalAdjusters;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StoreReportTest {
    /**
     * Captured when the instance is built, before a test changes the default zone; JUnit builds a
     * new instance for each test.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // Keeps Asia/Shanghai from leaking into later tests in the same JVM.
        TimeZone.setDefault(deviceZone);
    }

    @Test
    public void reportShowsTotalsBreakdownPaymentsRefundSheetsCashierFilterAndETickets() {
        // Expected dates and timestamps for this store are taken on the Madrid calendar day.
        LocalDate today = LocalDate.now(ZoneId.of("Europe/Madrid"));
        // Row 0 of the stores list; the screen counts as loaded once it shows 3 orders.
        StoreReportActivity report = openReport(0, "3");
        assertEquals("Tienda Centro", text(report, R.id.tvTitle));
        assertRange(report, today, today);
        assertEquals("￥45.50", text(report, R.id.tvTotalRevenue));
        // Each row is the list of its visible texts, in the order the children are laid out.
        assertEquals(List.of(List.of("Bizum", "￥4.20"), List.of("Efectivo", "￥17.50"), List.of("Tarjeta", "￥23.80")),
                detail(report, 0, R.id.revenueDetailLayout));
        assertEquals(List.of(List.of("Entrada de caja", "￥100.00"), List.of("Pago a proveedor", "-￥45.00")),
                detail(report, 1, R.id.paymentDetailLayout));
        assertEquals(List.of(List.of("Efectivo (1个)", "-￥3.50")), detail(report, 2, R.id.refundDetailLayout));
        // Taps the first refund row and returns the dialog it opened.
        Dialog sheet = tapRefund(report);
        assertEquals(List.of(List.of("T1-0101", "-￥3.50", today + " 12:30:00", "Lucía Pérez")), sheetRows(sheet));
        sheet.dismiss();

        LocalDate yesterday = today.minusDays(1);
        // The arrow moves the one-day range back a day; 2 orders confirms yesterday's report has
        // loaded.
        report.findViewById(R.id.btnPrevDate).performClick();
        waitForOrders(report, "2");
        assertRange(report, yesterday, yesterday);
        assertEquals(List.of(List.of("Tarjeta (1个)", "-￥12.00")), detail(report, 2, R.id.refundDetailLayout));
        sheet = tapRefund(report);
        // Past the sheet's minimum loading time, before its own answer: no earlier sheet's list, no "no data".
        UserScreens.idleFor(600);
        RecyclerView list = sheet.findViewById(R.id.recyclerViewRefunds);
        assertFalse(list.getVisibility() == View.VISIBLE && UserScreens.rows(list).get(0).contains("T1-0101"));
        assertFalse(sheet.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        // sheetRows then waits for the list to show, and the first row must be yesterday's refund.
        assertEquals("FR-1-0002", sheetRows(sheet).get(0).get(0));
        sheet.dismiss();

        // A sheet whose request fails (sent while the token is gone) closes with the error; the next one stays open.
        String token = UserSessionManager.INSTANCE.getToken();
        // The saved token is put back below, so later steps run logged in again.
        UserSessionManager.INSTANCE.clearToken();
        Dialog failed = tapRefund(report);
        // Polls until the dialog has closed on its own after the failed request.
        UserScreens.waitFor("the failed sheet to close", () -> !failed.isShowing());
        assertTrue(TestSupport.visibleTexts(report).contains("登录已过期"));
        // With the token restored, the next sheet's request should succeed.
        UserSessionManager.INSTANCE.setToken(token);
        Dialog next = tapRefund(report);
        List<List<String>> rows = sheetRows(next);
        // Checked after sheetRows, which also returns when a sheet closes, so this is what
        // separates a loaded sheet from one that closed with an error.
        assertTrue("the sheet after an error stays open", next.isShowing());
        assertEquals("FR-1-0002", rows.get(0).get(0));

        // Cashier Lucía Pérez alone, yesterday: one order and no refunds.
        Spinner cashiers = report.findViewById(R.id.spinnerEmployee);
        // Item 0 of the adapter is the "全部" entry, as the next test shows, so item 1 is the first
        // cashier.
        assertEquals("Lucía Pérez", cashiers.getAdapter().getItem(1));
        cashiers.setSelection(1);
        waitForOrders(report, "1");
        assertEquals("￥8.60", text(report, R.id.tvTotalRevenue));
        // Her refund layout shows a single row holding only the empty-data text.
        UserScreens.waitFor("her refunds", () -> UserScreens.childRows(report.findViewById(R.id.refundDetailLayout))
                .equals(List.of(List.of("暂无退货明细数据"))));

        // E-tickets of a date range: today's, then yesterday's with the arrow.
        report.findViewById(R.id.btnElectronicTicket).performClick();
        // openStarted fails unless the next started intent targets the e-tickets screen, then
        // builds that screen.
        ElectronicTicketsActivity tickets = UserScreens.openStarted(report, ElectronicTicketsActivity.class);
        assertEquals("Tienda Centro电子票", text(tickets, R.id.tvTitle));
        RecyclerView ticketList = tickets.findViewById(R.id.recyclerViewTickets);
        UserScreens.waitFor("today's e-tickets", () -> UserScreens.rows(ticketList).size() == 2);
        // ticketTotals gives the range text, total revenue and order count; for today both ends of
        // the range are today.
        assertEquals(List.of(today + " - " + today, "￥33.00", "2"), ticketTotals(tickets));
        assertEquals(List.of("FE1-0032", "￥9.20", today + " 11:06:00", "Cliente contado"),
                UserScreens.rows(ticketList).get(0));
        tickets.findViewById(R.id.btnPrevDate).performClick();
        UserScreens.waitFor("yesterday's e-tickets", () -> UserScreens.rows(ticketList).size() == 1);
        assertEquals(List.of(yesterday + " - " + yesterday, "￥41.15", "1"), ticketTotals(tickets));
        assertEquals(List.of("FE1-0030", "￥41.15", yesterday + " 17:31:00", "Bar Sol"),
                UserScreens.rows(ticketList).get(0));
    }

    @Test
    public void cashierFilterLeftOnAnotherTabIsShownClearedAndCanBePickedAgain() {
        StoreReportActivity report = openReport(0, "3");
        Spinner cashiers = report.findViewById(R.id.spinnerEmployee);
        // The spinner has no adapter until its cashiers are loaded, so selecting earlier would
        // have no effect.
        UserScreens.waitFor("the cashiers", () -> cashiers.getAdapter() != null);
        cashiers.setSelection(1);
        waitForOrders(report, "2");
        TabLayout periods = report.findViewById(R.id.tabLayout);
        // Tab 1 is the week period; the wait lets its load finish before switching back.
        periods.getTabAt(1).select();
        UserScreens.waitFor("the week's report",
                () -> report.findViewById(R.id.loadingContainer).getVisibility() == View.GONE);
        periods.getTabAt(0).select();
        // Back on the day tab, 3 orders means the report is unfiltered again, and the spinner must
        // show "全部".
        waitForOrders(report, "3");
        assertEquals("全部", cashiers.getSelectedItem());
        cashiers.setSelection(1);
        waitForOrders(report, "2");
    }

    @Test
    public void eTicketPickedDatesFollowTheStoreZoneWestOfUtc() {
        // The device is set east of UTC while expected dates come from Mexico City, west of UTC,
        // so the two calendar days can differ.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        LocalDate today = LocalDate.now(ZoneId.of("America/Mexico_City"));
        // Opens store 2 directly, without going through the stores list.
        ElectronicTicketsActivity tickets = openTickets(2, "Tienda Norte");
        View loading = tickets.findViewById(R.id.loadingContainer);
        // Waiting first for the loading view to appear keeps the second wait from passing before
        // the first load has started.
        UserScreens.waitFor("the first load", () -> loading.getVisibility() == View.VISIBLE);
        UserScreens.waitFor("its end", () -> loading.getVisibility() == View.GONE);
        // The pickers hand back UTC midnight of the picked day: it is the same day in the store's zone.
        for (String tag : new String[]{"start_date_picker", "end_date_picker"}) {
            confirmPicker(tickets, tag);
            assertEquals(today + " - " + today, ticketTotals(tickets).get(0));
        }
    }

    @Test
    public void eTicketWithoutRecipientShowsADash() {
        // Store 1 is opened directly; today shows two tickets and yesterday one.
        ElectronicTicketsActivity tickets = openTickets(1, "Tienda Centro");
        RecyclerView ticketList = tickets.findViewById(R.id.recyclerViewTickets);
        UserScreens.waitFor("today's e-tickets", () -> UserScreens.rows(ticketList).size() == 2);
        tickets.findViewById(R.id.btnPrevDate).performClick();
        UserScreens.waitFor("yesterday's e-tickets", () -> UserScreens.rows(ticketList).size() == 1);
        // Two days ago: the server sends the ticket's recipient as null.
        LocalDate day = LocalDate.now(ZoneId.of("Europe/Madrid")).minusDays(2);
        tickets.findViewById(R.id.btnPrevDate).performClick();
        // Waits for the first row to change, since the previous day's row stays in the list until
        // the new answer arrives.
        UserScreens.waitFor("the e-ticket of two days ago",
                () -> UserScreens.rows(ticketList).get(0).get(0).equals("FE1-0029"));
        // A null recipient from the server is shown as "-".
        assertEquals(List.of("FE1-0029", "￥6.40", day + " 13:02:00", "-"), UserScreens.rows(ticketList).get(0));
    }

    private static ElectronicTicketsActivity openTickets(int storeId, String storeName) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ElectronicTicketsActivity.class);
        // Logs ana in before the screen is built; the intent the call returns is not used here.
        TestSupport.login("ana", "ana123");
        open.putExtra("store_id", storeId).putExtra("store_name", storeName);
        // setup() takes the activity through the start-up lifecycle, and visible() attaches its
        // window so views can be clicked and measured.
        return Robolectric.buildActivity(ElectronicTicketsActivity.class, open).setup().visible().get();
    }

    private static List<String> ticketTotals(ElectronicTicketsActivity tickets) {
        // Joins the two date buttons as "start - end", matching the format assertRange uses.
        return List.of(text(tickets, R.id.btnStartDate) + " - " + text(tickets, R.id.btnEndDate),
                text(tickets, R.id.tvTotalRevenue), text(tickets, R.id.tvTotalOrders));
    }

    @Test
    public void periodsArrowsAndPickedDatesFollowTheStoreZoneWestOfUtc() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        LocalDate today = LocalDate.now(ZoneId.of("America/Mexico_City"));
        // Row 1 of the stores list; today's report there has 2 orders.
        StoreReportActivity report = openReport(1, "2");
        assertRange(report, today, today);
        assertEquals("￥209.50", text(report, R.id.tvTotalRevenue));
        report.findViewById(R.id.btnPrevDate).performClick();
        waitForOrders(report, "1");
        assertRange(report, today.minusDays(1), today.minusDays(1));
        report.findViewById(R.id.btnNextDate).performClick();
        waitForOrders(report, "2");

        TabLayout periods = report.findViewById(R.id.tabLayout);
        // Expected ranges: Monday to Sunday of this week, the calendar month, the quarter from its
        // first day to the last day of its third month, and the calendar year.
        LocalDate monday = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        LocalDate quarter = today.with(IsoFields.DAY_OF_QUARTER, 1);
        LocalDate[] ranges = {monday, monday.plusDays(6), today.withDayOfMonth(1),
                today.with(TemporalAdjusters.lastDayOfMonth()), quarter,
                quarter.plusMonths(2).with(TemporalAdjusters.lastDayOfMonth()), today.withDayOfYear(1),
                today.withMonth(12).withDayOfMonth(31)};
        // Tab t uses ranges[2t-2] and ranges[2t-1]; for example tab 3, the quarter, uses ranges[4]
        // and ranges[5].
        for (int tab = 1; tab <= 4; tab++) {
            periods.getTabAt(tab).select();
            // The range is checked right after selecting, before the load ends, so the date
            // buttons must update at once.
            assertRange(report, ranges[2 * tab - 2], ranges[2 * tab - 1]);
            assertEquals(View.GONE, report.findViewById(R.id.employeeCard).getVisibility());
            // Each load is let finish before the next tab is selected, so no request is still
            // pending when the tabs switch.
            UserScreens.waitFor("the period's report",
                    () -> report.findViewById(R.id.loadingContainer).getVisibility() == View.GONE);
        }
        periods.getTabAt(0).select();
        waitForOrders(report, "2");

        // The pickers hand back UTC midnight of the picked day: it is the same day in the store's zone.
        for (String tag : new String[]{"start_date_picker", "end_date_picker"}) {
            confirmPicker(report, tag);
            assertRange(report, today, today);
            waitForOrders(report, "2");
        }
    }

    /** Opens the start or end date picker (by its tag) and confirms the day it offers. */
    private static void confirmPicker(AppCompatActivity screen, String tag) {
        // A tag starting with "start" opens the start date button; any other tag opens the end
        // date button.
        screen.findViewById(tag.startsWith("start") ? R.id.btnStartDate : R.id.btnEndDate).performClick();
        // Lets the picker fragment be added before it is looked up by tag.
        UserScreens.idleFor(100);
        DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        // Confirms without changing anything, so the day the picker first offers is the one handed
        // back.
        picker.requireDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
        UserScreens.idleFor(100);
    }

    /**
     * row is the index in the stores list, and orders is the order-count text that marks the
     * report as loaded.
     */
    private static StoreReportActivity openReport(int row, String orders) {
        UserMainActivity main = UserScreens.openMain("ana", "ana123");
        UserStoresTest.openStoreList(main).getChildAt(row).performClick();
        StoreReportActivity report = UserScreens.openStarted(main, StoreReportActivity.class);
        waitForOrders(report, orders);
        return report;
    }

    private static void waitForOrders(StoreReportActivity report, String orders) {
        // Both conditions must hold: a matching count while loading is still shown does not end
        // the wait.
        UserScreens.waitFor(orders + " orders", () -> orders.equals(text(report, R.id.tvTotalOrders))
                && report.findViewById(R.id.loadingContainer).getVisibility() == View.GONE);
    }

    /** Selects a detail tab and returns its rows once loaded. */
    private static List<List<String>> detail(StoreReportActivity report, int tab, int layout) {
        ((TabLayout) report.findViewById(R.id.detailTabLayout)).getTabAt(tab).select();
        // The tab counts as loaded once no visible text starts with "正在加载".
        UserScreens.waitFor("detail tab " + tab, () -> TestSupport.visibleTexts(report).stream()
                .noneMatch(t -> t.startsWith("正在加载")));
        return UserScreens.childRows(report.findViewById(layout));
    }

    private static Dialog tapRefund(StoreReportActivity report) {
        ((ViewGroup) report.findViewById(R.id.refundDetailLayout)).getChildAt(0).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static List<List<String>> sheetRows(Dialog sheet) {
        RecyclerView list = sheet.findViewById(R.id.recyclerViewRefunds);
        // Returns as soon as the sheet closes or its list shows, so a closed sheet yields the rows
        // of a list that never loaded.
        UserScreens.waitFor("the sheet's refunds", () -> !sheet.isShowing() || list.getVisibility() == View.VISIBLE);
        return UserScreens.rows(list);
    }

    private static void assertRange(StoreReportActivity report, LocalDate start, LocalDate end) {
        // Comparing the joined strings makes a failure show both dates at once.
        assertEquals(start + " - " + end, text(report, R.id.btnStartDate) + " - " + text(report, R.id.btnEndDate));
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
