package com.fenvovel.managementassistant.user;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvovel.managementassistant.R;
import com.fenvovel.managementassistant.user.online.OnlineQueryFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnlineQueryTest {

    @Test
    public void codeIsLookedUpInEveryVisibleStoreOneCardEach() {
        assertEquals(List.of(found("Tienda Centro", "12"), List.of("Tienda Norte", "未找到该商品"),
                List.of("Tienda Playa", "商店休息中")), search("ana", "ana123", "A1005"));
    }

    @Test
    public void storeThatRefusesItsProductsShowsNoPermission() {
        // luis may see store 1's reports but not its products (1003).
        assertEquals(List.of(List.of("Tienda Centro", "无权限查看"), found("Tienda Oriente", "20")),
                search("luis", "luis123", "A1005"));
    }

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
        UserScreens.waitFor("every store's card", () -> {
            List<List<String>> cards = UserScreens.rows(list);
            if (cards.isEmpty()) {
                // Until the visible stores have loaded there is no store to ask: tap search again.
                tab.requireView().findViewById(R.id.ivSearch).performClick();
            }
            return !cards.isEmpty() && cards.stream().allMatch(c -> c.size() > 1);
        });
        return UserScreens.rows(list);
    }
}
