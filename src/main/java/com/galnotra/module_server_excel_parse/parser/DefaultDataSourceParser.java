/*
 * Passes the raw data unchanged and synchronously straight to the callback's onSuccess.
 */
package com.galnotra.module_server_excel_parse.parser;

public class DefaultDataSourceParser implements DataSourceParser {
    @Override
    public void parse(String rawData, DataParseCallback callback) {
        // 默认解析器可能不需要异步，但为了接口统一，我们也使用 callback
        callback.onSuccess(rawData);
    }
}
