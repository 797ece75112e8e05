/*
 * Tests Bluetooth label printing under Robolectric, with an enabled adapter and a bonded printer
 * set up before each test. It covers the settings screen opened from the main screen's menu, the
 * device picker, connection and reconnection on the main screen, and labels printed at the stored
 * paper width. Settings live in the bluetooth_print preferences, which prefs() reads to check what
 * a screen stored, or writes to seed them before a screen is built. Output is checked through the
 * recorded texts and images of two backends: Printer for the default driver and PrinterHelper for
 * the common one.
 */
package com.fenvovel.managementassistant.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.sdk.PrinterHelper;
import com.evlario.printersdk.constant.PrinterConstants;
import com.evlario.printersdk.core.Printer;
import com.fenvovel.managementassistant.TestSupport;
import com.fenvovel.managementassistant.user.UserMainActivity;
import com.galnotra.module_bluetooth_print.R;
import com.galnotra.module_bluetooth_print.impl.MajetPrinterAdapter;
import com.galnotra.module_bluetooth_print.utils.TemplatePrintStyleOne;

import java.util.List;
import java.util.Set;

import izm.com.BluetoothSettingActivity;
import izm.com.PrinterManager;
import izm.com.SearchBTDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Printer settings, auto-connect, a product's label; the settings' rule (width and driver kept). */
@RunWith(RobolectricTestRunner.class)
public class PrintingTest {
    /**
     * Address and name given to the bonded device in setup; the picker and the settings screen
     * show them back.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";
    private static final String NAME = "Printer-58";
    /**
     * Ids from the app module, because the menu, search field and label button belong to the main
     * screen rather than the print module.
     */
    private static final int MENU = com.fenvovel.managementassistant.R.id.btnMenu;
    private static final int MENU_PRINTER = com.fenvovel.managementassistant.R.id.action_bluetooth_print;
    private static final int SEARCH = com.fenvovel.managementassistant.R.id.etSearch;
    private static final int PRODUCT_ID = com.fenvovel.managementassistant.R.id.tv_articuloid;
    private static final int PRINT_LABEL = com.fenvovel.managementassistant.R.id.btnBluetoothPrint;
    private BluetoothDevice printer;

    /** A fresh process (the printer holder and SDKs outlive a test); Bluetooth on, the printer bonded. */
    @Before
    public void freshProcessWithABondedPrinter() {
        // The printer holder and both backends keep state across tests, so the connection, driver,
        // print records and width are all reset here.
        PrinterManager.getInstance().onDisconnect();
        PrinterManager.getInstance().setStrategy(new MajetPrinterAdapter());
        PrinterHelper.close();
        PrinterHelper.clearPrinted();
        Printer.clearPrinted();
        PrinterConstants.paperWidth = 384;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        printer = adapter.getRemoteDevice(ADDRESS);
        shadowOf(printer).setName(NAME);
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        // Listed as bonded, so the picker shows it among the paired devices before any scan.
        shadowOf(adapter).setBondedDevices(Set.of(printer));
        TestSupport.setStoreUrls();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("bluetooth_print", Context.MODE_PRIVATE);
    }

