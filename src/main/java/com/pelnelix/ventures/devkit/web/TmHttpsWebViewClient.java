/*
 * When SSLHelper.needSSL is set, the app fetches HTTPS GET requests from the WebView itself,
 * through a URLConnection that uses SSLHelper's socket factory and TmHostNameVerifier. The body is
 * handed back to the WebView as a WebResourceResponse. The WebView's request headers and stored
 * cookies are sent with the request, and every Set-Cookie value received is written back to
 * CookieManager. Any exception, or a response without a content type, falls back to the superclass
 * handling.
 */
package com.pelnelix.ventures.devkit.web;

import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.just.agentweb.WebViewClient;
import com.pelnelix.ventures.devkit.network.TmHostNameVerifier;
import com.pelnelix.ventures.inf.SSLHelper;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class TmHttpsWebViewClient extends WebViewClient {
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (SSLHelper.needSSL) {
            try {
                URL url = new URL(request.getUrl().toString());
                // Plain HTTP requests and requests with a body (non-GET) fall through to the
                // default handling.
                if ("https".equalsIgnoreCase(url.getProtocol()) && "GET".equalsIgnoreCase(request.getMethod())) {
                    // openConnection does not connect yet, so the socket factory, verifier and
                    // request properties must all be set before getInputStream below.
                    URLConnection urlConnection = url.openConnection();
                    if (urlConnection instanceof HttpsURLConnection) {
                        ((HttpsURLConnection) urlConnection).setSSLSocketFactory(SSLHelper.getSSLSocketFactory(view.getContext()));
                        ((HttpsURLConnection) urlConnection).setHostnameVerifier(new TmHostNameVerifier());
                    }
                    // The connection carries the WebView's request headers and cookies.
                    Map<String, String> headers = request.getRequestHeaders();
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            urlConnection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    CookieManager cookieManager = CookieManager.getInstance();
                    String cookie = cookieManager.getCookie(url.toString());
                    if (cookie != null) {
                        urlConnection.setRequestProperty("Cookie", cookie);
                    }
                    // getInputStream opens the connection and throws on an error status; the catch
                    // then turns that into default handling.
                    InputStream inputStream = urlConnection.getInputStream();
                    for (Map.Entry<String, List<String>> field : urlConnection.getHeaderFields().entrySet()) {
                        // The status line's map key is null, which equalsIgnoreCase rejects; each
                        // Set-Cookie value is stored separately under the request URL.
                        if ("Set-Cookie".equalsIgnoreCase(field.getKey()) && field.getValue() != null) {
                            for (String value : field.getValue()) {
                                cookieManager.setCookie(url.toString(), value);
                            }
                        }
                    }
                    String mimeType;
                    String encoding = null;
                    String contentType = urlConnection.getContentType();
                    if (contentType != null) {
                        // Parameters are dropped from the MIME type, so "text/html; charset=utf-8"
                        // gives "text/html"; the charset parameter is kept as the encoding.
                        if (contentType.contains(";")) {
                            String[] parts = contentType.split(";");
                            mimeType = parts[0].trim();
                            for (int i = 1; i < parts.length; i++) {
                                String part = parts[i].trim();
                                // The 8-character prefix is matched without regard to case, so
                                // Charset="ISO-8859-1" yields ISO-8859-1 with the quotes stripped;
                                // a later charset parameter overrides an earlier one.
                                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                                    encoding = part.substring(8).trim().replace("\"", "");
                                }
                            }
                        }else{
                            mimeType = contentType;
                        }
                        // Without a charset parameter the text encoding is null.
                        return new WebResourceResponse(mimeType, encoding, inputStream);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        // Reached when needSSL is off, the request is not an HTTPS GET, the content type is
        // missing, or anything above threw.
        return super.shouldInterceptRequest(view, request);
    }
}
