/*
 * Application subclass that keeps itself in a companion field, then sets up the network module and
 * printer helper at process start.
 */
package com.fenvovel.managementassistant

import android.app.Application
import com.common.sdk.PrinterHelper
import com.fenvovel.managementassistant.common.network.NetworkModule

class App: Application() {
    companion object {
        private var app: App? = null
        fun getInstance(): App {
            // Throws if called before onCreate has run.
            return app!!
        }
    }

    override fun onCreate() {
        super.onCreate()
        app = this

        // 初始化网络模块
        NetworkModule.initialize(this)
        //初始化打印机
        PrinterHelper.init(this)
    }
}
