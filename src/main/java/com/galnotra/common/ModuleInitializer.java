/*
 * Sets up the shared toast, preference and OkGo helpers from one context and preference table
 * name, and records this in a static flag that isInitialized reports.
 */
package com.galnotra.common;

import android.content.Context;

import com.galnotra.common.network.OkGoHelper;
import com.galnotra.common.utils.SPUtil;
import com.galnotra.common.utils.ToastUtils;

public class ModuleInitializer {
    private static boolean isInitialized = false;

    /**
     * The flag is set only after all three helpers initialise, so it stays false if any of them
     * throws.
     */
    public static void init(Context context, String tableName) {
        if (context == null) {
            throw new IllegalArgumentException("缺少上下文对象");
        }
        // A null tableName fails here with NullPointerException, not IllegalArgumentException.
        if (tableName.isEmpty() ) {
            throw new IllegalArgumentException("配置文件不能为空");
        }

        // 初始化吐司
        ToastUtils.init(context);

        //初始化sp
        SPUtil.init(tableName);

        //初始化okgo
        OkGoHelper.getInstance().init(context);

        // 标记已初始化
        isInitialized = true;
    }

    public static boolean isInitialized() {
        return isInitialized;
    }

}
