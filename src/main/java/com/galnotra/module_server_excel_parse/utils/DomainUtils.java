package com.galnotra.module_server_excel_parse.utils;

import java.net.URI;
import java.util.Locale;

public class DomainUtils {

    /**
     * Main domain of a URL, used to keep settings per supplier site:
     * "https://pedidos.proveedor.es/doc/1" gives "proveedor.es". An IP address, "localhost" or any
     * other single-label host is returned whole ("http://127.0.0.1:8080/x" gives "127.0.0.1"). A
     * URL without a scheme is read as http; text that has no host is returned trimmed.
     */
    public static String extractDomain(String url) {
        if (url == null) {
            return "";
        }
        String text = url.trim();
        String host;
        try {
            host = URI.create(text.contains("://") ? text : "http://" + text).getHost();
        } catch (IllegalArgumentException e) {
            host = null;
        }
        if (host == null || host.isEmpty()) {
            return text;
        }
        host = host.toLowerCase(Locale.ROOT);
        if (host.startsWith("[") || host.matches("[0-9.]+")) {
            return host;
        }
        String[] labels = host.split("\\.");
        if (labels.length <= 2) {
            return host;
        }
        return labels[labels.length - 2] + "." + labels[labels.length - 1];
    }
}
