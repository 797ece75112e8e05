package com.galnotra.module_server_excel_parse;

/**
 * Key for choosing a data source parser by the supplier's domain. DataSourceParserFactory does
 * not read it yet: every domain gets the default parser.
 */
public class CompanyDomain {
}
