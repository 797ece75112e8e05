/*
 * Covers the local-query tab end to end under Robolectric. It looks up products by code and reads
 * the twelve card fields, plays a tip sound for an unknown code, and times out against a socket
 * that never answers. It creates and edits products through EditProductActivity with results
 * handed back by hand, translates a name, opens the summary sheet, and builds the employee QR,
 * which it then decodes and decrypts. Every test starts from openTab, which logs ana in and can
 * set the store URLs first. The helpers find views, dialogs and fragments, lay windows out at
 * phone size, and poll through TestSupport.waitFor until asynchronous loads land.
 */
package com.fenvovel.managementassistant.user.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvovel.managementassistant.R;
import com.fenvovel.managementassistant.TestSupport;
import com.fenvovel.managementassistant.common.utils.DeviceIdManager;
import com.fenvovel.managementassistant.common.widget.ModernInputView;
import com.fenvovel.managementassistant.user.UserMainActivity;
import com.fenvovel.managementassistant.user.settings.UserSettingsActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The local-query tab: look-up, create, edit, translate, summary sheet, employee QR. */
@RunWith(RobolectricTestRunner.class)
public class LocalQueryTest {

    @Test
    public void typedCodeShowsTheProductCard() {
        // Passing true sets the store URLs first, so the search can reach the product server.
        UserMainActivity tab = openTab(true);
        query(tab, "A1001");
        waitForCard(tab, "A1001");
        // The values follow card's field order: code, barcode, tv_nombrees, tv_nombrecn, retail,
        // wholesale and cost price, tax, class, supplier, discount and stock. Class and supplier
        // show names, not ids, because waitForCard waits for them.
        assertEquals(Arrays.asList("A1001", "8410001000011", "Agua mineral 1,5 L", "矿泉水 1.5升", "0.45", "0.35",
                "0.18", "10%", "Bebidas", "Distribuciones Levante", "0", "24"), card(tab));
    }

