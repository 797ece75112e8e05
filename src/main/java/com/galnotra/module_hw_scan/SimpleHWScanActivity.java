/*
 * Scan page that joins the floating scan button like other pages but ignores every result.
 */
package com.galnotra.module_hw_scan;

public class SimpleHWScanActivity extends BaseHWScanActivity {

    // 扫码结果不做处理
    @Override
    protected void onHWScanResult(String result) {

    }
}
