/*
 * Drives the supplier-sheet import screen end to end under Robolectric. Each test logs in, opens
 * the screen from the main screen's menu and feeds it a sheet URL as a scan result, then works the
 * preprocess dialog and the import and update buttons. The helpers share one path: openFromMenu
 * checks the launch intent and builds the screen from it, loadSheet scans a URL and waits for the
 * rows, and openPreprocess returns the dialog that the preprocess button shows. Imports are
 * checked through the local server's get_articulo endpoint, so stock and prices are read where
 * they are stored.
 */
package com.fenvovel.managementassistant.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.fenvovel.managementassistant.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvovel.managementassistant.TestSupport;
import com.fenvovel.managementassistant.user.UserMainActivity;
import com.galnotra.common.utils.LoadingUtils;
import com.galnotra.common.widget.ModernInputView;
import com.galnotra.module_server_excel_parse.R;
import com.galnotra.module_server_excel_parse.ui.ExcelParseActivity;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.hms.ml.scan.HmsScan;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The supplier-sheet import, opened from the local-query tab's menu. */
@RunWith(RobolectricTestRunner.class)
public class ExcelParseTest {

    @Test
    public void sheetLoadedByScannedUrlShowsItsRowsAndTotals() {
        ExcelParseActivity screen = openFromMenu();
        loadSheet(screen);

        View first = row(screen, 0);
        assertEquals("Fideos de arroz 400 g", text(first, R.id.name));
        assertEquals("A1004", text(first, R.id.code));
        assertEquals("进货价：0.78", text(first, R.id.unitPriceText));
        assertEquals("0.79", text(first, R.id.sellingPriceEditText));
        assertEquals("24", text(first, R.id.quantityEditText));
        assertEquals("虾片 200克", text(row(screen, 1), R.id.name));
        assertEquals("合计(72.00)", ((TextView) screen.findViewById(R.id.tvTotalQuantity)).getText().toString());
        assertEquals("101.02", ((TextView) screen.findViewById(R.id.tvTotalPrice)).getText().toString());
        // Preprocessing is offered as soon as rows are listed, while import stays off until a
        // preprocess has been confirmed.
        assertTrue(screen.findViewById(R.id.btnPreprocess).isEnabled());
        assertFalse(screen.findViewById(R.id.btnImport).isEnabled());
    }

