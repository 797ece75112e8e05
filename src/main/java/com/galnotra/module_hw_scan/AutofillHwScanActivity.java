/*
 * Puts each scan result into the current screen's search box and runs the search. It finds the
 * EditText with resource id name "et_key", sets its text, and then clicks the view named
 * "tv_query", or "iv_query" when that is absent. Ids are resolved by name at runtime, so the
 * layout on screen only needs views with these names, and any name that does not resolve counts as
 * absent.
 */
package com.galnotra.module_hw_scan;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class AutofillHwScanActivity extends BaseHWScanActivity {

    /**
     * 处理扫码结果
     */
    private void handleScanResult(String result) {
        // 1. 先找输入控件
        EditText searchKey = findFillableEditText(this);
        // Without a target box the result is dropped after a toast, and no search is clicked.
        if (searchKey == null) {
            Toast.makeText(this, "无符合的输入控件", Toast.LENGTH_SHORT).show();
            return;
        }
        // 2. 填入内容
        searchKey.setText(result);
        // 3. 查找搜索按钮
        View searchButton = findSearchButton(this);
        // 确保按钮存在才点击
        if (searchButton != null) {
            // The click comes after setText, so the search handler reads the scanned value.
            searchButton.performClick();
        }
    }

    private EditText findFillableEditText(Activity activity) {
        try {
            View searchView = getViewById(activity, "et_key");
            // A view with that id that is not an EditText is treated the same as no view.
            return searchView instanceof EditText ? (EditText) searchView : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private View findSearchButton(Activity activity) {
        return findTargetView(activity);
    }

    private static View findTargetView(Activity activity) {
        // 优先查找 tv_query，其次 iv_query
        View textButton = getViewById(activity, "tv_query");
        if (textButton != null) {
            return textButton;
        }
        View iconButton = getViewById(activity, "iv_query");
        if (iconButton != null) {
            return iconButton;
        }
        return null;
    }

    /**
     * 通过 id 名称查找 view
     */
    private static View getViewById(Activity activity, String idName) {
        try {
            int id = AutofillHwScanActivity.getResIdByName(activity, idName);
            // getIdentifier returns 0 when the app package has no id by that name, and
            // findViewById is skipped.
            if (id == 0) return null;

            return activity.findViewById(id);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 按名称查找 id 资源
     */
    private static int getResIdByName(Activity activity, String name) {
        try {
            String pkg = activity.getPackageName();
            return activity.getResources().getIdentifier(name, "id", pkg);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    protected void onHWScanResult(String result) {
        // Every scan result, whether from this page's launcher or the floating window, is routed
        // here.
        handleScanResult(result);
    }
}
