/*
 * Filled by HttpClient.request with the status code, the body text and the okhttp response.
 */
package com.https.url.net.entry;

/**
 *  请求响应：状态码、响应体、原始响应
 */
public class Response {
    public int code;
    public String body;
    public okhttp3.Response response;
}
