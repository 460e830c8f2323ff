package com.pelnelix.ventures.devkit.web;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.just.agentweb.WebViewClient;
import com.pelnelix.ventures.devkit.network.TmHostNameVerifier;
import com.pelnelix.ventures.inf.SSLHelper;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class TmHttpsWebViewClient extends WebViewClient {
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Interception happens only when the custom SSL setup is on; otherwise the WebView loads
        // as usual.
        if (SSLHelper.needSSL) {
            try {
                URL url = new URL(request.getUrl().toString());
                // Plain HTTP requests fall through to the default handling.
                if ("https".equalsIgnoreCase(url.getProtocol())) {
                    URLConnection urlConnection = url.openConnection();
                    if (urlConnection instanceof HttpsURLConnection) {
                        ((HttpsURLConnection) urlConnection).setSSLSocketFactory(SSLHelper.getSSLSocketFactory(view.getContext()));
                        ((HttpsURLConnection) urlConnection).setHostnameVerifier(new TmHostNameVerifier());
                    }
                    // The connection here is a fresh GET without the WebView's headers, cookies or
                    // request method.
                    InputStream inputStream = urlConnection.getInputStream();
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
        return super.shouldInterceptRequest(view, request);
    }
}