    private static UserMainActivity mainScreen() {
        return Robolectric.buildActivity(UserMainActivity.class, TestSupport.login("ana", "ana123")).setup().get();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the printer settings from the local-query tab's menu (a popup window). */
    private static BluetoothSettingActivity openSettings(UserMainActivity home) {
        home.findViewById(MENU).performClick();
        // The popup is the most recently added window, so the menu list is searched in the last
        // view.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(home.getWindowManager())).getViews();
        ListView menu = findList(windows.get(windows.size() - 1));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == MENU_PRINTER) {
                // Items are matched by menu id, not by text; the click passes no view, only the
                // position.
                menu.performItemClick(null, i, i);
            }
        }
        Intent open = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(BluetoothSettingActivity.class, open).setup().get();
    }

    private static ListView findList(View view) {
        // Children are searched first unless the view is itself a ListView; the view itself is
        // returned only when no child yields a list.
        for (int i = 0; view instanceof ViewGroup && !(view instanceof ListView)
                && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return view instanceof ListView ? (ListView) view : null;
    }

    /** Looks the product up in the local-query tab and taps its print button. */
    private static void printLabel(UserMainActivity home, String code) {
        TextView search = home.findViewById(SEARCH);
        search.setText(code);
        // The search is fired through the keyboard's search action.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor("the product", () -> text(home, PRODUCT_ID).equals(code));
        View print = home.findViewById(PRINT_LABEL);
        // The other tests show that the button is enabled only while a printer is connected, so
        // this also waits for the connection.
        TestSupport.waitFor("the print button", () -> print.isShown() && print.isEnabled());
        print.performClick();
    }

    @Test
    public void settingsAreKeptConnectPicksADeviceAndTestPrintPrintsTheNote() {
        BluetoothSettingActivity settings = openSettings(mainScreen());
        settings.findViewById(R.id.sw_enable_bluetooth_print).performClick();
        settings.findViewById(R.id.rb_80mm).performClick();
        settings.findViewById(R.id.rb_custom_count).performClick();
        assertTrue(prefs().getBoolean("bluetooth_print_enabled", false));
        // 80 mm paper is stored as 576 pixels, and the custom count choice is stored as mode 1.
        assertEquals(576, prefs().getInt("paperwidth", 0));
        assertEquals(1, prefs().getInt("print_count_mode", 0));

        // The picker lists the bonded printer, then what a scan finds; the pick is connected.
        settings.findViewById(R.id.btn_connect_printer).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        SearchBTDevice picker = Robolectric.buildActivity(SearchBTDevice.class, pick.intent).setup().get();
        ListView list = picker.findViewById(R.id.paired_devices);
        // Before any scan, the list shows the paired device in this format.
        assertEquals(NAME + " (已配对)\n" + ADDRESS, list.getAdapter().getItem(0));
        picker.findViewById(R.id.btnScan).performClick();
        picker.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        TestSupport.waitFor("the scan", () -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // After the scan, the list holds only the found device, with the paired mark spaced
        // differently.
        assertEquals(NAME + " ( 已配对 )\n" + ADDRESS, ((TextView) row).getText().toString());
        list.performItemClick(row, 0, 0);
        // The picker's result code and intent are handed to the settings screen by hand, as the
        // two activities are built separately.
        shadowOf(settings).receiveResult(pick.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        TestSupport.waitFor("the connection", () -> text(settings, R.id.tv_device_address).equals(ADDRESS));
        assertEquals(NAME, text(settings, R.id.tv_device_name));

        settings.findViewById(R.id.btn_set_print_test).performClick();
        // The test note goes through the default driver, whose Printer records printed texts.
        TestSupport.waitFor("the test note", () -> Printer.getPrintedTexts().size() == 1);
        assertTrue(Printer.getPrintedTexts().get(0).contains(settings.getString(R.string.note_title)));
    }

    /** As on a device, no scan starts while Bluetooth is off (Robolectric's adapter always starts one). */
    @Implements(BluetoothAdapter.class)
    public static class AdapterScanningOnlyWhenOn extends ShadowBluetoothAdapter {
        @Implementation
        protected boolean startDiscovery() {
            // Returns false while the adapter is off, so no scan begins.
            return isEnabled() && super.startDiscovery();
        }
    }

    @Test
    @Config(shadows = AdapterScanningOnlyWhenOn.class)
    public void aScanTappedWithBluetoothOffLeavesThePickerReady() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        SearchBTDevice picker = Robolectric.buildActivity(SearchBTDevice.class).setup().get();
        picker.findViewById(R.id.btnScan).performClick();
        assertPickerReady(picker);
    }

    /** Leaving the picker cancels its scan; back on it, another scan can be started. */
    @Test
    public void thePickerLeftMidScanIsReadyOnReturn() {
        ActivityController<SearchBTDevice> picker = Robolectric.buildActivity(SearchBTDevice.class).setup();
        picker.get().findViewById(R.id.btnScan).performClick();
        // Leaves and returns to the picker while the scan started above is still running.
        picker.pause().stop().restart().start().resume();
        assertPickerReady(picker.get());
    }

    private static void assertPickerReady(SearchBTDevice picker) {
        // Ready means the scan button can be tapped again and the title is back to the prompt to
        // pick a device.
        assertTrue(picker.findViewById(R.id.btnScan).isEnabled());
        assertEquals("请选择要连接的设备", picker.getTitle().toString());
    }

    @Test
    public void mainScreenConnectsToTheSavedPrinterAndOffersAReconnectWhenItDrops() {
        // commit() writes synchronously, so the main screen built next reads these values.
        prefs().edit().putBoolean("bluetooth_print_enabled", true).putString("deviceAddress", ADDRESS).commit();
        UserMainActivity home = mainScreen();
        TestSupport.waitFor("the connection", () -> home.findViewById(PRINT_LABEL).isEnabled());
        assertEquals(ADDRESS, PrinterManager.getInstance().getDeviceAddress());

        // Simulates the printer dropping its link; the screen must turn printing off and offer to
        // reconnect.
        home.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        TestSupport.waitFor("the drop", () -> ShadowDialog.getLatestDialog() != null);
        assertFalse(home.findViewById(PRINT_LABEL).isEnabled());
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("打印机连接已断开，是否立即尝试重新连接？",
                ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("the reconnection", () -> home.findViewById(PRINT_LABEL).isEnabled());
    }

    @Test
    public void aProductsLabelIsPrintedAtTheSavedPaperWidth() {
        prefs().edit().putBoolean("bluetooth_print_enabled", true).putInt("paperwidth", 576)
                .putString("deviceAddress", ADDRESS).commit();
        printLabel(mainScreen(), "A1001");
        TestSupport.waitFor("the label", () -> Printer.getPrintedImages().size() == 1);
        // The printed bitmap is as many pixels wide as the stored paper width.
        assertEquals(576, Printer.getPrintedImages().get(0).getWidth());
    }

    /** Laid out as the print helper does it, the tallest label (two-line name, discount) fits the 300 px printed. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTallestLabelFitsTheHeightItIsPrintedAtOnEachPaper() {
        // The default width and the widths the other tests use for 80 mm and 100 mm paper.
        for (int width : new int[] {384, 576, 724}) {
            TemplatePrintStyleOne label = new TemplatePrintStyleOne(RuntimeEnvironment.getApplication());
            label.bindData(null, "A1010", "Chocolate negro 70% cacao tableta extrafina 200g", 3.5, 15, "$", false,
                    "Tienda Centro", width);
            // Exact width and unbounded height give the height the content needs; native graphics
            // make text measure with real fonts.
            label.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            assertTrue(width + " px wide needs " + label.getMeasuredHeight() + " px", label.getMeasuredHeight() <= 300);
        }
    }

    @Test
    public void paperWidthAndDriverAreKeptAndApplied() {
        Intent main = TestSupport.login("ana", "ana123");
        UserMainActivity home = Robolectric.buildActivity(UserMainActivity.class, main).setup().get();
        BluetoothSettingActivity settings = openSettings(home);
        settings.findViewById(R.id.sw_enable_bluetooth_print).performClick();
        settings.findViewById(R.id.rb_100mm).performClick();
        settings.findViewById(R.id.rb_driver_common).performClick();
        // Written directly because no printer was connected from this screen.
        prefs().edit().putString("deviceAddress", ADDRESS).commit();

        // The app starts again: the screen shows what was kept, and the width is applied...
        freshProcessWithABondedPrinter();
        BluetoothSettingActivity again = Robolectric.buildActivity(BluetoothSettingActivity.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.rb_100mm)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.rb_driver_common)).isChecked());
        assertEquals(724, PrinterConstants.paperWidth);

        // ...and the main screen (the session kept) connects through the kept driver (common/HPRT), which prints.
        UserMainActivity restarted = Robolectric.buildActivity(UserMainActivity.class, main).setup().get();
        // The same login intent is reused, so the session is kept; the common driver shows it is
        // connected through PrinterHelper.
        TestSupport.waitFor("the connection", PrinterHelper::isOpened);
        printLabel(restarted, "A1003");
        TestSupport.waitFor("the label", () -> PrinterHelper.getPrintedImages().size() == 1);
        assertEquals(724, PrinterHelper.getPrintedImages().get(0).getWidth());
        // Nothing reached the default driver's Printer, so the stored driver choice decided which
        // backend printed.
        assertTrue(Printer.getPrintedImages().isEmpty());
    }
}
