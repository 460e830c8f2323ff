/* Stand-in for AgentWeb's page client base (not served): the framework WebViewClient. */
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
