/* Stand-in for AgentWeb's default page client (not served): only the open-other-page modes callers name. */
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays { ASK }
}
