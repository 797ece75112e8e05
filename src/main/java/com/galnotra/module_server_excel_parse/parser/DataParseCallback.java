/*
 * Receives the parsed text when a DataSourceParser finishes successfully.
 */
package com.galnotra.module_server_excel_parse.parser;

public interface DataParseCallback {
    void onSuccess(String data);
}
