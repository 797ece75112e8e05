/*
 * Tests the online query tab, which looks a code up in each store the user may see. search logs
 * in, types the code and polls the cards until all have answered, and found builds the five lines
 * of a card that found the product. The scan test drives the tab itself. The ordering test builds
 * OnlineQueryViewModel over a proxied ProductApiService, so the test decides when and in what
 * order each lookup returns.
 */
package com.fenvovel.managementassistant.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvovel.managementassistant.R;
import com.fenvovel.managementassistant.TestSupport;
import com.fenvovel.managementassistant.common.network.ApiResponse;
import com.fenvovel.managementassistant.common.network.apiservice.ProductApiService;
import com.fenvovel.managementassistant.user.online.OnlineQueryFragment;
import com.fenvovel.managementassistant.user.online.OnlineQueryRepository;
import com.fenvovel.managementassistant.user.online.OnlineQueryViewModel;
import com.fenvovel.managementassistant.user.online.model.StoreProductData;
import com.fenvovel.managementassistant.user.stores.model.UserStore;
import com.google.gson.Gson;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class OnlineQueryTest {

    @Test
    public void codeIsLookedUpInEveryVisibleStoreOneCardEach() {
        // ana sees three stores: Centro has the product with stock 12, Norte lacks it, and Playa
        // is closed. One card per store, in that order.
        assertEquals(List.of(found("Tienda Centro", "12"), List.of("Tienda Norte", "未找到该商品"),
                List.of("Tienda Playa", "商店休息中")), search("ana", "ana123", "A1005"));
    }

    @Test
    public void storeThatRefusesItsProductsShowsNoPermission() {
        // luis may see store 1's reports but not its products (1003).
        assertEquals(List.of(List.of("Tienda Centro", "无权限查看"), found("Tienda Oriente", "20")),
                search("luis", "luis123", "A1005"));
    }

    @Test
    public void scannedCodeIsSearchedAndTheClearButtonShowsWhileTheBoxHasText() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        UserMainActivity main = UserScreens.openMain("ana", "ana123");
        View tab = UserScreens.openTab(main, R.id.nav_online_query, OnlineQueryFragment.class).requireView();
        View clear = tab.findViewById(R.id.btnClear);
        // The clear button stays hidden while the box is empty.
        assertEquals(View.GONE, clear.getVisibility());
        UserMainViewModel stores = new ViewModelProvider(main).get(UserMainViewModel.class);
        // Scanning before the visible stores load would leave no store to search.
        UserScreens.waitFor("the visible stores", stores::hasStores);

        TestSupport.scan(main, tab.findViewById(R.id.btnBarcode), "6901234000028");
        EditText box = tab.findViewById(R.id.etSearch);
        assertEquals("6901234000028", box.getText().toString());
        assertEquals(View.VISIBLE, clear.getVisibility());
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        UserScreens.waitFor("the scanned product's cards",
                () -> UserScreens.rows(list).stream().anyMatch(c -> c.contains("商品编号: A1005")));

        // Clearing empties the box and hides the button again.
        clear.performClick();
        assertEquals("", box.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void newSearchIsNotOverwrittenNorEndedByAnEarlierOneStillRunning() {
        // A product service whose answers the test hands back itself, in the order it likes.
        List<Continuation<Object>> calls = new ArrayList<>();
        // Every service call keeps its third argument as the call's continuation and returns
        // COROUTINE_SUSPENDED, so the suspended lookup waits until the test resumes it.
        ProductApiService api = (ProductApiService) Proxy.newProxyInstance(ProductApiService.class.getClassLoader(),
                new Class<?>[]{ProductApiService.class}, (proxy, method, args) -> {
                    calls.add((Continuation<Object>) args[2]);
                    return IntrinsicsKt.getCOROUTINE_SUSPENDED();
                });
        OnlineQueryViewModel search = new OnlineQueryViewModel(new OnlineQueryRepository(api));
        Gson gson = new Gson();
        List<UserStore> stores = List.of(gson.fromJson("{\"id\":1,\"name\":\"Tienda Centro\",\"address\":\"\"}",
                UserStore.class));

        search.searchProductAcrossStores(stores, "A1001");
        // The second search starts 400 ms after the first, while the first is still pending.
        UserScreens.idleFor(400);
        search.searchProductAcrossStores(stores, "A1005");
        UserScreens.idleFor(300);
        assertEquals("still loading 300 ms into the second search", true, search.isLoading().getValue());
        // With one store, calls 0 and 1 are the first and second searches. The newer answer comes
        // back first and the older one after it, so the results must keep the newer answer.
        calls.get(1).resumeWith(Response.success(new ApiResponse<>(200, "ok",
                gson.fromJson("{\"NombreES\":\"Salsa de soja 500 ml\"}", StoreProductData.class))));
        calls.get(0).resumeWith(Response.success(new ApiResponse<>(200, "ok",
                gson.fromJson("{\"NombreES\":\"Agua mineral 1,5 L\"}", StoreProductData.class))));
        UserScreens.idleFor(50);
        assertEquals("Salsa de soja 500 ml", search.getSearchResults().getValue().get(0).getProduct().getNombreES());
    }

    /**
     * For example, found("Tienda Centro", "12") ends with "库存: 12 UD". The other four lines are
     * the same for every store.
     */
    private static List<String> found(String store, String stock) {
        return List.of(store + ": Salsa de soja 500 ml", "商品编号: A1005", "条码: 6901234000028",
                "售价: ¥1.95，进货价: ¥0.95", "库存: " + stock + " UD");
    }

    /** Logs in, types the code in the online query tab, searches and returns the cards once all have answered. */
    private static List<List<String>> search(String username, String password, String code) {
        UserMainActivity main = UserScreens.openMain(username, password);
        OnlineQueryFragment tab = UserScreens.openTab(main, R.id.nav_online_query, OnlineQueryFragment.class);
        ((EditText) tab.requireView().findViewById(R.id.etSearch)).setText(code);
        RecyclerView list = tab.requireView().findViewById(R.id.recyclerView);
        // Polled until every card has more than one line, the condition the test uses for a
        // store's answer having arrived.
        UserScreens.waitFor("every store's card", () -> {
            List<List<String>> cards = UserScreens.rows(list);
            // With no cards at all, the search is tapped again.
            if (cards.isEmpty()) {
                // Until the visible stores have loaded there is no store to ask: tap search again.
                tab.requireView().findViewById(R.id.ivSearch).performClick();
            }
            return !cards.isEmpty() && cards.stream().allMatch(c -> c.size() > 1);
        });
        return UserScreens.rows(list);
    }
}
