/*
 * Checks the out-of-stock tab under Robolectric against the server reached through
 * TestSupport.server(). Tests pick a supplier in a sheet, look products up by typed or scanned
 * code, open a card's picture and its QR, rebind a reused card, change the minimum stock and load
 * shortages page by page. openTab logs in, sets the store URLs, switches to the tab and keeps the
 * ActivityController in the static screen field. A test then uses that field to tear the screen
 * down. Products and summary rows are added or read by posting JSON straight to the server with
 * OkHttp. waitForCard scrolls the list one position per poll until a card with the wanted code
 * shows.
 */
package com.fenvovel.managementassistant.user.outofstock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.fenvovel.managementassistant.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvovel.managementassistant.R;
import com.fenvovel.managementassistant.TestSupport;
import com.fenvovel.managementassistant.user.UserMainActivity;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.huawei.hms.ml.scan.HmsScan;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OutOfStockTest {

    @Test
    public void supplierPickedInTheSheetListsItsShortagesWithSalesAgainstInbound() throws Exception {
        View tab = openTab();

        tab.findViewById(R.id.tvSupplierSelector).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.et_search_supplier)).setText("oriente");
        RecyclerView suppliers = sheet.findViewById(R.id.rv_suppliers);
        waitFor("the filtered suppliers", () -> suppliers.getChildCount() == 1);
        assertEquals("Importaciones Oriente", text(suppliers.getChildAt(0), R.id.tv_supplier_name));
        suppliers.getChildAt(0).performClick();
        sheet.findViewById(R.id.btn_confirm_selection).performClick();
        // Confirming closes the sheet and writes the chosen supplier name on the selector.
        assertFalse(sheet.isShowing());
        assertEquals("Importaciones Oriente", text(tab, R.id.tvSupplierSelector));

        View card = waitForCard(tab, "编码: A1006");
        assertEquals("缺货", text(card, R.id.chipOutOfStock));
        // A stock of -2 shows the 缺货 chip.
        assertEquals("库存: -2", text(card, R.id.tvStock));
        waitFor("the sales summary", () -> card.findViewById(R.id.summaryTable).getVisibility() == View.VISIBLE);
        // The expected numbers come straight from the server, and each is printed as a double, so
        // 12 would be compared as "12.0".
        JsonObject sells = summary("sellsSummary", "A1006");
        JsonObject inbound = summary("inboundSummary", "A1006");
        assertEquals(sells.get("weeklyQuantitySells").getAsDouble() + "", text(card, R.id.tvSells7d));
        assertEquals(sells.get("quarterlyQuantitySells").getAsDouble() + "", text(card, R.id.tvSells90d));
        assertEquals(inbound.get("monthlyQuantityInStock").getAsDouble() + "", text(card, R.id.tvInbound30d));
        assertEquals(inbound.get("quarterlyQuantityInStock").getAsDouble() + "", text(card, R.id.tvInbound90d));
    }

    @Test
    public void productLookedUpByTypedOrScannedCodeShowsItsCardAndSelectsItsSupplier() {
        View tab = openTab();

        View card = searchCard(tab, "A1005");
        assertEquals("Salsa de soja 500 ml", text(card, R.id.tvProductName));
        // A single-code search leaves exactly one card in the list.
        assertEquals(1, list(tab).getAdapter().getItemCount());
        assertEquals("Importaciones Oriente", text(tab, R.id.tvSupplierSelector));

        // Both permissions are granted so the barcode button opens the scanner for a result
        // instead of asking first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
        tab.findViewById(R.id.btnBarcode).performClick();
        Activity main = (Activity) tab.getContext();
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        // The scan result is handed back as an HmsScan holding this barcode under SCAN_RESULT,
        // standing in for the camera.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", new HmsScan("8410001000035")));
        assertEquals("8410001000035", text(tab, R.id.etProductCode));
        // Barcode 8410001000035 belongs to A1003, so that card must show and its supplier
        // Distribuciones Levante becomes selected.
        waitForCard(tab, "编码: A1003");
        assertEquals("Distribuciones Levante", text(tab, R.id.tvSupplierSelector));
    }

    @Test
    public void cardImageOpensFullScreenAndItsQrHoldsTheBarcode() throws Exception {
        View tab = openTab();
        View card = searchCard(tab, "A1001");

        card.findViewById(R.id.ivProductImage).performClick();
        Dialog image = ShadowDialog.getLatestDialog();
        PhotoView photo = image.findViewById(R.id.photo_view);
        waitFor("the picture", () -> photo.getDrawable() != null);
        assertTrue(image.isShowing());
        // The full-screen picture keeps the downloaded bitmap, which is 64 pixels wide.
        assertEquals(64, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        card.findViewById(R.id.ivQrCode).performClick();
        Dialog qr = ShadowDialog.getLatestDialog();
        Bitmap code = ((BitmapDrawable) ((PhotoView) qr.findViewById(R.id.photo_view)).getDrawable()).getBitmap();
        // The QR bitmap is 400 pixels wide, and it is decoded just as LocalQueryTest reads the
        // employee QR.
        assertEquals(400, code.getWidth());
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        // A1001's barcode is 8410001000011, so the QR carries the barcode, not the product code.
        assertEquals("8410001000011", new QRCodeReader().decode(binary).getText());
    }

    @Test
    public void pictureAnswerArrivingAfterTheScreenIsLeftIsDropped() {
        View tab = openTab();
        View card = searchCard(tab, "A1008");

        // A1008 has no picture; the person leaves the screen before the server says so.
        card.findViewById(R.id.ivProductImage).performClick();
        Dialog image = ShadowDialog.getLatestDialog();
        // The ActivityController saved by openTab takes the main screen through pause, stop and
        // destroy while the picture request is still open.
        screen.pause().stop().destroy();
        // The dialog is expected to close once the answer arrives, with the screen already gone.
        waitFor("the answer", () -> !image.isShowing());
    }

    @Test
    public void reusedCardOfAProductWithoutBarcodeShowsNoQr() throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("articuloid", "OOS-NB");
        body.addProperty("nombrees", "Prueba sin código");
        body.addProperty("empresaid", "1");
        body.addProperty("stockda", "0");
        // An empty barcode makes this product's card the one that must show no QR.
        body.addProperty("codigobarra", "");
        post("articulo/add", body.toString());
        View tab = openTab();
        // Searching with the code field empty is expected to list both OOS-NB and A1003.
        tab.findViewById(R.id.btnSearch).performClick();
        RecyclerView list = list(tab);
        View noBarcode = waitForCard(tab, "编码: OOS-NB");
        View withBarcode = waitForCard(tab, "编码: A1003");
        ImageView qr = withBarcode.findViewById(R.id.ivQrCode);
        assertNotNull(qr.getDrawable());

        // The card scrolls off and is bound again to the product without a barcode.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(withBarcode), list.getChildAdapterPosition(noBarcode));
        assertEquals("编码: OOS-NB", text(withBarcode, R.id.tvProductCode));
        assertNull(qr.getDrawable());
    }

    @Test
    public void minStockIsRefusedWhenEmptySavedOtherwiseAndUsedByTheNextList() throws Exception {
        // Supplier 1 with stock 5, so only a minimum of at least 5 makes it a shortage.
        addArticulo("OOS-M5", 1, 5);
        View tab = openTab();
        tab.findViewById(R.id.btnOutStockSettings).performClick();
        Intent open = shadowOf((Activity) tab.getContext()).getNextStartedActivity();
        OutOfStockSettingsActivity settings =
                Robolectric.buildActivity(OutOfStockSettingsActivity.class, open).setup().get();
        EditText min = settings.findViewById(R.id.etMinStock);
        // The setting starts at "0".
        assertEquals("0", min.getText().toString());
        // An empty field is refused with a toast and the screen stays open.
        min.setText("");
        settings.findViewById(R.id.btnSave).performClick();
        assertEquals("请输入最小库存数量", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
        min.setText("5");
        settings.findViewById(R.id.btnSave).performClick();
        // A valid value saves and closes the settings screen.
        assertTrue(settings.isFinishing());

        tab.findViewById(R.id.btnSearch).performClick();
        View card = waitForCard(tab, "编码: OOS-M5");
        // Stock 5 against a minimum of 5 counts as short, and the warning chip shows the minimum,
        // 库存预警 5.
        assertEquals("缺货", text(card, R.id.chipOutOfStock));
        assertEquals("库存预警 5", text(card, R.id.chipStockWarning));
    }

    @Test
    public void minStockBeyondTheIntegerRangeIsRefused() {
        OutOfStockSettingsActivity settings = Robolectric.buildActivity(OutOfStockSettingsActivity.class).setup().get();
        ((EditText) settings.findViewById(R.id.etMinStock)).setText("3000000000");
        settings.findViewById(R.id.btnSave).performClick();
        assertEquals("请输入有效的最小库存数量", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void shortagesComeTenAtATimeAndTheRestLoadNearTheBottom() throws Exception {
        for (int i = 1; i <= 12; i++) {
            // %02d pads to two digits, so i=1 gives OOS-P01 and i=12 gives OOS-P12, all under
            // supplier 3 with stock 0.
            addArticulo(String.format("OOS-P%02d", i), 3, 0);
        }
        View tab = openTab();
        tab.findViewById(R.id.tvSupplierSelector).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView suppliers = sheet.findViewById(R.id.rv_suppliers);
        waitFor("the suppliers", () -> suppliers.getChildCount() == 3);
        // The third of the three supplier rows is supplier 3, which owns the twelve products added
        // above.
        suppliers.getChildAt(2).performClick();
        sheet.findViewById(R.id.btn_confirm_selection).performClick();

        RecyclerView list = list(tab);
        waitFor("the first page", () -> list.getAdapter().getItemCount() > 0);
        // The first page holds exactly 10 of the 12 shortages.
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling 100000 pixels reaches the bottom, which loads the last 2 for a total of 12.
        list.scrollBy(0, 100_000);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 12);
        // A second scroll to the bottom must not add a third page, so the count stays at 12.
        list.scrollBy(0, 100_000);
        waitFor("no third page", () -> true);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    // ── helpers ──────────────────────────────────────────────────────────

    /** Searches the tab for one product code and returns its card. */
    private static View searchCard(View tab, String code) {
        ((EditText) tab.findViewById(R.id.etProductCode)).setText(code);
        tab.findViewById(R.id.btnSearch).performClick();
        return waitForCard(tab, "编码: " + code);
    }

    /** The main screen that openTab last started. */
    private static ActivityController<UserMainActivity> screen;

    /** The main screen's out-of-stock tab, after logging in with the store URLs set. */
    private static View openTab() {
        // Logs in first and sets the store URLs afterwards, both before the main screen is built.
        Intent next = TestSupport.login("ana", "ana123");
        TestSupport.setStoreUrls();
        screen = Robolectric.buildActivity(UserMainActivity.class, next).setup();
        UserMainActivity main = screen.get();
        // The tab is reached through its bottom navigation item, and its fragment is then found by
        // the tag OutOfStockFragment.
        main.findViewById(R.id.navOutOfStock).performClick();
        waitFor("the tab", () -> true);
        View tab = main.getSupportFragmentManager().findFragmentByTag("OutOfStockFragment").requireView();
        // The first supplier is chosen once the list of suppliers arrives.
        waitFor("the first supplier", () -> text(tab, R.id.tvSupplierSelector).equals("Distribuciones Levante"));
        return tab;
    }

    private static RecyclerView list(View tab) {
        return tab.findViewById(R.id.rvOutOfStock);
    }

    private static View waitForCard(View tab, String code) {
        // One-element arrays act as mutable holders, since the lambda can only capture effectively
        // final locals.
        View[] card = new View[1];
        int[] next = {0};
        waitFor("the card " + code, () -> {
            RecyclerView list = list(tab);
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                // Rows without a code field are skipped, so only product cards are checked.
                if (child.findViewById(R.id.tvProductCode) != null && text(child, R.id.tvProductCode).equals(code)) {
                    card[0] = child;
                    return true;
                }
            }
            // Cards below the screen are brought into view one by one (no downward scroll, so no next page).
            int count = list.getAdapter().getItemCount();
            if (count > 0) {
                // Each failed poll jumps to the next position and wraps with the modulo. With 12
                // items it visits 0, 1, …, 11 and then 0 again, so a card missed on one pass shows
                // on the next.
                list.scrollToPosition(next[0]++ % count);
            }
            return false;
        });
        return card[0];
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The stand-in's own summary row for an articulo (sellsSummary or inboundSummary). */
    private static JsonObject summary(String kind, String id) throws Exception {
        // Posts an empty object to articulo/{kind}?val={id} and returns the first entry of the
        // reply's data array.
        return post("articulo/" + kind + "?val=" + id, "{}").getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /** Adds an articulo to the stand-in through its local API, as the product form does. */
    private static void addArticulo(String id, int supplier, int stock) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("articuloid", id);
        body.addProperty("nombrees", "Prueba " + id);
        body.addProperty("empresaid", String.valueOf(supplier));
        body.addProperty("stockda", String.valueOf(stock));
        // The barcode depends only on the id, so adding the same id again sends the same barcode.
        body.addProperty("codigobarra", "99" + Math.abs(id.hashCode()));
        JsonObject reply = post("articulo/add", body.toString());
        String code = reply.get("code").getAsString();
        // A reply other than 200 is accepted only when its message reports a duplicate, so a
        // product left from an earlier run does not fail the test.
        assertTrue(reply.toString(), code.equals("200") || reply.get("msg").getAsString().contains("Duplicate"));
    }

    private static JsonObject post(String path, String json) throws Exception {
        Request request = new Request.Builder().url(TestSupport.server().baseUrl() + path)
                .post(RequestBody.create(json, MediaType.get("application/json"))).build();
        // The call is synchronous, and try-with-resources closes the response after its body is
        // read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