    @Test
    public void unknownCodePlaysTheTipAndSaysSo() {
        UserMainActivity tab = openTab(true);
        // The URI points at the R.raw.tip resource of the app's own package, and this is the data
        // source the player is expected to open.
        String tip = "android.resource://" + tab.getPackageName() + "/" + R.raw.tip;
        // ShadowMediaPlayer needs media info registered for a data source before it can prepare
        // it. Here that is a 60-second clip with no preparation delay, so playback reaches STARTED
        // without waiting.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(tip), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        List<MediaPlayer> played = new ArrayList<>();
        // The listener records every MediaPlayer the app creates, so the count below proves
        // exactly one player was made for the miss.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(player));

        query(tab, "ZZ404");
        TestSupport.waitFor("the not-found message", () -> "未找到商品: ZZ404".equals(snackbar(tab)));
        assertEquals(1, played.size());
        ShadowMediaPlayer shadow = shadowOf(played.get(0));
        assertEquals(R.raw.tip, shadow.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
    }

    @Test
    public void lookUpThatTheServerDoesNotAnswerEndsAfterFiveSeconds() throws Exception {
        // Passing true sets the store URLs; the product URL is then replaced with the silent
        // socket below.
        UserMainActivity tab = openTab(true);
        // A local server that takes the connection and never answers.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // commit writes at once, so the query that follows reads the silent socket's URL, not
            // the one openTab stored.
            tab.getSharedPreferences("local_store_info", Context.MODE_PRIVATE).edit()
                    .putString("store_api_url", "http://127.0.0.1:" + silent.getLocalPort() + "/").commit();
            query(tab, "A1001");
            // The main clock keeps pace with the wall clock for up to seven seconds.
            for (int i = 0; i < 70 && !"查询超时，请检查网络连接".equals(snackbar(tab)); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertEquals("查询超时，请检查网络连接", snackbar(tab));
            // After the timeout the progress bar must be gone, not just hidden behind the message.
            assertEquals(View.GONE, tab.findViewById(R.id.progressBar).getVisibility());
        }
    }

    @Test
    public void withNoUrlTheMessageLeadsToTheSettings() {
        // No store URLs are set, so the look-up stops before any request and shows the settings
        // hint.
        UserMainActivity tab = openTab(false);
        query(tab, "A1001");
        TestSupport.waitFor("the settings hint", () -> "请先设置本地接口地址".equals(snackbar(tab)));
        ((TextView) tab.getWindow().getDecorView().findViewById(
                com.google.android.material.R.id.snackbar_action)).performClick();
        assertEquals(UserSettingsActivity.class.getName(),
                shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void createdProductIsSavedAndLookedUp() {
        UserMainActivity tab = openTab(true);
        ((EditText) tab.findViewById(R.id.etSearch)).setText("L7001");
        tab.findViewById(R.id.btnAddProduct).performClick();
        EditProductActivity editor = openEditor(tab);
        assertEquals("L7001", input(editor, R.id.inputProductCode).getText());
        assertEquals("L7001", input(editor, R.id.inputBarcode).getText());

        input(editor, R.id.inputChineseName).setText("花生酱 340克");
        input(editor, R.id.inputEnglishName).setText("Crema de cacahuete 340 g");
        input(editor, R.id.inputPurchasePrice).setText("1.3");
        input(editor, R.id.inputRetailPrice).setText("2.75");
        input(editor, R.id.inputInventory).setText("6");
        ((Spinner) editor.findViewById(R.id.spinnerCategory)).setSelection(1);
        // The editor window is laid out before the supplier sheet opens, so its views have sizes
        // when rows are clicked.
        layOut(editor.getWindow().getDecorView());
        pickSupplier(editor, "Importaciones Oriente");

        // A1001 already exists, so this save must be refused with a duplicate-code snackbar while
        // the editor stays open. String.valueOf turns a missing snackbar into "null", which fails
        // startsWith instead of throwing.
        input(editor, R.id.inputProductCode).setText("A1001");
        editor.findViewById(R.id.btnSave).performClick();
        TestSupport.waitFor("the duplicate-code message",
                () -> String.valueOf(snackbar(editor)).startsWith("商品编码已存在"));
        assertFalse(editor.isFinishing());

        // With the code set back to L7001, the same form saves and closes.
        input(editor, R.id.inputProductCode).setText("L7001");
        editor.findViewById(R.id.btnSave).performClick();
        finishEditor(tab, editor);
        waitForCard(tab, "L7001");
        // Prices come back with two decimals: the typed 1.3 shows as "1.30", and the wholesale
        // price, never filled in, shows as "0.00".
        assertEquals(Arrays.asList("L7001", "L7001", "Crema de cacahuete 340 g", "花生酱 340克", "2.75", "0.00",
                "1.30", "21%", "Alimentación", "Importaciones Oriente", "0", "6"), card(tab));
    }

    /** On a decimal-comma phone too, the prices reach the form and the server with a point. */
    @Test
    @Config(qualifiers = "es-rES")
    public void editedProductShowsItsNewValuesOnTheCard() {
        // The es-rES qualifier makes the phone use a decimal comma, so the point in "3.90" must
        // still be kept through form and server.
        UserMainActivity tab = openTab(true);
        query(tab, "A1011");
        waitForCard(tab, "A1011");
        // Tapping the product card opens the same editor in edit mode for A1011.
        tab.findViewById(R.id.layout_product).performClick();
        EditProductActivity editor = openEditor(tab);
        // The supplier arrives after the screen is built, so the edit waits for the name before
        // changing anything.
        TestSupport.waitFor("the supplier name",
                () -> "Importaciones Oriente".equals(input(editor, R.id.inputSupplier).getText()));
        // In edit mode the product code field is disabled, so an existing code cannot be changed.
        assertFalse(input(editor, R.id.inputProductCode).isEnabled());
        layOut(editor.getWindow().getDecorView());

        // Only fields no other screen shows change, as the stand-in's data outlives this test.
        input(editor, R.id.inputChineseName).setText("花生油 1升 特价");
        input(editor, R.id.inputWholesalePrice).setText("3.90");
        editor.findViewById(R.id.btnSave).performClick();
        finishEditor(tab, editor);
        // The card updates only after finishEditor hands the result back, so this waits for the
        // new wholesale price to appear.
        TestSupport.waitFor("the new price", () -> "3.90".equals(text(tab, R.id.tv_preciomayor)));
        // Only the Chinese name and the wholesale price differ from what the server held before;
        // every other field stays as it was.
        assertEquals(Arrays.asList("A1011", "6901234000066", "Aceite de cacahuete 1 L", "花生油 1升 特价", "4.95",
                "3.90", "2.60", "10%", "Alimentación", "Importaciones Oriente", "0", "4"), card(tab));
    }

    @Test
    public void chineseNameIsTranslatedAfterTheModelDownload() {
        UserMainActivity tab = openTab(true);
        tab.findViewById(R.id.btnAddProduct).performClick();
        EditProductActivity editor = openEditor(tab);
        input(editor, R.id.inputChineseName).setText("花生油");
        // The tap starts the translation; the checks below expect a dialog from the translation
        // library and a saved model flag.
        editor.findViewById(R.id.btnTranslate).performClick();
        // The test expects the English name field to receive exactly this text once translation
        // ends.
        TestSupport.waitFor("the translated name", () -> "花生油".equals(input(editor, R.id.inputEnglishName).getText()));
        // After translating, the button reads 恢复.
        assertEquals("恢复", ((TextView) editor.findViewById(R.id.btnTranslate)).getText().toString());
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(
                d -> d.findViewById(com.galnotra.mltranslation.R.id.tv_status) != null));
        // The preference flag records the model download, and it defaults to false when the key is
        // missing.
        assertTrue(editor.getSharedPreferences("translation_settings", Context.MODE_PRIVATE)
                .getBoolean("zh_es_model_downloaded", false));
    }

    @Test
    public void summarySheetShowsInboundAndSales() {
        UserMainActivity tab = openTab(true);
        query(tab, "A1001");
        waitForCard(tab, "A1001");
        // The sheet opens as a child dialog fragment of the local-query fragment, so dialogOf
        // looks it up under that fragment.
        tab.findViewById(R.id.btnMoreData).performClick();
        View sheet = dialogOf(localQuery(tab), "SummaryBottomSheet");
        // Each poll lays the sheet out again, because its pages create their views only during
        // layout, and the totals field exists only after that.
        TestSupport.waitFor("the summary pages", () -> {
            layOut(sheet);
            return sheet.findViewById(R.id.inbound_total_quantity_text) != null;
        });
        assertEquals("A1001", text(sheet, R.id.articulo_id_text));
        // A1001 should show 72 units received and 25 sold in total; the daily cells below show 24
        // and 5.
        assertEquals("72", text(sheet, R.id.inbound_total_quantity_text));
        assertEquals("25", text(sheet, R.id.sells_total_quantity_text));
        assertEquals("24", text(sheet.findViewById(R.id.inbound_daily), R.id.tvSummaryValue));
        assertEquals("5", text(sheet.findViewById(R.id.sells_daily), R.id.tvSummaryValue));
    }

    @Test
    public void employeeQrCarriesTheDeviceIdAndTheKeptName() throws Exception {
        UserMainActivity tab = openTab(true);
        tab.findViewById(R.id.btnMenu).performClick();
        // The menu opens as a popup window, so its ListView is found by walking the popup's
        // content view.
        ListView menu = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // Position 2 is the menu entry that opens the device-id QR dialog; the view argument may
        // be null for this call.
        menu.performItemClick(null, 2, 0);
        View sheet = dialogOf(localQuery(tab), "DeviceIdQrDialog");
        String deviceId = DeviceIdManager.INSTANCE.getDeviceId(tab);
        assertEquals(deviceId, text(sheet, R.id.tv_device_id));
        // With no employee name saved, the dialog shows 未设置 and asks for a name before it makes a
        // QR.
        assertEquals("未设置", text(sheet, R.id.tv_employee_name));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.tv_qr_hint).getVisibility());
        assertEquals("请先设置员工名称，再生成二维码", text(sheet, R.id.tv_qr_hint));

        sheet.findViewById(R.id.btn_edit_name).performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        EditText name = findEdit(nameDialog.findViewById(R.id.inputEmployeeName));
        // The spaces around the name are there to show it is trimmed both on screen and in the
        // saved preference.
        name.setText(" Ana López ");
        nameDialog.findViewById(R.id.btnConfirm).performClick();
        TestSupport.waitFor("the name", () -> "Ana López".equals(text(sheet, R.id.tv_employee_name)));
        assertEquals("Ana López", tab.getSharedPreferences("employee_preferences", Context.MODE_PRIVATE)
                .getString("employee_name", null));

        // The QR bitmap is decoded to text, decrypted, and parsed as JSON holding the name under n
        // and the device id under d.
        JSONObject qr = new JSONObject(decrypt(readQr((ImageView) sheet.findViewById(R.id.iv_qr_code))));
        assertEquals("Ana López", qr.getString("n"));
        assertEquals(deviceId, qr.getString("d"));

        // The copy button must put the device id, not the QR payload, on the clipboard.
        sheet.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) tab.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(deviceId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // ── helpers ──────────────────────────────────────────────────────────────

    /** Logs ana in and opens her main screen, whose default tab is the local query. */
    static UserMainActivity openTab(boolean storeUrls) {
        // Store URLs are set before login so the main screen starts with them.
        if (storeUrls) {
            TestSupport.setStoreUrls();
        }
        Intent main = TestSupport.login("ana", "ana123");
        // setup runs the activity from create to resume, and the wait below covers the tab being
        // added after that.
        UserMainActivity tab = Robolectric.buildActivity(UserMainActivity.class, main).setup().get();
        TestSupport.waitFor("the local-query tab", () -> tab.findViewById(R.id.etSearch) != null);
        return tab;
    }

    /**
     * Sets the code and fires the search editor action, as pressing search on the keyboard does,
     * without tapping any button.
     */
    static void query(Activity tab, String code) {
        EditText search = tab.findViewById(R.id.etSearch);
        search.setText(code);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Waits until the card shows code with its class and supplier names resolved. */
    static void waitForCard(Activity tab, String code) {
        // The text of each field is matched against "加载中...|\\d+". That catches both the loading
        // text and a bare numeric id, so a class still showing "3" keeps the wait going until a
        // name such as "Bebidas" replaces it.
        TestSupport.waitFor("the card of " + code, () -> code.equals(text(tab, R.id.tv_articuloid))
                && !text(tab, R.id.tv_claseid).matches("加载中...|\\d+")
                && !text(tab, R.id.tv_proveedorid).matches("加载中...|\\d+"));
    }

    /**
     * Gives the twelve card texts in a fixed order, which the tests' expected lists follow.
     */
    private static List<String> card(Activity tab) {
        List<String> values = new ArrayList<>();
        for (int id : new int[] {R.id.tv_articuloid, R.id.tv_codigobarra, R.id.tv_nombrees, R.id.tv_nombrecn,
                R.id.tv_preciodetalle, R.id.tv_preciomayor, R.id.tv_preciocoste, R.id.tv_tax, R.id.tv_claseid,
                R.id.tv_proveedorid, R.id.tv_discount, R.id.tv_kucun}) {
            values.add(text(tab, id));
        }
        return values;
    }

    /**
     * Searches the whole decor view, so views outside the activity's content view are found too.
     */
    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the snackbar shown in the activity's window, or null. */
    private static String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static ModernInputView input(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The product screen the tab started for a result, once its classes and suppliers are loaded. */
    private static EditProductActivity openEditor(UserMainActivity tab) {
        // peek leaves the started intent queued; finishEditor later takes it with getNext, so
        // openEditor must run before finishEditor for the same intent.
        ShadowActivity.IntentForResult started = shadowOf(tab).peekNextStartedActivityForResult();
        assertNotNull(started);
        // Robolectric does not start activities, so the editor is built by hand from the intent
        // the tab started.
        EditProductActivity editor = Robolectric.buildActivity(EditProductActivity.class, started.intent).setup().get();
        // Save is enabled and the category spinner has an adapter only after classes and suppliers
        // arrive, so editing earlier could meet empty choices.
        TestSupport.waitFor("classes and suppliers", () -> editor.findViewById(R.id.btnSave).isEnabled()
                && ((Spinner) editor.findViewById(R.id.spinnerCategory)).getAdapter() != null);
        return editor;
    }

    /** Waits for the product screen to close and hands its result back to the tab, as the system does. */
    private static void finishEditor(UserMainActivity tab, EditProductActivity editor) {
        // isFinishing turns true once the save succeeds and the editor closes.
        TestSupport.waitFor("the product to be saved", editor::isFinishing);
        assertEquals(EditProductActivity.RESULT_PRODUCT_UPDATED, shadowOf(editor).getResultCode());
        ShadowActivity.IntentForResult started = shadowOf(tab).getNextStartedActivityForResult();
        // receiveResult delivers the editor's result code and intent to the tab under the request
        // code of the intent it started, which reaches the tab's result handling.
        shadowOf(tab).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    private static void pickSupplier(EditProductActivity editor, String name) {
        // The supplier sheet opens from a click on the inner EditText of the input view, not on
        // the wrapper.
        input(editor, R.id.inputSupplier).getEditText().performClick();
        View sheet = dialogOf(editor, "SupplierSelection");
        layOut(sheet);
        RecyclerView rows = sheet.findViewById(R.id.rvSuppliers);
        // Only rows the layout has created are searched, so the wanted supplier must be among
        // them.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (TestSupport.visibleTexts(rows.getChildAt(i)).contains(name)) {
                rows.getChildAt(i).performClick();
                TestSupport.waitFor("the supplier", () -> name.equals(input(editor, R.id.inputSupplier).getText()));
                return;
            }
        }
        // No row matched the name, so the test fails here and does not go on with the wrong
        // supplier.
        throw new AssertionError("no supplier row " + name);
    }

    /**
     * Returns the first LocalQueryFragment among the activity's fragments, or fails when the tab
     * is not attached.
     */
    private static Fragment localQuery(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LocalQueryFragment) {
                return f;
            }
        }
        throw new AssertionError("no local-query tab");
    }

