package com.galnotra.module_server_excel_parse.parser;

/**
 * Turns the raw data of a supplier's source into the text the import works on, reporting
 * through the callback.
 */
public interface DataSourceParser {
    void parse(String rawData, DataParseCallback callback);
}
