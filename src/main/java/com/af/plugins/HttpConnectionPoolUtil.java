/*
 * Sends HTTP requests through one Apache HttpClient per SSL socket factory. The clients are kept
 * in a static concurrent map so that calls sharing a factory reuse the same client and its
 * connection pool. request is the single way out: requestFormUrlEncoded fills in a URL and a form
 * body and hands the request to it. toPairs turns map entries into the name-value pairs used both
 * for form bodies and for RestTools' query strings. Clients are built on first use and never
 * closed or removed from the map.
 */
package com.af.plugins;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpConnectionPoolUtil {
    /**
     * This is keyed by the factory object, so callers must pass the same instance to share a
     * client. A null factory fails here, because ConcurrentHashMap rejects null keys.
     */
    private static Map<SSLConnectionSocketFactory,CloseableHttpClient> clients = new ConcurrentHashMap<>();

    /**
     * Sends the request over the pooled client whose https connections use factory, and returns
     * the response body.
     */
    public static String request(HttpUriRequest request, SSLConnectionSocketFactory factory) throws IOException {
        CloseableHttpClient client = clients.computeIfAbsent(factory,
                f -> HttpClients.custom().setSSLSocketFactory(f).build());
        // try-with-resources closes the response after the body has been read, which frees its
        // connection for the next request. The status code is not checked, so error bodies come
        // back like any other.
        try (CloseableHttpResponse response = client.execute(request)) {
            // The response's declared charset wins, and UTF-8 is used only when it declares none.
            return EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
        }
    }

    public static String requestFormUrlEncoded(String url, Map<String, String> params,
            HttpEntityEnclosingRequestBase request, SSLConnectionSocketFactory factory) throws IOException {
        // A malformed url throws IllegalArgumentException from URI.create before anything is sent.
        request.setURI(URI.create(url));
        request.setEntity(new UrlEncodedFormEntity(toPairs(params), StandardCharsets.UTF_8));
        return request(request, factory);
    }

    public static List<NameValuePair> toPairs(Map<String, ?> params) {
        List<NameValuePair> pairs = new ArrayList<>();
        for (Map.Entry<String, ?> param : params.entrySet()) {
            // String.valueOf turns a number into its text and a null value into "null". For
            // example, {"n":5} gives n=5.
            pairs.add(new BasicNameValuePair(param.getKey(), String.valueOf(param.getValue())));
        }
        return pairs;
    }
}