    /** The window of the dialog fragment shown under tag (by an activity or a fragment). */
    private static View dialogOf(Object host, String tag) {
        // The fragment can exist before its dialog is created, so both are checked on every poll.
        TestSupport.waitFor(tag, () -> find(host, tag) != null && find(host, tag).getDialog() != null);
        return find(host, tag).getDialog().getWindow().getDecorView();
    }

    private static DialogFragment find(Object host, String tag) {
        // A Fragment host is searched through its child fragment manager, and any other host is
        // cast to FragmentActivity. A host of any other type throws ClassCastException.
        return (DialogFragment) (host instanceof Fragment
                ? ((Fragment) host).getChildFragmentManager().findFragmentByTag(tag)
                : ((FragmentActivity) host).getSupportFragmentManager().findFragmentByTag(tag));
    }

    /** Measures and lays out a window at phone size, so lists and pagers create their rows. */
    private static void layOut(View root) {
        // EXACTLY specs force 1080 by 1920 pixels whatever the views ask for, so every window is
        // sized the same in each test.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        TestSupport.waitFor("layout", () -> true);
    }

    /**
     * Depth-first search that returns the first ListView found, or null if the tree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /**
     * Same depth-first search as findList, for the first EditText; the name input wraps its edit
     * field.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText edit = findEdit(((ViewGroup) view).getChildAt(i));
                if (edit != null) {
                    return edit;
                }
            }
        }
        return null;
    }

    private static String readQr(ImageView image) throws Exception {
        // The ImageView must hold a BitmapDrawable, or the cast throws.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The pixels go through ZXing's QR reader. A bitmap with no readable code throws and fails
        // the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /** Reads the QR payload as its reader does: Base64(IV ‖ AES-GCM), the app's key. */
    private static String decrypt(String payload) throws Exception {
        // The first 12 decoded bytes are the GCM IV, and the rest is ciphertext followed by the
        // 16-byte tag. For example, a 40-byte payload gives 28 bytes to doFinal, which yield 12
        // bytes of text.
        byte[] all = Base64.getDecoder().decode(payload);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // A 128-bit tag length is used, and a wrong key or a changed payload makes doFinal throw.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("PLACEHOLDER_KEY_".getBytes(StandardCharsets.UTF_8), "AES"),
                new GCMParameterSpec(128, all, 0, 12));
        return new String(cipher.doFinal(all, 12, all.length - 12), StandardCharsets.UTF_8);
    }
}