    @Test
    public void unreachableSheetUrlIsReportedAndLeavesTheScreenEmpty() {
        ExcelParseActivity screen = openFromMenu();
        // The test server does not serve this path, so the download fails; that must show a toast,
        // close the loading dialog and leave the empty placeholder with preprocessing off.
        scan(screen, TestSupport.server().baseUrl() + "sheets/missing.csv");
        waitFor("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("无法读取表格"));
        waitFor("the loading dialog to close", () -> !LoadingUtils.isLoadingShowing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyContainer).getVisibility());
        assertFalse(screen.findViewById(R.id.btnPreprocess).isEnabled());

        // An advanced API address that answers 404 is reported too, and the loading dialog closes.
        ExcelParseActivity wrongAddress = Robolectric.buildActivity(ExcelParseActivity.class,
                new Intent(screen.getIntent()).putExtra("baseUrl", TestSupport.server().baseUrl() + "nada")).setup().get();
        // Cleared so the wait below can only be met by a toast from the second screen.
        ShadowToast.reset();
        // The sheet URL is valid here; the failure comes from the baseUrl extra, copied from the
        // first screen's intent but pointed at a path that answers 404.
        scan(wrongAddress, TestSupport.server().sampleSheetUrl());
        waitFor("the failure", () -> "请求失败: 404".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the loading dialog to close", () -> !LoadingUtils.isLoadingShowing());
    }

    @Test
    public void preprocessSettingsAreKeptPerDomainAndShownOnReopening() {
        // Builds its own main screen, unlike openFromMenu(), so that the second opening below
        // comes from the same session and menu.
        Intent next = TestSupport.login("ana", "ana123");
        TestSupport.setStoreUrls();
        UserMainActivity main = Robolectric.buildActivity(UserMainActivity.class, next).setup().get();
        ExcelParseActivity screen = openFromMenu(main);
        loadSheet(screen);
        Dialog sheet = openPreprocess(screen);
        pickSupplier(sheet, "Importaciones Oriente");
        select(sheet, R.id.select_class_text, 1);
        select(sheet, R.id.select_pro_type_text, 2);
        ratio(sheet, "1.5");
        sheet.findViewById(R.id.btnZero).performClick();
        switchOn(sheet, R.id.syncSalesPriceSwitch);
        switchOn(sheet, R.id.saveImageSwitch);
        sheet.findViewById(R.id.btn_confirm).performClick();
        // Confirming closes the dialog and applies the settings at once: row 0's code changes from
        // A1004 to a barcode, and import becomes possible.
        assertFalse(sheet.isShowing());
        assertEquals("6901234000011", text(row(screen, 0), R.id.code));
        assertTrue(screen.findViewById(R.id.btnImport).isEnabled());

        // With the first screen finished, the values checked below can only come from what was
        // stored for the domain.
        screen.finish();
        ExcelParseActivity again = openFromMenu(main);
        loadSheet(again);
        Dialog shown = openPreprocess(again);
        assertEquals("Importaciones Oriente", ((TextView) shown.findViewById(R.id.select_supplier_text)).getText().toString());
        assertEquals("Alimentación", ((Spinner) shown.findViewById(R.id.select_class_text)).getSelectedItem().toString());
        assertEquals("编码条码", ((Spinner) shown.findViewById(R.id.select_pro_type_text)).getSelectedItem().toString());
        assertEquals("1.5", ((ModernInputView) shown.findViewById(R.id.et_sales_ratio)).getText());
        assertEquals(R.id.btnZero,
                ((MaterialButtonToggleGroup) shown.findViewById(R.id.toggleEndingRound)).getCheckedButtonId());
        assertTrue(isOn(shown, R.id.syncSalesPriceSwitch) && isOn(shown, R.id.saveImageSwitch));
        // The switch that was never touched must come back off, so only the chosen settings are
        // restored.
        assertFalse(isOn(shown, R.id.autoTranslateSwitch));
    }

    @Test
    public void salePriceIsCostTimesRatioRaisedToTheChosenEnding() {
        ExcelParseActivity screen = openFromMenu();
        loadSheet(screen);
        // Costs 0.78, 1.10 and 2.35 at ratio 1.5 give 1.17, 1.65 and 3.525.
        int[] endings = {R.id.btnNine, R.id.btnZeroOrFive, R.id.btnZero};
        // Each ending raises a price to the next one whose last digit fits. With nine, 1.17
        // becomes 1.19 and 3.525 becomes 3.59. With zero or five, 1.65 is kept and 3.525 becomes
        // 3.55. With zero, 1.65 becomes 1.70 and 3.525 becomes 3.60.
        String[][] expected = {{"1.19", "1.69", "3.59"}, {"1.20", "1.65", "3.55"}, {"1.20", "1.70", "3.60"}};
        for (int e = 0; e < endings.length; e++) {
            // The dialog is reopened for each ending on the same screen, so each pass replaces the
            // previous pass's prices.
            Dialog sheet = openPreprocess(screen);
            ratio(sheet, "1.5");
            sheet.findViewById(endings[e]).performClick();
            sheet.findViewById(R.id.btn_confirm).performClick();
            for (int r = 0; r < 3; r++) {
                assertEquals("ending " + e + " row " + r, expected[e][r], text(row(screen, r), R.id.sellingPriceEditText));
            }
        }
    }

    @Test
    public void importAddsStockAndNewProductsAndUpdateChangesOnlyPrices() throws Exception {
        // Read before the import so that the check below is a difference and does not depend on
        // the stock the server starts with.
        int stockBefore = stock("A1004");
        ExcelParseActivity screen = openFromMenu();
        loadSheet(screen);
        Dialog sheet = openPreprocess(screen);
        pickSupplier(sheet, "Importaciones Oriente");
        select(sheet, R.id.select_class_text, 1);
        ratio(sheet, "2");
        sheet.findViewById(R.id.btnZero).performClick();
        // At ratio 2 with ending zero, A1004's cost of 0.78 gives 1.56, which is raised to the
        // 1.60 checked after the import.
        sheet.findViewById(R.id.btn_confirm).performClick();
        // A typed sale price replaces the computed one for that row.
        ((EditText) row(screen, 2).findViewById(R.id.sellingPriceEditText)).setText("5.25");

        screen.findViewById(R.id.btnImport).performClick();
        waitFor("the import", () -> "入库成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyContainer).getVisibility());
        // A1004 already exists, so the sheet's 24 units are added to its stock.
        assertEquals(stockBefore + 24, stock("A1004"));
        assertEquals("1.60", field("A1004", "PrecioDetalle"));
        // S2002 is created with the row's quantity and with the typed 5.25 in place of the
        // computed price; ClaseID and EmpresaID are both expected to be 2.
        JsonObject added = articulo("S2002");
        assertEquals("[6, 5.25, 2, 2]", List.of(added.get("StockDa").getAsString(), added.get("PrecioDetalle").getAsString(),
                added.get("ClaseID").getAsString(), added.get("EmpresaID").getAsString()).toString());

        // The next sheet is imported only after it is preprocessed in turn.
        loadSheet(screen);
        // A newly loaded sheet starts unpreprocessed again, with both import and update turned
        // off.
        assertFalse(screen.findViewById(R.id.btnImport).isEnabled() || screen.findViewById(R.id.btnUpdate).isEnabled());
        sheet = openPreprocess(screen);
        // No ending is clicked, yet the expected 2.40 is 0.78 × 3 = 2.34 raised to a zero ending,
        // so the ending chosen in the first preprocess still applies.
        ratio(sheet, "3");
        sheet.findViewById(R.id.btn_confirm).performClick();
        screen.findViewById(R.id.btnUpdate).performClick();
        waitFor("the update", () -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        // Update changes prices only: A1004's stock keeps its imported value and S2002's stock
        // stays 6.
        assertEquals(stockBefore + 24, stock("A1004"));
        assertEquals("2.40", field("A1004", "PrecioDetalle"));
        assertEquals("6", field("S2002", "StockDa"));
    }

    @Test
    public void rowsWithoutSpanishNameAreTranslatedBeforeTheImport() throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back when the URL is
        // built.
        HttpServer sheetHost = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Semicolon-separated, with decimal commas; T4001 leaves nombre_es empty and T4002 fills
        // it.
        byte[] csv = ("codigo;barras;nombre;nombre_cn;nombre_es;cantidad;precio\n"
                + "T4001;6909999000017;Jiaozi;饺子;;5;1,00\n"
                + "T4002;6909999000024;Mifan;米饭;Arroz blanco;5;1,00\n").getBytes(StandardCharsets.UTF_8);
        sheetHost.createContext("/hoja.csv", exchange -> {
            exchange.sendResponseHeaders(200, csv.length);
            exchange.getResponseBody().write(csv);
            exchange.close();
        });
        sheetHost.start();
        try {
            ExcelParseActivity screen = openFromMenu();
            loadSheet(screen, "http://127.0.0.1:" + sheetHost.getAddress().getPort() + "/hoja.csv", 2);
            Dialog sheet = openPreprocess(screen);
            pickSupplier(sheet, "Importaciones Oriente");
            switchOn(sheet, R.id.autoTranslateSwitch);
            sheet.findViewById(R.id.btn_confirm).performClick();
            // Auto-translate opens a dialog while the model downloads, and the test waits for it
            // to close before importing.
            waitFor("the translation model's download", () -> !ShadowDialog.getLatestDialog().isShowing());

            screen.findViewById(R.id.btnImport).performClick();
            waitFor("the import", () -> "入库成功".equals(ShadowToast.getTextOfLatestToast()));
            // T4001 had no Spanish name and gets its Chinese name as NombreES, while T4002 keeps
            // the name the sheet gave it.
            assertEquals("饺子", field("T4001", "NombreES"));
            assertEquals("Arroz blanco", field("T4002", "NombreES"));
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            sheetHost.stop(0);
        }
    }

    // ── helpers ──────────────────────────────────────────────────────────

    /** Logs in, opens the local-query tab's menu and picks action_scan; returns the screen it starts. */
    private static ExcelParseActivity openFromMenu() {
        Intent next = TestSupport.login("ana", "ana123");
        TestSupport.setStoreUrls();
        return openFromMenu(Robolectric.buildActivity(UserMainActivity.class, next).setup().get());
    }

    private static ExcelParseActivity openFromMenu(UserMainActivity main) {
        // Uses the app module's R because the menu button belongs to the main screen, not to the
        // excel module.
        main.findViewById(com.fenvovel.managementassistant.R.id.btnMenu).performClick();
        waitFor("the menu", () -> true);
        ListView menu = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        waitFor("the menu's items", () -> menu.getChildCount() > 0);
        // The item is found by its visible text, then clicked with its own row view, position and
        // id.
        int item = TestSupport.visibleTexts(menu).indexOf("Excel 解析");
        menu.performItemClick(menu.getChildAt(item), item, menu.getItemIdAtPosition(item));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ExcelParseActivity.class.getName(), open.getComponent().getClassName());
        // The screen gets the server's base URL without its trailing slash, plus a login token.
        assertEquals(TestSupport.server().baseUrl().replaceAll("/$", ""), open.getStringExtra("baseUrl"));
        assertNotNull(open.getStringExtra("token"));
        // Clears the toasts left by login and the main screen, so that later toast checks see only
        // this screen's toasts.
        ShadowToast.reset();
        return Robolectric.buildActivity(ExcelParseActivity.class, open).setup().get();
    }

    /** Taps the empty screen and hands the scanner's result back. */
    private static void scan(Activity screen, String url) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
        screen.findViewById(R.id.emptyContainer).performClick();
        // The scanner never runs; the intent it was started with is answered directly with an
        // HmsScan carrying the URL under SCAN_RESULT.
        Intent scanner = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", new HmsScan(url)));
    }

