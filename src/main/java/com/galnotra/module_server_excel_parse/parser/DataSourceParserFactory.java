package com.galnotra.module_server_excel_parse.parser;

import android.content.Context;

import com.galnotra.module_server_excel_parse.CompanyDomain;

/**
 * Holds the application context so a factory kept beyond an Activity does not keep that Activity
 * alive.
 */
public class DataSourceParserFactory {
    private final Context context;

    public DataSourceParserFactory(Context context) {
        this.context = context.getApplicationContext(); // Use application context to prevent leaks
    }

    /**
     * 根据公司域名创建对应的数据源解析器
     * @param companyDomain 公司域名
     * @return 对应的 DataSourceParser 实例
     */
    public DataSourceParser createParser(CompanyDomain companyDomain) {
        // The domain is not read; every call, even with null, returns a new default parser.
        return new DefaultDataSourceParser();
    }
}
