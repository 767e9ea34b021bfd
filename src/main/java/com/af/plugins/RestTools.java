/*
 * Thin JSON layer over HttpConnectionPoolUtil. post, getJson and delete all go through send, which
 * copies each header, attaches the body as application/json only when it is non-null, and runs the
 * request over a pooled client built with the default SSL socket factory. formatURL builds query
 * strings for the GET calls. IOExceptions come out unchecked, so callers need no throws clause.
 */
package com.af.plugins;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * REST calls that send every header in headers and a JSON body where one is given, and return
 * the response body.
 */
public class RestTools {
    public static String post(String url, JSONObject body, JSONObject headers) {
        return send("POST", url, body, headers);
    }

    public static String getJson(String url, JSONObject headers) {
        return send("GET", url, null, headers);
    }

    public static String delete(String url, JSONObject body, JSONObject headers) {
        return send("DELETE", url, body, headers);
    }

    /**
     * Returns url?key=value&... with the values URL-encoded.
     */
    public static String formatURL(String url, JSONObject params) {
        return url + "?" + URLEncodedUtils.format(HttpConnectionPoolUtil.toPairs(params.toMap()), StandardCharsets.UTF_8);
    }

    private static String send(String method, String url, JSONObject body, JSONObject headers) {
        RequestBuilder request = RequestBuilder.create(method).setUri(url);
        // headers must not be null; pass an empty object when a call needs no headers.
        for (String key : headers.keySet()) {
            request.addHeader(key, headers.getString(key));
        }
        if (body != null) {
            request.setEntity(new StringEntity(body.toString(), ContentType.APPLICATION_JSON));
        }
        try {
            return HttpConnectionPoolUtil.request(request.build(), SSLConnectionSocketFactory.getSocketFactory());
        } catch (IOException e) {
            // Wrapping the IOException keeps post, getJson and delete free of checked exceptions,
            // but failures still reach the caller.
            throw new UncheckedIOException(e);
        }
    }
}