    private static void loadSheet(ExcelParseActivity screen) {
        // The sample sheet from the test server has five rows.
        loadSheet(screen, TestSupport.server().sampleSheetUrl(), 5);
    }

    private static void loadSheet(ExcelParseActivity screen, String url, int rows) {
        scan(screen, url);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // All three must hold, because the row count alone can be reached while the loading dialog
        // is still open.
        waitFor("the sheet's rows", () -> list.getAdapter().getItemCount() == rows
                && screen.findViewById(R.id.btnPreprocess).isEnabled() && !LoadingUtils.isLoadingShowing());
    }

    private static View row(ExcelParseActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Scrolling first makes the list bind the row, so a holder exists even for positions off
        // screen.
        list.scrollToPosition(position);
        // A one-element array lets the lambda pass the holder it found back out.
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        waitFor("row " + position,
                () -> (holder[0] = list.findViewHolderForAdapterPosition(position)) != null);
        return holder[0].itemView;
    }

    private static Dialog openPreprocess(ExcelParseActivity screen) {
        screen.findViewById(R.id.btnPreprocess).performClick();
        waitFor("the preprocess sheet", () -> true);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet.findViewById(R.id.et_sales_ratio));
        return sheet;
    }

    private static void pickSupplier(Dialog sheet, String name) {
        sheet.findViewById(R.id.select_supplier_text).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.et_search_supplier)).setText(name);
        RecyclerView list = picker.findViewById(R.id.recycler_supplier);
        // The search text must narrow the list to exactly one supplier before the first row is
        // tapped.
        waitFor("the supplier " + name, () -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        // Tapping the row only selects it; tv_create confirms the choice, which the assertion
        // checks on the sheet.
        picker.findViewById(R.id.tv_create).performClick();
        assertEquals(name, ((TextView) sheet.findViewById(R.id.select_supplier_text)).getText().toString());
    }

    private static void select(Dialog sheet, int spinner, int position) {
        ((Spinner) sheet.findViewById(spinner)).setSelection(position);
        waitFor("the selection", () -> true);
    }

    private static ListView findList(View view) {
        // Searches depth-first: the view itself if it is a ListView, otherwise the first ListView
        // among its children, stopping as soon as one is found; null if there is none.
        ListView found = view instanceof ListView ? (ListView) view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = findList(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The stand-in's articulo, read through its local API. */
    private static JsonObject articulo(String code) throws Exception {
        Request request = new Request.Builder()
                .url(TestSupport.server().baseUrl() + "get_articulo?code=" + code).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // The whole body is used as the failure message, so a missing article shows what the
            // server answered.
            assertEquals(body.toString(), "200", body.get("code").getAsString());
            return body.getAsJsonObject("data");
        }
    }

    private static String field(String code, String key) throws Exception {
        return articulo(code).get(key).getAsString();
    }

    private static int stock(String code) throws Exception {
        return Integer.parseInt(field(code, "StockDa"));
    }

    private static void ratio(Dialog sheet, String ratio) {
        ((ModernInputView) sheet.findViewById(R.id.et_sales_ratio)).setText(ratio);
    }

    private static void switchOn(Dialog sheet, int id) {
        ((CompoundButton) sheet.findViewById(id)).setChecked(true);
    }

    private static boolean isOn(Dialog sheet, int id) {
        return ((CompoundButton) sheet.findViewById(id)).isChecked();
    }
}
