/*
 * Stand-in for OkGo's HttpMethod.
 */
package com.lzy.okgo.model;

public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE
}
